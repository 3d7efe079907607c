/*
 * A source of T values that a subscriber attaches to through subscribe.
 */
package com.smaato.sdk.flow;

public interface Publisher<T> {
    void subscribe(Subscriber<? super T> s);
}
