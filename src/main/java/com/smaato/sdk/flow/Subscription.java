/*
 * Lets a subscriber ask for n more values or stop receiving them.
 */
package com.smaato.sdk.flow;

public interface Subscription {
    void request(long n);

    void cancel();
}
