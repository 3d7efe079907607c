/*
 * Wraps one private SharedPreferences file, named from the package name plus the suffix
 * .android_mediation_max, behind static typed getters and setters. It also has helpers that read
 * the debuggable flag, the version code and manifest meta-data. The preferences object is created
 * on the first call that passes a non-null Context and is reused afterwards, whatever Context
 * later calls pass. Setters write synchronously with commit and do nothing for a null Context;
 * getters return the caller's default in that case.
 */
package app.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Suppresses the lint check that flags commit where apply could be used, since every setter here
 * calls commit and so blocks until the write finishes.
 */
@SuppressLint("ApplySharedPref")
public class MaxPrefs {

    private static SharedPreferences prefs;

    /**
     * Synchronized so that two threads making the first call cannot both create the cached
     * instance. Once prefs is set, the Context argument is only used for the null check in
     * callers.
     */
    private static synchronized SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(context.getPackageName() + ".android_mediation_max", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static void putInt(Context context, String key, int value) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putInt(key, value).commit();
    }

    public static void putFloat(Context context, String key, float value) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putFloat(key, value).commit();
    }

    public static void putLong(Context context, String key, long value) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putLong(key, value).commit();
    }

    public static void putString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putString(key, value).commit();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putBoolean(key, value).commit();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return getPrefs(context).getInt(key, defaultValue);
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return getPrefs(context).getFloat(key, defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return getPrefs(context).getLong(key, defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return getPrefs(context).getString(key, defaultValue);
    }

    /**
     * When context is non-null, defaultValue is unboxed for getBoolean, so it must not be null in
     * that case.
     */
    public static Boolean getBoolean(Context context, String key, Boolean defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return getPrefs(context).getBoolean(key, defaultValue);
    }

    public static boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Reads getLongVersionCode on API 28 and later and the int versionCode before that, then
     * converts either one to int by way of its string form.
     */
    public static int getVersionCode(final Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
               ? Integer.parseInt(String.valueOf(getPackageInfo(context).getLongVersionCode()))
               : Integer.parseInt(String.valueOf(getPackageInfo(context).versionCode));
    }

    /**
     * Looks up this package's own info with no extra flags. Returns null, after printing the stack
     * trace, if the package manager reports the name as not found.
     */
    public static PackageInfo getPackageInfo(final Context context) {
        final PackageManager pm = context.getPackageManager();
        try {
            return pm.getPackageInfo(context.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the named string from the application's manifest meta-data. Any exception, such as a
     * missing meta-data bundle, yields an empty string, while a key absent from an existing bundle
     * yields null.
     */
    public static String getMetaDataString(final Context context, final String name) {
        String channel;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                                             .getApplicationInfo(context.getPackageName(),
                                                                 PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString(name);
        } catch (Exception e) {
            e.printStackTrace();
            channel = "";
        }
        return channel;
    }
}
