package com.smaato.sdk.flow;

/**
 * Where errors go that no subscriber can take any more.
 */
final class FlowPlugins {

    private FlowPlugins() {
    }

    static void onError(Throwable e) {
        ErrorReporter.report(e);
    }
}
