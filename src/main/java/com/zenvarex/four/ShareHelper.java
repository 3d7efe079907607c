/*
 * Builds Android share intents for text or files and launches them through a chooser with
 * REQUEST_CODE_CHOOSER. Sharing is either open to any app or pinned to one package's activity,
 * which is found by querying the PackageManager. Starting a share clears shareReady and posts a
 * 3500 ms timer on HANDLER that sets it back to true. Callers poll isShareReady and can cancel the
 * timer with recycle. Also offers a clipboard copy with an optional toast.
 */
package com.zenvarex.four;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import codec.StringDecoder;

import java.io.File;
import java.util.List;

public class ShareHelper {
    /**
     * Request code for every chooser started here, so the calling activity's onActivityResult can
     * tell these results apart.
     */
    public static final int REQUEST_CODE_CHOOSER = 10;
    public static final int REQUEST_CODE_OTHER = 11;

    /**
     * When the target package equals this value, resolveTargetIntent returns a freshly built text
     * intent instead of a copy of the queried one.
     */
    public static String excludedPackage = "";

    static {
        excludedPackage = StringDecoder.decode(new byte[]{}, "");
    }

    public static final String shareSubject = StringDecoder.decode(new byte[]{}, "");
    private static String textMimeType = StringDecoder.decode(new byte[]{}, "");
    private static String fileMimeType = StringDecoder.decode(new byte[]{}, "");

    /**
     * Stays false from the start of a share until the 3500 ms timer fires, or until recycle clears
     * it again.
     */
    private static boolean shareReady = false;

    private static Thread shareThread;
    private static Runnable runnable;
    private static final Handler HANDLER = new Handler();

    /**
     * If the clipboard service is null, nothing is copied and no toast appears. The toast shows
     * only for a non-empty tip.
     */
    public static void copyToClipboard(Context context, String text, String tip) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        ClipData clipData = ClipData.newPlainText(StringDecoder.decode(new byte[]{}, ""), text);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clipData);
            if (!TextUtils.isEmpty(tip)) {
                Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A null pkg shares to any app. A package with no matching share activity makes
     * resolveTargetIntent return null, so the method returns false without starting anything. True
     * means only that the chooser was launched.
     */
    public static boolean shareText(Activity activity, String pkg, String text) {
        if (activity == null) {
            return false;
        }

        Intent shareIntent = null;
        if (pkg != null) {
            shareIntent = resolveTargetIntent(activity, pkg);
        } else {
            shareIntent = createBaseIntent(activity, textMimeType);
        }
        if (shareIntent == null) {
            return false;
        }
        shareIntent.putExtra(StringDecoder.decode(new byte[]{}, ""), text);
        activity.startActivityForResult(Intent.createChooser(shareIntent, activity.getText(R.string.app_name)), REQUEST_CODE_CHOOSER);
        markShareStarted(activity);
        return true;
    }

    private static boolean shareFile(Activity activity, String pkg, String text, String filePath) {
        if (activity == null) {
            return false;
        }
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + file.getAbsolutePath());
        Uri uri = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + StringDecoder.decode(new byte[]{}, ""), file);
            } else {
                uri = Uri.fromFile(file);
            }
        } catch (Exception e) {
        }
        if (uri == null) {
            Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            return false;
        }

        Intent shareIntent = null;
        if (pkg != null) {
            shareIntent = resolveTargetIntent(activity, pkg);
        } else {
            shareIntent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        }
        if (shareIntent == null) {
            return false;
        }
        // This overrides the text type that resolveTargetIntent put on a targeted intent, so every
        // file share carries fileMimeType.
        shareIntent.setType(fileMimeType);
        shareIntent.putExtra(StringDecoder.decode(new byte[]{}, ""), uri);
        if (!TextUtils.isEmpty(text)) {
            shareIntent.putExtra(StringDecoder.decode(new byte[]{}, ""), text);
        }
        activity.startActivityForResult(Intent.createChooser(shareIntent, activity.getText(R.string.app_name)), REQUEST_CODE_CHOOSER);
        markShareStarted(activity);
        return true;
    }

    /**
     * Resets the ready flag and restarts the timer through startShare, so each new share waits a
     * full 3500 ms.
     */
    private static void markShareStarted(Activity activity) {
        shareReady = false;
        startShare();
    }

    /**
     * The app name goes under two extras, and FLAG_ACTIVITY_NEW_TASK is added so the intent can
     * also be started from a non-activity context.
     */
    private static Intent createBaseIntent(final Context context, String type) {
        Intent shareIntent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        shareIntent.setType(type);
        shareIntent.putExtra(StringDecoder.decode(new byte[]{}, ""), context.getString(R.string.app_name));
        shareIntent.putExtra(StringDecoder.decode(new byte[]{}, ""), context.getString(R.string.app_name));
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return shareIntent;
    }

    // Looks up the share target of the given package among text and file share handlers
    public static Intent resolveTargetIntent(final Context context, final String pkg) {
        // File-type handlers are listed before text handlers, so the first ResolveInfo in that
        // order whose package matches is used. Either branch returns a text-typed intent.
        Intent shareIntent = createBaseIntent(context, textMimeType);
        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(shareIntent, 0);
        Intent fileShareIntent = createBaseIntent(context, fileMimeType);
        List<ResolveInfo> fileShareInfoList = context.getPackageManager().queryIntentActivities(fileShareIntent, 0);
        fileShareInfoList.addAll(resolveInfoList);
        for (ResolveInfo resolve : fileShareInfoList) {
            ActivityInfo activity = resolve.activityInfo;
            if (TextUtils.equals(pkg, activity.packageName)) {
                Intent intent;
                if (TextUtils.equals(pkg, excludedPackage)) {
                    intent = createBaseIntent(context, textMimeType);
                } else {
                    intent = new Intent(shareIntent);
                }
                // Pins the intent to the matched activity by its application package and class
                // name.
                intent.setComponent(new ComponentName(activity.applicationInfo.packageName, activity.name));
                return intent;
            }
        }
        // Reached when the package has no activity for either the text or the file send intent.
        return null;
    }

    public static boolean isShareReady() {
        return shareReady;
    }

    /**
     * recycle runs first, so at most one timer is pending. The runnable then sets shareReady on
     * HANDLER's looper after 3500 ms.
     */
    public static void startShare() {
        recycle();
        runnable = new Runnable() {
            @Override
            public void run() {
                shareReady = true;
            }
        };
        HANDLER.postDelayed(runnable, 3500);
    }

    /**
     * Clears the flag and removes any pending timer, so isShareReady stays false until the next
     * startShare.
     */
    public static void recycle() {
        shareReady = false;
        if (runnable != null) {
            HANDLER.removeCallbacks(runnable);
            runnable = null;
        }
    }
}
