/*
 * A subclass that overrides nothing, so all three lifecycle hooks do nothing.
 */
package com.zenvarex.four;

public class LifeCycleListenerImpl extends LifeCycleListener {
}
