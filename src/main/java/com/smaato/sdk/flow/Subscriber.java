/*
 * Callbacks for the subscription, each value, an error and completion.
 */
package com.smaato.sdk.flow;

public interface Subscriber<T> {
    void onSubscribe(Subscription s);

    void onNext(T t);

    void onError(Throwable e);

    void onComplete();
}
