package com.smaato.sdk.flow;

/**
 * A Publisher whose subscribe hands the subscriber to subscribeActual.
 */
public abstract class Flow<T> implements Publisher<T> {

    @Override
    public final void subscribe(Subscriber<? super T> s) {
        subscribeActual(s);
    }

    abstract void subscribeActual(Subscriber<? super T> s);
}
