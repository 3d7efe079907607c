/*
 * Keeps a static Context that init sets, plus one Handler bound to the main looper; the Handler is
 * created when the class loads and every caller gets the same one.
 */
package app.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MainContext {

    private static Context context;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return context;
    }

    public static Handler getHandler() {
        return HANDLER;
    }

    public static void init(Context ctx) {
        context = ctx;
    }
}
