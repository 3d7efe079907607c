/*
 * Static helpers for build constants, device and environment details, device identifiers, hashing
 * and UI actions. Most members read the shared activity in GsonHolder.activity, so that field must
 * be set before they are called. The members that touch views or start activities post their work
 * to the UI thread with runOnUiThread. getDeviceId tries the Adjust ID first, then a stored
 * preference value, then the Android ID. hashString and hashBytes share one digest step and one
 * hex encoder, which getCfc reuses. JSON for updates, sharing and tracking tokens arrives as
 * strings and is parsed with Gson before anything acts on it.
 */
package com.zenvarex.four;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.google.gson.Gson;
import com.ut.device.UTDevice;

import app.ads.UnityAdBridge;
import app.model2.ExtraLinks;
import app.model2.UpdateInfo;
import app.util.NetworkUtils;
import app.util.RootDetector;
import app.util.SystemHelper;
import app.common.GsonHolder;
import com.google.gson.reflect.TypeToken;
import codec.StringDecoder;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppConfig {
    // --- 基础配置 ---
    public static boolean isProduction() { return true; }
    public static String getBlankValue() { return ""; }
    public static int getConstantOne() { return 1; }
    public static String getEmptyString() { return ""; }
    public static int getVersionCode() { return BuildConfig.VERSION_CODE; }
    public static String getVersionName() { return BuildConfig.VERSION_NAME; }
    public static boolean isDebug() { return BuildConfig.DEBUG; }
    public static String getChannel() { return BuildConfig.FLAVOR; }
    public static String getOsVersion() { return Build.VERSION.RELEASE; }

    // --- 设备与系统信息 ---
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * Returns a decoded constant rather than a value read from the device.
     */
    public static String getOsName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getLanguage() {
        // Locale.toString yields forms such as en_US, so region and variant are part of the
        // result.
        return GsonHolder.activity.getResources().getConfiguration().locale.toString();
    }

    public static String getDeviceFactory() {
        return SystemHelper.collapseSpaces(Build.MANUFACTURER);
    }

    public static String getDeviceModel() {
        return SystemHelper.collapseSpaces(Build.MODEL);
    }

    public static String getNetworkType() {
        return SystemHelper.getNetworkName(GsonHolder.activity);
    }

    /**
     * Because isProduction returns true, this returns false every time, and the isTestBuild branch
     * is never reached.
     */
    public static boolean isEnabled() {
        if (isProduction()) {
            return false;
        }
        if (isTestBuild()) {
            return true;
        }
        return false;
    }

    public static boolean isTestBuild() {
        // Compares two decoded constants and takes no runtime input, so the answer is fixed for a
        // given build.
        return TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
    }

    public static boolean isDevBuild() {
        // True only when the build is neither production nor test; with isProduction returning
        // true, it is false.
        return !isProduction() && !isTestBuild();
    }

    public static String getUmid() {
        return UTDevice.getUtdid(GsonHolder.activity);
    }

    /**
     * Returns the first signing certificate's digest as Base64 with no line breaks, or "" when no
     * activity is set. Each step catches its own checked exception, prints it and goes on, so if
     * the digest step fails, sha2 stays null and null is returned.
     */
    public static String getHash()
    {
        Context context = GsonHolder.activity;
        if (context == null) {
            return "";
        }
        // 1. 获取包信息
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();

        PackageInfo packageInfo = null;
        // 2. 获取签名
        try {
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Only the first entry of signatures is used. GET_SIGNATURES is the flag that fills that
        // array.
        byte[] signature = packageInfo.signatures[0].toByteArray();

        // 3. 解析签名
        ByteArrayInputStream bais = new ByteArrayInputStream(signature);
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance(StringDecoder.decode(new byte[]{}, ""));
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        X509Certificate cert = null;
        try {
            // Parses the raw signature bytes as an X.509 certificate, so that its encoded form can
            // be digested below.
            cert = (X509Certificate) cf.generateCertificate(bais);
        } catch (CertificateException e) {
            e.printStackTrace();
        }

        // 4. 计算证书摘要
        String sha2 = null;
        try {
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
            // Despite the variable name, this digests the whole encoded certificate, not just its
            // public key.
            byte[] publicKey = md.digest(cert.getEncoded());
            // 将摘要转换为 Base64 字符串
            sha2 = Base64.encodeToString(publicKey, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }
        return sha2;
    }

    // --- 权限与环境检测 ---

    // 检测 Root
    public static boolean isRoot() {
        return RootDetector.isDeviceRooted();
    }

    // 检测 VPN
    public static boolean isVpn() {
        return SystemHelper.hasVpnInterface();
    }

    public static boolean isProxy() {
        return SystemHelper.isProxy();
    }

    // --- UI 交互 ---
    // 显示 Toast (切换到 UI 线程运行)
    public static void showToast(final String text) {
        // A Toast has to be created on the UI thread, so posting here lets background threads call
        // this method.
        GsonHolder.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(GsonHolder.activity, text, Toast.LENGTH_SHORT);
                toast.setText(text);
                toast.show();
            }
        });
    }

    /**
     * Gson parsing runs on the caller's thread, so malformed JSON throws to the caller. Everything
     * after that runs on the UI thread, and any exception there is swallowed.
     */
    public static void updateApp(final String json) {
        final UpdateInfo info = GsonHolder.gson.fromJson(json, UpdateInfo.class);
        GsonHolder.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the target is this app's own package, or one of the other two package
                    // checks matches, the package is never launched. The user is sent to the URL
                    // instead, or, when the URL is empty, to the intent from
                    // NetworkUtils.buildInviteIntent.
                    if (TextUtils.equals(info.getPatchUrl(), GsonHolder.activity.getPackageName())
                            || TextUtils.equals(GsonHolder.activity.getPackageName(), StringDecoder.decode(new byte[]{}, ""))
                            || UnityAdBridge.getInstance().isBillingTestPackName(App.instance)) {
                        if (TextUtils.isEmpty(info.getUrl())) {
                            Intent intent = NetworkUtils.buildInviteIntent(GsonHolder.activity, info.getPatchUrl(), false);
                            if (intent != null) {
                                GsonHolder.activity.startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(info.getUrl()));
                            GsonHolder.activity.startActivity(intent);
                        }
                    } else {
                        // 启动具体应用
                        PackageManager packageManager = GsonHolder.activity.getPackageManager();
                        // getLaunchIntentForPackage returns null when the package is not installed
                        // or has no launcher activity. That null sends control to the same URL or
                        // invite-intent fallback used above.
                        Intent launchIntent = packageManager.getLaunchIntentForPackage(info.getPatchUrl());
                        if (null == launchIntent) {
                            if (TextUtils.isEmpty(info.getUrl())) {
                                Intent intent = NetworkUtils.buildInviteIntent(GsonHolder.activity, info.getPatchUrl(), false);
                                if (intent != null) {
                                    GsonHolder.activity.startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(info.getUrl()));
                                GsonHolder.activity.startActivity(intent);
                            }
                        } else {
                            GsonHolder.activity.startActivity(launchIntent);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    // --- 设备标识 ---

    // 获取设备标识 (Adjust > 存储的 ID > Android ID)
    public static String getDeviceId() {
        // Both lookups can block. getAdjustId and getStoredIdWithRetry each poll up to 30 times
        // with 100 ms sleeps, so reaching the Android ID can take about 6 seconds, which would
        // stall a UI-thread caller.
        String id = getAdjustId();
        if (!TextUtils.isEmpty(id)) {
            return id;
        }

        id = getStoredIdWithRetry();
        if (!TextUtils.isEmpty(id)) {
            return id;
        }

        return getAndroidId();
    }

    /**
     * Builds a JSON object with two fields: the Adjust ID and the Android ID. It returns null only
     * if building the JSON throws, and the Adjust lookup alone may block for about 3 seconds.
     */
    public static String getIds() {
        try {
            String id_adjust = getAdjustId();
            String id_fallback = getFallbackId();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), id_adjust);
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), id_fallback);

            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取设备 ID (Adjust SDK 提供)，最多重试 30 次
     */
    public static String getAdjustId() {
        try {
            // 30 tries at 100 ms each gives Adjust about 3 seconds to produce an ID. If it never
            // does, an empty string is returned.
            for (int i = 0; i < 30; i++) {
                String adid = Adjust.getAdid();
                if (!TextUtils.isEmpty(adid)) {
                    return adid;
                }
                Thread.sleep(100);
            }
            return "";
        } catch (InterruptedException e) {
            e.printStackTrace();
            // On interrupt, one last read is made without waiting, and its result is returned even
            // if it is still unset.
            return Adjust.getAdid();
        }
    }

    /**
     * Delegates to getAndroidId, so the second field in getIds is the Android ID.
     */
    private static String getFallbackId() {
        return getAndroidId();
    }

    public static String getAndroidId() {
        try {
            // If the lookup returns empty or throws, a decoded fallback constant is returned
            // instead, so callers get that constant rather than null.
            String androidId = Settings.Secure.getString(GsonHolder.activity.getContentResolver(), StringDecoder.decode(new byte[]{}, ""));
            if (TextUtils.isEmpty(androidId)) {
                androidId = StringDecoder.decode(new byte[]{}, "");
            }
            return androidId;
        } catch (Exception e) {
            return StringDecoder.decode(new byte[]{}, "");
        }
    }

    // 获取存储的 ID，最多重试 30 次
    public static String getStoredIdWithRetry() {
        try {
            // Same polling as getAdjustId: up to about 3 seconds waiting for the stored preference
            // to be written, then an empty string.
            for (int i = 0; i < 30; i++) {
                String adid = getStoredId();
                if (!TextUtils.isEmpty(adid)) {
                    return adid;
                }
                Thread.sleep(100);
            }
            return "";
        } catch (InterruptedException e) {
            e.printStackTrace();
            return getStoredId();
        }
    }

    // 获取存储的 ID
    private static String getStoredId() {
        // The empty-string default is what keeps the retry loop above polling until some other
        // code writes the value.
        return SystemHelper.getString(App.instance, StringDecoder.decode(new byte[]{}, ""), "");
    }

    // --- 哈希工具 ---

    // 字符串哈希，返回 16 进制字符串
    public static String hashString(String input) {
        // Encodes the text with the default charset of String.getBytes(). A null input throws
        // NullPointerException.
        return hashBytes(input.getBytes());
    }

    // 辅助工具：计算 Bytes 哈希，返回 16 进制字符串
    public static String hashBytes(byte[] input) {
        return toHexString(digest(input));
    }

    // 辅助工具：计算字符串哈希
    private static byte[] hashStringBytes(String input) {
        // Same as hashString, but returns the raw digest bytes instead of hex text.
        return digest(input.getBytes());
    }

    // 辅助工具：计算 Bytes 哈希，算法不可用时返回原数据
    private static byte[] digest(byte[] value) {
        // If the algorithm is unavailable, the input itself is returned, and hashBytes then
        // hex-encodes the original bytes. For example, {0x1F} becomes "1f".
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
            digest.update(value);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Lowercase hex table, indexed by a 4-bit nibble from 0 to 15.
     */
    protected static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    // 辅助工具：Bytes 转 HexString
    private static String toHexString(byte[] src) {
        char[] result = new char[src.length * 2];
        int i = 0;

        for (byte b : src) {
            // The shift binds tighter than the mask. For example, (byte)0xA5 is -91 and widens to
            // 0xFFFFFFA5; >>> 4 with & 15 gives 0xA, so 'a', and 0xA5 & 15 gives 5, so '5'.
            result[i++] = HEX_DIGITS[b >>> 4 & 15];
            result[i++] = HEX_DIGITS[b & 15];
        }

        return new String(result);
    }

    // 获取缓存的 Short ID
    public static String getCfc() {
        // Returns a one-character ID cached in preferences. On a cache miss, it takes the last hex
        // character of hashString(getAndroidId()), which is one of 0-9 or a-f, and stores it so
        // later calls skip the hashing.
        String cachedId = SystemHelper.getString(App.instance, StringDecoder.decode(new byte[]{}, ""), "");

        if (TextUtils.isEmpty(cachedId)) {
            // 从 ANDROID_ID 生成 Short ID (哈希最后一位)
            String androidId = getAndroidId();
            String hash = hashString(androidId);

            if (TextUtils.isEmpty(hash)) {
                return "";
            }

            // For example, a hash ending in "3f" yields "f". toLowerCase changes nothing, because
            // HEX_DIGITS is already lowercase.
            cachedId = hash.substring(hash.length() - 1).toLowerCase();

            // 缓存结果
            SystemHelper.putString(App.instance, StringDecoder.decode(new byte[]{}, ""), cachedId);
        }

        return cachedId;
    }

    // 应用远程配置
    public static void setTrackTokenMap(String json) {
        // Expects JSON shaped like {name: {field: value}} and keeps one inner field per outer key.
        // If the decoded field were k, {"a":{"k":"v"}} would become {"a":"v"}. A missing inner
        // field maps that key to null. A null inner object throws, and the throw is only logged,
        // so the whole update is dropped.
        try {
            Gson gson = App.getGson();
            Type type = new TypeToken<Map<String, Map<String, String>>>() {}.getType();
            Map<String, Map<String, String>> configMap = gson.fromJson(json, type);

            if (configMap == null || configMap.isEmpty()) {
                return;
            }
            java.util.Iterator<Map.Entry<String, Map<String, String>>> it = configMap.entrySet().iterator();

            Map<String, String> resultMap = new HashMap<>();
            while (it.hasNext()) {
                Map.Entry<String, Map<String, String>> entry = it.next();
                String key = entry.getKey();
                Map<String, String> itemMap = entry.getValue();

                String value = itemMap.get(StringDecoder.decode(new byte[]{}, ""));
                resultMap.put(key, value);
            }
            // The flattened map goes to UnityAdBridge only when it holds at least one entry.
            if (!resultMap.isEmpty()) {
                UnityAdBridge.getInstance().setTrackEventTokenMap(resultMap);
            }
        } catch (Exception e) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        }
    }

    // 首次启动
    private static Boolean firstLaunch = null;
    /**
     * The stored flag defaults to true and is switched to false on the first read, so only the
     * first process after install or a data clear sees true. The result is kept in firstLaunch, so
     * later calls in the same process return the same value even though the preference is now
     * false.
     */
    public static Boolean isExtraTrackingEnabled() {
        if (firstLaunch == null) {
            boolean first = SystemHelper.getBoolean(App.instance, StringDecoder.decode(new byte[]{}, ""), true);
            firstLaunch = first;
            if (firstLaunch) {
                SystemHelper.putBoolean(App.instance, StringDecoder.decode(new byte[]{}, ""), false);
            }
        }
        return firstLaunch;
    }

    // --- 动作开关 ---
    // 在 UI 线程中打开指定包名
    public static void openApp(final String packageName) {
        // Defers to SystemHelper.launchApp on the UI thread. What happens when the package is
        // absent depends on that helper.
        GsonHolder.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SystemHelper.launchApp(GsonHolder.activity, packageName);
            }
        });
    }

    // 分享链接，失败时复制链接后再分享
    public static void shareText(final String json) {
        // A new Gson parses the links on the caller's thread. The UI thread then tries to share
        // the banner text, and if ShareHelper reports failure, it copies the website link to the
        // clipboard and shares that link instead.
        ExtraLinks extraLinks = new Gson().fromJson(json, ExtraLinks.class);
        GsonHolder.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!ShareHelper.shareText(GsonHolder.activity, StringDecoder.decode(new byte[]{}, ""), extraLinks.banner)) {
                    ShareHelper.copyToClipboard(GsonHolder.activity, extraLinks.website, StringDecoder.decode(new byte[]{}, ""));
                    ShareHelper.shareText(GsonHolder.activity, null, extraLinks.website);
                }
            }
        });
    }

    // 打开指定应用
    public static void openInGooglePlay(final String packageName) {
        // Runs on the caller's thread and swallows any failure, such as no activity being able to
        // handle the intent.
        try {
            Intent intent = NetworkUtils.buildInviteIntent(GsonHolder.activity, packageName, false);
            if (intent != null) {
                GsonHolder.activity.startActivity(intent);
            } else {
                // Fallback when buildInviteIntent returns null: an intent with a decoded action
                // and a URI made of a decoded prefix followed by the package name.
                GsonHolder.activity.startActivity(new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(StringDecoder.decode(new byte[]{}, "") + packageName)));
            }
        } catch (Exception e) {
        }
    }

    public static Boolean isAppInstalled(String packName) {
        return NetworkUtils.isPackageInstalled(GsonHolder.activity, packName);
    }

    /**
     * 发送反馈邮件
     *
     * @param context 上下文
     * @param email 收件人邮箱
     * @param type 类型值
     * @param typeText 类型文本
     * @param phone 手机号
     * @param comment 评论内容
     */
    public static void sendFeedback(Context context,
                                         String email,
                                         int type,
                                         String typeText,
                                         String phone,
                                         String comment) {
        // version stays empty if the package lookup fails, and the subject then ends with a
        // trailing space.
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {}

        String appName = context.getString(R.string.app_name);

        // Each section follows a decoded label. The comment is skipped when empty, but the phone
        // is always appended, and StringBuilder writes "null" when phone is null.
        StringBuilder msg = new StringBuilder();

        // 1. 反馈分类
        msg.append(typeText).append("\n\n");

        // 2. 评论内容
        if (!TextUtils.isEmpty(comment)) {
            msg.append(StringDecoder.decode(new byte[]{}, "")).append(comment);
        }

        // 3. 联系方式 (手机号)
        msg.append(StringDecoder.decode(new byte[]{}, "")).append(phone);

        // 4. 设备信息
        msg.append(StringDecoder.decode(new byte[]{}, "")).append(Build.MANUFACTURER).append(" ").append(Build.MODEL);
        msg.append(StringDecoder.decode(new byte[]{}, "")).append(Build.VERSION.RELEASE);
        msg.append(StringDecoder.decode(new byte[]{}, "")).append(context.getPackageName());
        msg.append(StringDecoder.decode(new byte[]{}, "")).append(version);

        String locale = context.getResources().getConfiguration().locale.toString();
        msg.append(StringDecoder.decode(new byte[]{}, "")).append(locale);

        // ---------------------------------------------------------------------
        // 邮件组装
        StringBuilder body = new StringBuilder();

        // 5. 正文末尾空行
        body.append(msg).append("\n\n");

        String fullBody = body.toString();

        Intent emailIntent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        // The URI joins decoded pieces around the recipient, subject and body. Each user value
        // goes through Uri.encode, so spaces, & or line breaks cannot split the URI.
        emailIntent.setData(Uri.parse(
                StringDecoder.decode(new byte[]{}, "")
                        + Uri.encode(email)
                        + StringDecoder.decode(new byte[]{}, "") + Uri.encode(appName + " " + version)
                        + StringDecoder.decode(new byte[]{}, "")
                        + Uri.encode(fullBody)
        ));

        // resolveActivity returns null when no app handles the intent. In that case a decoded
        // message is toasted instead of calling startActivity, which would throw
        // ActivityNotFoundException.
        if (emailIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(emailIntent, StringDecoder.decode(new byte[]{}, "")));
        } else {
            Toast.makeText(context,
                    StringDecoder.decode(new byte[]{}, ""),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public static void copyText(final String text, final String tip) {
        ShareHelper.copyToClipboard(GsonHolder.activity, text, tip);
    }

    /**
     * Uri.parse does not validate the url, so a malformed string reaches
     * NetworkUtils.startActivitySafely unchanged.
     */
    public static void openWebPage(final String url) {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(url));
        NetworkUtils.startActivitySafely(GsonHolder.activity, intent);
    }
}
