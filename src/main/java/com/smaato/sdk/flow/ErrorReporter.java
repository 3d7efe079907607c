/*
 * Prints a reported throwable's stack trace; it cannot be instantiated.
 */
package com.smaato.sdk.flow;

final class ErrorReporter {

    private ErrorReporter() {
    }

    static void report(Throwable e) {
        e.printStackTrace();
    }
}
