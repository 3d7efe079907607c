/*
 * Gives static typed access to one private SharedPreferences file named from the package name plus
 * .android_publish, along with debuggable, version-code and meta-data helpers. The file is opened
 * lazily by the first call with a non-null Context and then cached for the process. Every setter
 * commits synchronously, and a null Context makes setters no-ops and getters return the supplied
 * default. PublishSdk stores its error hash here and reads getVersionCode to build it.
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
 * Silences lint about commit; the setters below use commit, so each write completes before the
 * method returns.
 */
@SuppressLint("ApplySharedPref")
public class PublishPrefs {

    private static SharedPreferences prefs;

    /**
     * Synchronized lazy creation, so concurrent first calls share one instance. Contexts passed
     * after that do not change which file is used.
     */
    private static synchronized SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(context.getPackageName() + ".android_publish", Context.MODE_PRIVATE);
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
     * A null defaultValue is only safe when context is null, because otherwise it is unboxed for
     * the primitive getBoolean call.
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
     * On API 28 and later takes the long version code, earlier the int field, and in both cases
     * parses the string form into an int.
     */
    public static int getVersionCode(final Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
               ? Integer.parseInt(String.valueOf(getPackageInfo(context).getLongVersionCode()))
               : Integer.parseInt(String.valueOf(getPackageInfo(context).versionCode));
    }

    /**
     * Queries this package's own PackageInfo with flags 0. A NameNotFoundException is printed and
     * turned into a null result.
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
     * Fetches a string from the manifest meta-data bundle. An absent key gives null, and any
     * thrown exception, for example from a null bundle, is printed and gives an empty string.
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
