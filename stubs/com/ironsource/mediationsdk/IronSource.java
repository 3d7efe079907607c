// Stand-in for the IronSource offerwall SDK: init with an app key makes the wall available; a
// show opens and closes it through the listener.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.text.TextUtils;

import com.ironsource.mediationsdk.sdk.OfferwallListener;

public class IronSource {

    public enum AD_UNIT { OFFERWALL }

    public static int inits;
    private static String userId;
    private static String appKey;
    private static OfferwallListener listener;

    public static void setUserId(String id) {
        userId = id;
    }

    public static void init(Activity activity, String key, AD_UNIT... units) {
        inits++;
        appKey = key;
    }

    public static void setOfferwallListener(OfferwallListener offerwallListener) {
        listener = offerwallListener;
        listener.onOfferwallAvailable(isOfferwallAvailable());
    }

    public static boolean isOfferwallAvailable() {
        return !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(userId) && listener != null;
    }

    public static void showOfferwall() {
        listener.onOfferwallOpened();
        listener.onOfferwallClosed();
    }
}
