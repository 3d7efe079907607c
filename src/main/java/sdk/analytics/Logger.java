/*
 * Puts every android.util.Log call behind one static switch, so the d, e, i, v and w methods print
 * only after setEnabled(true). Each overload passes its tag, message and throwable through
 * unchanged.
 */
package sdk.analytics;

import android.util.Log;

public class Logger {

    /**
     * False until setEnabled is called, so all output is suppressed by default.
     */
    private static boolean enabled;

    public static void setEnabled(boolean enabled_) {
        enabled = enabled_;
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable t) {
        if (enabled) {
            Log.d(tag, msg, t);
        }
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if (enabled) {
            Log.e(tag, msg, t);
        }
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void i(String tag, String msg, Throwable t) {
        if (enabled) {
            Log.i(tag, msg, t);
        }
    }

    public static void v(String tag, String msg) {
        if (enabled) {
            Log.v(tag, msg);
        }
    }

    public static void v(String tag, String msg, Throwable t) {
        if (enabled) {
            Log.v(tag, msg, t);
        }
    }

    public static void w(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }

    /**
     * Logs only the throwable, with no message text.
     */
    public static void w(String tag, Throwable t) {
        if (enabled) {
            Log.w(tag, t);
        }
    }

    public static void w(String tag, String msg, Throwable t) {
        if (enabled) {
            Log.w(tag, msg, t);
        }
    }
}
