// Stand-in for the risk SDK's client: keeps what it is set up with and reports the app key and a
// device id; c and d are the flags the app's requests set.
package com.pgl.sys.ces;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.HashMap;

import app.sdk.RiskSdk;
import app.sdk.WifiProvider;

public class b_2 implements RiskSdk {

    public static boolean c;
    public static boolean d;
    private static b_2 current;

    private final Context context;
    private final String appId;
    private final HashMap<String, Object> customInfo = new HashMap<>();
    private String scope = "";

    private b_2(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public static b_2 a(Context context, String appId, int timeout, WifiProvider hook) {
        current = new b_2(context, appId);
        return current;
    }

    public static String b() {
        return current == null ? "" : current.appId;
    }

    public static String c() {
        if (current == null) {
            return "";
        }
        String id = Settings.Secure.getString(current.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    @Override
    public void setParams(String scope, String url) {
        this.scope = scope;
    }

    @Override
    public void reportNow(String key) {
        Log.d("b_2", "report " + key + " " + scope + " " + customInfo);
    }

    @Override
    public String pullSg() {
        return Integer.toHexString((appId + c()).hashCode());
    }

    @Override
    public String pullVer(String aver) {
        return aver;
    }

    @Override
    public void setCustomInfo(HashMap<String, Object> inMap) {
        customInfo.putAll(inMap);
    }
}
