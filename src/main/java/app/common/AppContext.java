/*
 * Holds one process-wide Context that init sets and getContext returns; it stays null until init
 * runs.
 */
package app.common;

import android.content.Context;

public class AppContext {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void init(Context ctx) {
        context = ctx;
    }
}
