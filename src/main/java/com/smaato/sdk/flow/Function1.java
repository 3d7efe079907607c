/*
 * Maps a value of T to R and may throw any Throwable.
 */
package com.smaato.sdk.flow;

public interface Function1<T, R> {
    R apply(T t) throws Throwable;
}
