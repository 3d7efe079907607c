/*
 * Groups Android helpers for connectivity checks, package lookups, launching activities without
 * throwing, building market and invite intents, and hex message digests. Both intent builders
 * refuse to build when showToast is set and isNetworkAvailable says offline. They then resolve the
 * intent and pin it to the decoded market package when that package can handle it. The digest
 * helpers share one static MessageDigest created in the static initializer, so they are
 * synchronized to keep concurrent updates from mixing.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.zenvarex.four.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import codec.StringDecoder;

public class NetworkUtils {
    /**
     * Package name matched by isMarketInstalled and by both intent builders when choosing a
     * component.
     */
    private static String marketPackage = "";
    /**
     * Prefix joined with the built referrer string to form the invite URI.
     */
    public static String shareUriPrefix = "";
    private static String marketUriPrefix = "";
    protected static char[] hexDigits;
    /**
     * Shared digest instance; it stays null if the decoded algorithm name is not supported.
     */
    protected static MessageDigest digest;

    static {
        marketPackage = StringDecoder.decode(new byte[]{}, "");
        shareUriPrefix = StringDecoder.decode(new byte[]{}, "");
        marketUriPrefix = StringDecoder.decode(new byte[]{}, "");
        hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        digest = null;
        try {
            digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isNetworkAvailable(Context context) {
        // Returns false at the first failed step, first for a missing service, then for no active
        // network, then for an unavailable one.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        if (cm == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return false;
        }
        if (!activeNetworkInfo.isAvailable()) {
            return false;
        }
        // On newer APIs every network is scanned, and the call is true only for a CONNECTED one
        // that is not a VPN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (Network network : cm.getAllNetworks()) {
                NetworkInfo ni = cm.getNetworkInfo(network);
                // A VPN does not count as a connection of its own
                if (ni != null && ni.getType() != ConnectivityManager.TYPE_VPN && ni.getState().equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        } else {
            // Older APIs fall back to the deprecated array form, where any connected entry is
            // enough.
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info == null) {
                return false;
            }
            for (NetworkInfo networkInfo : info) {
                if (networkInfo.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }


    public static boolean isNetworkConnected(Context context) {
        // Before Lollipop only the Wi-Fi and mobile types are checked, Wi-Fi first.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
            if (cm == null) {
                return false;
            }
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (wifiInfo != null && wifiInfo.isConnected()) {
                return true;
            }
            if (mobileInfo != null && mobileInfo.isConnected()) {
                return true;
            }
            if (wifiInfo != null && mobileInfo != null && (!wifiInfo.isConnected() || !mobileInfo.isConnected())
                    && (!wifiInfo.isConnected() || mobileInfo.isConnected()) && !wifiInfo.isConnected()) {
                mobileInfo.isConnected();
            }
        } else {
            // From Lollipop on any connected network counts, including a VPN, unlike
            // isNetworkAvailable.
            ConnectivityManager cm2 = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
            if (cm2 == null) {
                return false;
            }
            Network[] networks = cm2.getAllNetworks();
            for (int i = 0; i < networks.length; i++) {
                NetworkInfo info = cm2.getNetworkInfo(networks[i]);
                if (info != null && info.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isMarketInstalled(Context context) {
        return isPackageInstalled(context, marketPackage);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        // A null context or an empty name is treated as not installed instead of reaching
        // PackageManager.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    public static Context getPackageContext(Context context, String packageName) {
        Context pkgContext = null;
        try {
            // Returns null for an unknown package or one of the listed exceptions. The context
            // ignores the security restrictions on loading that package's code.
            pkgContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
        } catch (NullPointerException | PackageManager.NameNotFoundException | Resources.NotFoundException ignore) {
        }
        return pkgContext;
    }


    public static long getFirstInstallTime(Context context, String pkgName) {
        PackageInfo pInfo = null;
        try {
            // A package that cannot be found yields 0 in place of an install time.
            pInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
        return pInfo.firstInstallTime;
    }


    public static void startActivitySafely(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            // Any exception, such as no activity matching the intent, is swallowed, so callers get
            // no signal that the launch failed.
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }


    public static void startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        if (intent == null) {
            return;
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {

        }
    }

    public static Intent getInviteIntent(Context context, String invitePerson) {
        // Always asks for the offline check, so this returns null when isNetworkAvailable is
        // false.
        return buildInviteIntent(context, invitePerson, true);
    }

    public static Intent getMarketIntent(Context context, String packageName, boolean showToast) {
        if (showToast && !isNetworkAvailable(context)) {
            return null;
        }
        // The URI is the market prefix joined directly with the package name, with no encoding.
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri
                .parse(marketUriPrefix + packageName));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PackageManager pm = context.getPackageManager();
        // Only the first resolved activity whose app is the market package is pinned. If none
        // matches, the intent stays implicit and is returned unchanged.
        List<ResolveInfo> ralist = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo ri : ralist) {
            if (TextUtils.equals(ri.activityInfo.applicationInfo.packageName, marketPackage)) {
                intent.setComponent(new ComponentName(ri.activityInfo.applicationInfo.packageName, ri.activityInfo.name));
                break;
            }
        }
        return intent;
    }


    public static Intent buildInviteIntent(Context context, String referrer, boolean showToast) {
        if (showToast && !isNetworkAvailable(context)) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        String pkgName = context.getPackageName();

        // Drops the first four characters and then turns dots into underscores, so
        // "com.example.app" becomes "example_app". A name of four characters or fewer keeps its
        // full length.
        if (pkgName.length() > 4) {
            pkgName = pkgName.substring(4, pkgName.length());
        }
        pkgName = pkgName.replace('.', '_');
        // A missing referrer, or one equal to this app's own package, yields just the package
        // name. Otherwise the referrer, a decoded separator and the shortened name are joined.
        if (TextUtils.isEmpty(referrer) || TextUtils.equals(referrer, context.getPackageName())) {
            sb.append(context.getPackageName());
        } else {
            sb.append(referrer);
            sb.append(StringDecoder.decode(new byte[]{}, ""));
            sb.append(pkgName);


            String inviteCode = App.INVITE_CODE;
            // The invite code and its separator are appended only when App.INVITE_CODE is
            // non-empty.
            if (!TextUtils.isEmpty(inviteCode)) {
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                sb.append(inviteCode);
            }
        }
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(shareUriPrefix + sb.toString()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> ralist = pm.queryIntentActivities(intent, 0);
        // Same component pinning as getMarketIntent, so the share URI opens in the market app when
        // it can handle it.
        for (ResolveInfo ri : ralist) {
            if (TextUtils.equals(ri.activityInfo.applicationInfo.packageName, marketPackage)) {
                intent.setComponent(new ComponentName(ri.activityInfo.applicationInfo.packageName, ri.activityInfo.name));
                break;
            }
        }

        return intent;
    }

    /**
     * Decodes with the platform default charset and returns null on a read error. Closing the
     * BufferedReader also closes the given stream.
     */
    public static String readStreamToString(InputStream in) {
        InputStreamReader reader = new InputStreamReader(in);
        BufferedReader br = new BufferedReader(reader);
        int readCount = 0;
        char cbuf[] = new char[1024];
        StringBuilder sb = new StringBuilder("");
        try {
            // read returns -1 at end of stream, so the loop stops there and keeps only the counted
            // characters of each chunk.
            while ((readCount = br.read(cbuf)) > 0) {
                sb.append(cbuf, 0, readCount);
            }
        } catch (IOException e) {
            return null;
        } finally {
            try {
                br.close();
                reader.close();
            } catch (IOException e) {
            }
        }
        return sb.toString();
    }


    public static String digestString(String s) {
        // Encodes with the platform default charset, so the result can differ between devices for
        // non-ASCII input.
        return digestBytes(s.getBytes());
    }

    public static boolean checkDigest(String message, String expectedDigest) {
        String actualDigest = digestString(message);
        // The comparison is case-sensitive against the lowercase hex from bytesToHex, so an
        // expected digest in uppercase never matches.
        return actualDigest.equals(expectedDigest);
    }

    /**
     * Streams the file in 1 KB chunks into the shared digest and returns the lowercase hex of the
     * result.
     */
    public static synchronized String digestFile(File file) throws IOException {
        InputStream is = new FileInputStream(file);
        byte[] buffer = new byte[1024];
        int read = 0;
        try {
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
        } catch (IOException e) {
            // Clears the partial data on failure so it does not leak into the next digest computed
            // with the shared instance.
            digest.reset();
            throw e;
        } finally {
            is.close();
        }
        // digest() also resets the instance, which leaves it ready for the next caller.
        return digestToHex(digest.digest());
    }


    public static synchronized String digestBytes(byte[] value) {
        // Update and finish happen together under the class lock, which keeps other threads from
        // interleaving bytes.
        digest.update(value);
        byte[] bytes = digest.digest();
        return digestToHex(bytes);
    }

    private static String digestToHex(byte[] arg) {
        return bytesToHex(arg, 0, arg.length);
    }

    private static String bytesToHex(byte[] buff, int offset, int len) {
        // Each byte becomes two characters, so a 16-byte digest gives a 32-character string.
        StringBuffer buf = new StringBuffer(len * 2);
        int end = len + offset;
        for (int i = offset; i < end; i++) {
            appendHexByte(buff[i], buf);
        }
        return buf.toString();
    }

    private static void appendHexByte(byte b, StringBuffer buf) {
        // Masking before the shift keeps sign extension from a negative byte out of the index.
        // Example: 0xA7 gives high 'a' and low '7'.
        char high = NetworkUtils.hexDigits[((b & 0xf0) >> 4)];
        char low = NetworkUtils.hexDigits[(b & 0xf)];
        buf.append(high);
        buf.append(low);
    }

}
