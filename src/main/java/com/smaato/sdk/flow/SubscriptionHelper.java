package com.smaato.sdk.flow;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

final class SubscriptionHelper {

    /**
     * Stands for "no upstream yet"; requests and cancels to it do nothing.
     */
    static final Subscription EMPTY_SUBSCRIPTION = new Subscription() {
        @Override
        public void request(long n) {
        }

        @Override
        public void cancel() {
        }
    };

    private SubscriptionHelper() {
    }

    /**
     * A request of n <= 0 is an error, which goes to the subscriber.
     */
    static boolean validate(Subscriber<?> s, long n) {
        if (n <= 0) {
            s.onError(new IllegalArgumentException("n > 0 required but it was " + n));
            return false;
        }
        return true;
    }

    /**
     * Adds n to the requested count, capped at Long.MAX_VALUE.
     */
    static void addRequested(AtomicLong requested, long n) {
        while (true) {
            long current = requested.get();
            long next = current + n;
            if (next < 0L) {
                next = Long.MAX_VALUE;
            }
            if (requested.compareAndSet(current, next)) {
                return;
            }
        }
    }

    /**
     * Takes n delivered items off the requested count; an unbounded count stays unbounded.
     */
    static void produced(AtomicLong requested, long n) {
        while (true) {
            long current = requested.get();
            if (current == Long.MAX_VALUE) {
                return;
            }
            long next = current - n;
            if (next < 0L) {
                next = 0L;
            }
            if (requested.compareAndSet(current, next)) {
                return;
            }
        }
    }

    /**
     * Cancels the held subscription and leaves the empty one in its place.
     */
    static void cancelSubscription(AtomicReference<Subscription> upstream) {
        Subscription current = upstream.getAndSet(EMPTY_SUBSCRIPTION);
        if (current != null) {
            current.cancel();
        }
    }
}
