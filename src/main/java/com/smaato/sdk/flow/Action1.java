/*
 * An action on one value that may throw any Throwable.
 */
package com.smaato.sdk.flow;

public interface Action1<T> {
    void invoke(T t) throws Throwable;
}
