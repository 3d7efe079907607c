/*
 * Tests FlowOnErrorResume. When the upstream fails, it passes the error to a function and
 * subscribes the same subscriber to the publisher that function returns. A helper publisher emits
 * one item and then an error, synchronously during subscribe. Recorder logs items, errors and
 * completion in order, so each test can compare the full sequence.
 */
package com.smaato.sdk.flow;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FlowOnErrorResumeTest {

    /**
     * Items go out inside subscribe itself. The empty subscription makes any request a no-op, so
     * delivery does not wait on demand.
     */
    private static Publisher<Integer> emitThenFail(int item, Exception error) {
        return s -> {
            s.onSubscribe(SubscriptionHelper.EMPTY_SUBSCRIPTION);
            s.onNext(item);
            s.onError(error);
        };
    }

    private static class Recorder implements Subscriber<Integer> {
        final List<Object> seen = new ArrayList<>();

        public void onSubscribe(Subscription s) {
            // Unbounded demand, so the operator forwards every item it gets.
            s.request(Long.MAX_VALUE);
        }

        public void onNext(Integer t) {
            seen.add(t);
        }

        public void onError(Throwable e) {
            seen.add(e);
        }

        public void onComplete() {
            seen.add("done");
        }
    }

    @Test
    public void firstErrorResumesSecondReachesSubscriber() {
        Exception first = new Exception("first");
        Exception second = new Exception("second");
        List<Throwable> resumedOn = new ArrayList<>();
        Recorder recorder = new Recorder();
        // The first error goes to the function. The error from the resumed publisher is then
        // passed straight to the subscriber instead of being resumed again, so the function runs
        // once.
        new FlowOnErrorResume<>(emitThenFail(1, first), e -> {
            resumedOn.add(e);
            return emitThenFail(2, second);
        }).subscribe(recorder);
        // Item 1 comes from the first source and item 2 from the resumed one, followed by the
        // second error.
        assertEquals(Arrays.asList(1, 2, second), recorder.seen);
        assertEquals(Arrays.asList(first), resumedOn);
    }

    @Test
    public void failingResumeAndBadRequestReachSubscriber() {
        Exception broken = new Exception("broken");
        Recorder recorder = new Recorder();
        new FlowOnErrorResume<>(emitThenFail(1, new Exception()), e -> {
            // An exception thrown by the resume function reaches the subscriber as its error.
            throw broken;
        }).subscribe(recorder);
        assertEquals(Arrays.asList(1, broken), recorder.seen);

        // Requests zero items, which the operator must reject.
        Recorder bad = new Recorder() {
            @Override
            public void onSubscribe(Subscription s) {
                s.request(0);
            }
        };
        // This source only calls onSubscribe, so the resume function is never reached.
        new FlowOnErrorResume<Integer>(s -> s.onSubscribe(SubscriptionHelper.EMPTY_SUBSCRIPTION), e -> null).subscribe(bad);
        // The rejected request is reported through onError as an IllegalArgumentException, the
        // first and only entry recorded.
        assertEquals(IllegalArgumentException.class, bad.seen.get(0).getClass());
    }
}
