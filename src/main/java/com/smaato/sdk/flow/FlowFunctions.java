package com.smaato.sdk.flow;

@SuppressWarnings("unchecked")
abstract class FlowFunctions {

    private static final Action0 EMPTY_ACTION = () -> {};
    private static final Action1<?> EMPTY_CONSUMER = v -> {};
    private static final Function1<?, ?> IDENTITY = FlowFunctions::passThrough;

    static Action0 emptyAction() {
        return EMPTY_ACTION;
    }

    static <T> Action1<T> emptyConsumer() {
        return (Action1<T>) EMPTY_CONSUMER;
    }

    static <T> Function1<T, T> identity() {
        return (Function1<T, T>) IDENTITY;
    }

    private static Object passThrough(Object v) throws Throwable {
        return v;
    }
}
