package com.smaato.sdk.flow;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Subscribes to the Publisher in “source” and forwards the items to
 * the Subscriber “s”.
 * <p>
 * On the first error, a new Publisher is obtained from the given
 * Function for it and subscribed in place of the failed one, so the
 * flow continues. A further error is passed on to the Subscriber.
 *
 * @param <T> the value type of the flow
 */
final class FlowOnErrorResume<T> extends Flow<T> {

    private final Publisher<T> source;
    private final Function1<? super Throwable, ? extends Publisher<? extends T>> resumeFunction;

    FlowOnErrorResume(Publisher<T> source, Function1<? super Throwable, ? extends Publisher<? extends T>> resumeFunction) {
        this.source = source;
        this.resumeFunction = resumeFunction;
    }

    @Override
    final void subscribeActual(@NonNull Subscriber<? super T> s) {
        if (s == null) {
            throw new NullPointerException("'s' specified as non-null is null");
        }
        source.subscribe(new ResumeSubscriber<>(s, resumeFunction));
    }

    static final class ResumeSubscriber<T>
            implements Subscriber<T>, Subscription {

        private final Subscriber<? super T> downstream;
        private final Function1<? super Throwable, ? extends Publisher<? extends T>> resumeFunction;
        private final AtomicReference<Subscription> upstream = new AtomicReference<>(SubscriptionHelper.EMPTY_SUBSCRIPTION);
        private final AtomicLong requested = new AtomicLong();
        private volatile boolean cancelled;
        private volatile boolean done;
        private volatile Throwable error;

        ResumeSubscriber(Subscriber<? super T> downstream, Function1<? super Throwable, ? extends Publisher<? extends T>> resumeFunction) {
            this.downstream = downstream;
            this.resumeFunction = resumeFunction;
        }

        @Override
        public final void onSubscribe(@NonNull Subscription s) {
            if (s == null) {
                throw new NullPointerException("'s' specified as non-null is null");
            }
            Subscription current = upstream.get();
            if (SubscriptionHelper.EMPTY_SUBSCRIPTION != current) {
                current.cancel();
            }
            if (upstream.compareAndSet(current, s)) {
                if (SubscriptionHelper.EMPTY_SUBSCRIPTION == current) {
                    downstream.onSubscribe(this);
                } else {
                    if (requested.get() > 0L) {
                        s.request(requested.get());
                    }
                }
            }
        }

        @Override
        public final void onNext(@NonNull T t) {
            if (t == null) {
                throw new NullPointerException("'value' specified as non-null is null");
            }
            if (cancelled || done) {
                return;
            }
            downstream.onNext(t);
            SubscriptionHelper.produced(requested, 1L);
        }

        @Override
        public final void onError(@NonNull Throwable e) {
            if (e == null) {
                throw new NullPointerException("'e' specified as non-null is null");
            }
            if (cancelled || done) {
                FlowPlugins.onError(e);
                return;
            }
            if (error != null) {
                downstream.onError(e);
                done = true;
                return;
            }
            error = e;
            Publisher<? extends T> next;
            try {
                next = resumeFunction.apply(e);
            } catch (Throwable e1) {
                ErrorReporter.report(e1);
                SubscriptionHelper.cancelSubscription(upstream);
                downstream.onError(e1);
                return;
            }
            next.subscribe(this);
        }

        @Override
        public final void onComplete() {
            if (cancelled || done) {
                return;
            }
            downstream.onComplete();
            done = true;
        }

        @Override
        public final void request(long n) {
            if (SubscriptionHelper.validate(downstream, n)) {
                SubscriptionHelper.addRequested(requested, n);
                upstream.get().request(n);
            }
        }

        @Override
        public final void cancel() {
            if (cancelled || done) {
                return;
            }
            SubscriptionHelper.cancelSubscription(upstream);
            cancelled = true;
        }
    }
}
