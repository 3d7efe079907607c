/*
 * Wraps PublishPrefs so that a read of a key stored under another type gives the default instead
 * of throwing. It also answers a few device questions: the active network's type name, whether a
 * VPN-like interface is up, and whether an HTTP proxy host is set. The VPN and proxy answers are
 * read once and kept in static fields until clearHookFlags drops them, so a later network change
 * is seen only after that call.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import app.common.PublishPrefs;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Preferences in PublishPrefs' file, and device checks whose answers are kept once read.
 */
public class SystemHelper {

    /**
     * Null means not yet checked; the boxed Boolean lets the first call tell that apart from a
     * kept false.
     */
    private static Boolean vpn;
    private static Boolean proxy;

    public static void putString(Context context, String key, String value) {
        PublishPrefs.putString(context, key, value);
    }

    public static void putInt(Context context, String key, int value) {
        PublishPrefs.putInt(context, key, value);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PublishPrefs.putBoolean(context, key, value);
    }

    // A key that holds a value of another type gives the default
    public static String getString(Context context, String key, String defaultValue) {
        try {
            return PublishPrefs.getString(context, key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static int getInt(Context context, String key, int defaultValue) {
        try {
            return PublishPrefs.getInt(context, key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        try {
            return PublishPrefs.getBoolean(context, key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static String collapseSpaces(String text) {
        // Null gives ""; otherwise the ends are trimmed and each run of whitespace becomes one
        // space, so "  a \t\n b " becomes "a b".
        return text == null ? "" : text.trim().replaceAll("\\s+", " ");
    }

    public static String getNetworkName(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service or no active network the name is "".
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }

    public static boolean hasVpnInterface() {
        if (vpn == null) {
            boolean found = false;
            try {
                for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    String name = ni.getName();
                    // Only interfaces that are up and whose name starts with tun, ppp or pptp
                    // count, so a tun0 that is down is ignored.
                    if (ni.isUp() && (name.startsWith("tun") || name.startsWith("ppp") || name.startsWith("pptp"))) {
                        found = true;
                    }
                }
            } catch (Exception ignored) {
            }
            // If listing the interfaces throws, found stays false and that false is kept like a
            // real answer.
            vpn = found;
        }
        return vpn;
    }

    public static boolean isProxy() {
        if (proxy == null) {
            // Only a non-empty http.proxyHost system property counts as a proxy.
            proxy = !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
        }
        return proxy;
    }

    // Drops the kept proxy and VPN answers, so the next check reads afresh
    public static void clearHookFlags() {
        vpn = null;
        proxy = null;
    }

    public static void launchApp(Activity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        // A package with no launch intent, such as one that is not installed, starts nothing and
        // reports nothing.
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
