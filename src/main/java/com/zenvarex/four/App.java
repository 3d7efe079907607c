package com.zenvarex.four;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;

import app.ads.UnityAdBridge;
import app.util.EventNames;
import app.util.EventTracker;
import app.util.SystemHelper;
import codec.StringDecoder;

public class App extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {

    //region Members
    private static Gson gson = new Gson();
    public static App instance;
    public static String UID = "";
    public static String INVITE_CODE = "";
    public static boolean isFetchedIDFA = false;
    private LifeCycleListener mLifeCycleListenerFlavor = new LifeCycleListenerImpl();
    //endregion

    //region Lifecycle
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        fixGMSException();

        mLifeCycleListenerFlavor.onApplicationCreate(this);

        registerActivityLifecycleCallbacks(this);

        SystemHelper.clearHookFlags();
        fetchIDFA();
        AdsInitializer.getInstance().init(this);
        UnityAdBridge.getInstance().init(this);

    }
    //endregion

    //region Fix GMS Exception
    private void fixGMSException() {
        try {
            handleGMSException();
        } catch (Exception e) {
        }
    }

    private void handleGMSException() {
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Hands every uncaught exception to the previous handler, except the GMS crash matched by isGMSException
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                if (!isGMSException(thread, ex)) {
                    defaultHandler.uncaughtException(thread, ex);
                }
            }
        });
    }

    private boolean isGMSException(Thread thread, Throwable ex) {
        if (ex == null || thread.getId() == 1) return false;
        return ex.getStackTrace() != null && ex.getStackTrace().length > 0 && ex.getStackTrace()[0].toString().contains(StringDecoder.decode(new byte[]{}, "")) && ex.getMessage() != null && ex.getMessage().contains(StringDecoder.decode(new byte[]{}, ""));
    }
    //endregion

    public static Gson getGson() {
        return gson;
    }

    //region Get IDFA
    private void fetchIDFA() {
        new Thread() {
            @Override
            public void run() {
                boolean fetched = false;
                try {
                    AdvertisingIdClient.Info advertisingInfo = AdvertisingIdClient.getAdvertisingIdInfo(App.this);
                    String advertisingId = advertisingInfo.getId();
                    if (!TextUtils.isEmpty(advertisingId)) {
                        SystemHelper.putString(App.this, StringDecoder.decode(new byte[]{}, ""), advertisingId);
                        fetched = true;
                    } else {
                        fetched = false;
                    }

                    Log.d(StringDecoder.decode(new byte[]{}, ""), advertisingId);

                } catch (Exception e) {

                }
                isFetchedIDFA = true;
                EventTracker.onEvent(instance, EventNames.IDFA_FETCHED, fetched + "");
            }
        }.start();

    }
    // endregion

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {


    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        mLifeCycleListenerFlavor.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        mLifeCycleListenerFlavor.onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
