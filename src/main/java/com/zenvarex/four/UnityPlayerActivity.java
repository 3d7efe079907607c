/*
 * Hosts a Unity player as the activity's whole content view and relays lifecycle, memory,
 * configuration, focus and input events to it, also reporting each lifecycle step to a Unity scene
 * object through unityOnLifecycle. The public zenvarex_ methods expose a callable surface that
 * delegates to AppConfig, EventTracker, SdkHelper, UnityAdBridge, SystemHelper and an offerwall
 * manager, and posts UI-affecting work through runOnUiThread. State is shared through statics:
 * directorInitSuccess gates the static UnitySendMessage, and App.UID and App.INVITE_CODE are
 * written here and read elsewhere. mOfferWall exists only after zenvarex_sendUID has run, so the
 * offerwall open methods do nothing before that call.
 */
package com.zenvarex.four;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import app.ads.UnityAdBridge;
import app.model2.MediaList;
import app.offerwall.OfferwallManager;
import app.util.EventNames;
import app.util.EventTracker;
import app.util.NetworkUtils;
import app.util.SystemHelper;
import app.util.VibratorHelper;
import billing.SdkHelper;
import app.common.GsonHolder;
import listener.MessageListener;
import crypto.CryptoHelper;
import codec.StringDecoder;

import java.util.Locale;
import java.util.Map;

public class UnityPlayerActivity extends Activity {
    /**
     * Assigned in onCreate; every lifecycle, memory and input override dereferences it, so none of
     * them may run before onCreate has created the player.
     */
    protected UnityPlayer mUnityPlayer;
    private String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Stays null until zenvarex_sendUID creates it on the UI thread; it is created at most once,
     * and the three offerwall open methods check for null and silently skip.
     */
    private OfferwallManager mOfferWall;
    /**
     * Static, so it outlives a single activity instance within the process; set true at the end of
     * onCreate and by zenvarex_directorInitSuccess, and never set back to false in this class.
     */
    public static boolean directorInitSuccess;

    /**
     * Created in initNetwork; onDestroy unregisters it only when non-null.
     */
    public NetworkChangedReceiver networkChangedReceiver;

    /**
     * Order matters: requestWindowFeature must run before any content is set, tracking runs first,
     * and GsonHolder.init precedes initNetwork, which installs a listener on GsonHolder; the Unity
     * player is built only after that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        calculateLauncherPage();
        GsonHolder.init(this);
        // Handles the launching intent; intents delivered to an already running instance go
        // through onNewIntent instead.
        receivePushMessage(getIntent());
        initNetwork();

        // setContentView makes the player fill the window, and requestFocus lets key events reach
        // it through the overrides below.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        // Restores the previously saved user id, defaulting to an empty string; zenvarex_sendUID
        // later overwrites both App.UID and this stored value.
        App.UID = SystemHelper.getString(this, StringDecoder.decode(new byte[]{}, ""), "");
        // 闪屏遮罩
        SplashOverlay.getInstance().show(this, mUnityPlayer);

        // Fallback that hides the splash overlay after 10000 ms (10 s) even if
        // zenvarex_hideSplashPage is never called, so hide can run twice.
        mUnityPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashOverlay.getInstance().hide();
            }
        }, 10000);
        statisticsOsArch();
        // From here on the static UnitySendMessage forwards messages instead of dropping them.
        directorInitSuccess = true;
        // Writes 0 to an int preference on every activity creation.
        SystemHelper.putInt(App.instance, StringDecoder.decode(new byte[]{}, ""), 0);
        // Ads are initialised with the already created player before the bridge is told Unity is
        // ready.
        UnityAdBridge.getInstance().initAds(this, mUnityPlayer);
        UnityAdBridge.getInstance().markUnityReady();

    }

    /**
     * setIntent makes later getIntent calls return this newest intent rather than the launching
     * one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        receivePushMessage(intent);
    }


    /**
     * Starts from one decoded label, swaps in another when the device lists any 64-bit ABI (the
     * field exists only from API 21, hence the version check) or a third on exception, then
     * appends Build.MODEL with no separator and sends the result as a single event value.
     */
    private void statisticsOsArch() {
        String arch = StringDecoder.decode(new byte[]{}, "");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.SUPPORTED_64_BIT_ABIS.length > 0) {
                arch = StringDecoder.decode(new byte[]{}, "");
            }
        } catch (Exception e) {
            arch = StringDecoder.decode(new byte[]{}, "");
        }
        if (!TextUtils.isEmpty(Build.MODEL)) {
            arch = arch + "" + Build.MODEL;
        }
        EventTracker.onEvent(this, StringDecoder.decode(new byte[]{}, ""), arch);
    }

    /**
     * Reads one string extra and only logs it when present; an intent without that extra is
     * ignored.
     */
    private void receivePushMessage(Intent intent) {
        String data = intent.getStringExtra(StringDecoder.decode(new byte[]{}, ""));
        if (data != null) {
            Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + data);
        }
    }

    /**
     * The listener forwards each message string from GsonHolder to a fixed Unity object and
     * method; unlike the static UnitySendMessage it does not check directorInitSuccess.
     */
    private void initNetwork() {
        networkChangedReceiver = new NetworkChangedReceiver(this);

        GsonHolder.setListener(new MessageListener() {
            @Override
            public void onMessage(String message) {
                UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), message);
            }
        });

    }

    /**
     * The Unity scene is notified before quit, since the player cannot receive messages after
     * quitting; unregisterReceiver requires that the receiver was registered with this context,
     * otherwise Android throws IllegalArgumentException.
     */
    @Override
    protected void onDestroy() {
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
        mUnityPlayer.quit();
        super.onDestroy();
        if (networkChangedReceiver != null) {
            unregisterReceiver(networkChangedReceiver);
        }
        UnityAdBridge.getInstance().onDestroy(this);
    }

    /**
     * Unity is notified before the player is paused so the scene can react while it is still
     * running.
     */
    @Override
    protected void onPause() {
        super.onPause();

        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
        mUnityPlayer.pause();
        UnityAdBridge.getInstance().onPause(this);
    }

    /**
     * The player is resumed first so the lifecycle message reaches a running scene; the share
     * message is sent only when isShareReady is true, so its payload is always the string "true",
     * and recycle follows the send.
     */
    @Override
    protected void onResume() {
        super.onResume();

        mUnityPlayer.resume();
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
        calculateOnResume();
        if (ShareHelper.isShareReady()) {
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""),
                    String.valueOf(ShareHelper.isShareReady()));
            ShareHelper.recycle();
        }
        UnityAdBridge.getInstance().onResume(this);
    }

    /**
     * super.onStart runs before Unity is notified and the player started; onStop mirrors this.
     */
    @Override
    protected void onStart() {
        super.onStart();

        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
        mUnityPlayer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();

        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
        mUnityPlayer.stop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    /**
     * Only TRIM_MEMORY_RUNNING_CRITICAL reaches the player; other levels, for example
     * TRIM_MEMORY_UI_HIDDEN, just call super.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    /**
     * Only ACTION_MULTIPLE events (repeated keys or character strings) are injected here; down and
     * up events go through super, which routes them to onKeyDown and onKeyUp, which inject them.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    /**
     * Sends a launch event and page view, plus a second pair when extra tracking is enabled; it
     * runs at the start of onCreate, before GsonHolder.init.
     */
    public void calculateLauncherPage() {
        EventTracker.onEvent(this, StringDecoder.decode(new byte[]{}, ""));
        EventTracker.trackPageView(this, StringDecoder.decode(new byte[]{}, ""));
        if (AppConfig.isExtraTrackingEnabled()) {
            EventTracker.onEvent(this, StringDecoder.decode(new byte[]{}, ""));
            EventTracker.trackPageView(this, StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * Runs on every onResume, so the resume event is counted each time the activity returns to the
     * foreground, not only at launch.
     */
    public void calculateOnResume() {
        EventTracker.onEvent(this, EventNames.RESUME_EVENT);
        if (AppConfig.isExtraTrackingEnabled()) {
            EventTracker.onEvent(this, EventNames.RESUME_EXTRA_EVENT);
        }
    }

    /**
     * Sends the given state to a fixed Unity object and method without checking
     * directorInitSuccess.
     */
    public void unityOnLifecycle(String state) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), state);
    }

    private void initFBEvent() {

    }

    private void initAccountCheck() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * The ad bridge sees the result before the default Activity handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UnityAdBridge.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public boolean zenvarex_isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(this);
    }

    public void zenvarex_accountKitTokenCheck(String param) {

    }

    /**
     * Resolves the label resource id from the app's own package info; any exception yields "",
     * including Resources.NotFoundException when labelRes is 0 because the label is a literal
     * string rather than a resource.
     */
    public String zenvarex_getAppName() {
        try {
            int labelRes = getPackageManager()
                    .getPackageInfo(getPackageName(), 0).applicationInfo.labelRes;
            return getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public int zenvarex_ver_code() {
        return AppConfig.getVersionCode();
    }

    /**
     * Returns a decoded base name, with a decoded suffix appended only when the bridge reports a
     * billing test package.
     */
    public String zenvarex_pg() {
        String packageName = StringDecoder.decode(new byte[]{}, "");
        if (UnityAdBridge.getInstance().isBillingTestPackName(this)) {
            packageName += StringDecoder.decode(new byte[]{}, "");
        }
        return packageName;
    }

    public boolean zenvarex_debug() {
        return AppConfig.isDebug();
    }

    public String zenvarex_lang() {
        return AppConfig.getLanguage();
    }

    /**
     * Logs the version name at error level on every call before returning it.
     */
    public String zenvarex_ver() {
        Log.e(TAG, AppConfig.getVersionName());
        return AppConfig.getVersionName();

    }


    public String zenvarex_dev_fac() {
        return AppConfig.getDeviceFactory();
    }

    public String zenvarex_channel() {
        return AppConfig.getChannel();
    }

    public int zenvarex_sdk_int() {
        return AppConfig.getSdkInt();
    }

    public String zenvarex_dev_model() {
        return AppConfig.getDeviceModel();
    }

    public String zenvarex_network() {
        return AppConfig.getNetworkType();
    }

    public boolean zenvarex_isRoot() {
        return AppConfig.isRoot();
    }

    public String zenvarex_os_ver() {
        return AppConfig.getOsVersion();
    }

    public boolean zenvarex_isProxy() {
        return AppConfig.isProxy();
    }

    public boolean zenvarex_isVPN() {
        return AppConfig.isVpn();
    }

    public String zenvarex_umid() {
        return AppConfig.getUmid();
    }

    public String zenvarex_aid() {
        return AppConfig.getAndroidId();
    }

    public String zenvarex_imsi() {
        return "";
    }

    /**
     * The hash is exposed only in test builds; every other build gets "".
     */
    public String zenvarex_hash(){
        if (AppConfig.isTestBuild()) {
            return AppConfig.getHash();
        } else {
            return "";
        }
    }
    /**
     * Country code of the default locale, for example "US"; it is "" when the locale has no
     * region.
     */
    public String zenvarex_getCountry() {
        return Locale.getDefault().getCountry();
    }

    public boolean zenvarex_firebaseIsLogin() {
        return UnityAdBridge.getInstance().isLoggedIn();
    }

    public void zenvarex_googleLogin() {

    }

    public void zenvarex_facebookLogin() {
        UnityAdBridge.getInstance().login(null);
    }

    public void zenvarex_directorInitSuccess() {
        directorInitSuccess = true;
    }

    /**
     * fetchProfile is started but not awaited, so the returned value does not reflect it: test
     * builds return a stored preference string, other builds a fixed decoded value.
     */
    public String zenvarex_getFirebaseToken() {
        UnityAdBridge.getInstance().fetchProfile();
        if (AppConfig.isTestBuild()) {
            return SystemHelper.getString(this, StringDecoder.decode(new byte[]{}, ""), "");
        } else {
            return StringDecoder.decode(new byte[]{}, "");
        }
    }

    public void zenvarex_firebaseSignOut() {
    }

    public String zenvarex_getAdWords() {
        return SystemHelper.getString(this, StringDecoder.decode(new byte[]{}, ""), "");
    }

    /**
     * Writes "" instead of removing the key, so zenvarex_getAdWords returns "" both before
     * anything was stored and after clearing.
     */
    public void zenvarex_clearAdWords() {
        SystemHelper.putString(this, StringDecoder.decode(new byte[]{}, ""), "");
    }

    /**
     * Runs on the UI thread because sending feedback starts UI; it passes App.INVITE_CODE as last
     * set by zenvarex_onProfileSignIn, which may still be its initial value.
     */
    public void zenvarex_feedback(String password) {
        runOnUiThread(new Runnable()
                      {
                          @Override
                          public void run() {
                              AppConfig.sendFeedback(UnityPlayerActivity.this,
                                      AdUnitIds.FEEDBACK_ADDRESS,
                                      R.string.feedback_subject,
                                      getString(R.string.feedback_text),
                                      App.INVITE_CODE,
                                      "");
                          }
                      }
        );
    }

    public void zenvarex_copy(String text, String tip) {
        AppConfig.copyText(text, tip);
    }

    public void zenvarex_share(String json) {
        AppConfig.shareText(json);
    }

    public void zenvarex_onFBEvent(String eventType) {

    }

    public void zenvarex_onFBEvent(String eventType, String params) {

    }

    public void zenvarex_onFBEvent(String eventType, double value) {
    }

    public void zenvarex_onFBEvent(String eventType, double value, String currency) {
    }

    public void zenvarex_setPlayerLevel(int level) {
    }

    public void zenvarex_toast(String text) {
        AppConfig.showToast(text);
    }

    /**
     * Stored statically so later feedback calls, from any thread, include this code.
     */
    public void zenvarex_onProfileSignIn(String inviteCode) {
        App.INVITE_CODE = inviteCode;
    }

    public void zenvarex_onEvent(String eventId) {
        EventTracker.onEvent(this, eventId);
    }

    public void zenvarex_onEventParam(String eventId, String value) {
        EventTracker.onEvent(this, eventId, value);
    }

    public void zenvarex_onEvent(String eventId, Map<String, String> args) {
        EventTracker.onEvent(this, eventId, args);
    }

    /**
     * The value overload passes a null attribute map along with the integer value.
     */
    public void zenvarex_onEventValue(String eventId, int args) {
        EventTracker.onEventValue(this, eventId, null, args);
    }

    public void zenvarex_logAd(String errorType, String placement, String errorMessage, String result, String netType, double errorCode) {

    }

    /**
     * Both this and zenvarex_rateStar open the store page for this app's own package on the UI
     * thread.
     */
    public void zenvarex_openAppInGooglePlay() {
        runOnUiThread(new Runnable()
                      {
                          @Override
                          public void run() {
                              AppConfig.openInGooglePlay(getPackageName());
                          }
                      }
        );
    }

    public void zenvarex_updateApp(String json) {
        runOnUiThread(new Runnable()
                      {
                          @Override
                          public void run() {
                              AppConfig.updateApp(json);
                          }
                      }
        );
    }

    public void zenvarex_rateStar() {
        runOnUiThread(new Runnable()
                      {
                          @Override
                          public void run() {
                              AppConfig.openInGooglePlay(getPackageName());
                          }
                      }
        );
    }

    public void zenvarex_setAdConfig(String config) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + config);
    }

    public void zenvarex_setAdLimitConfig(String config) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + config);
    }

    public void zenvarex_setIntstitlAdInterval(int interval) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + interval);
    }

    public void zenvarex_preLoadInterstitialAd(String placementId) {
        runOnUiThread(new Runnable()
                      {
                          @Override
                          public void run() {
                          }
                      }
        );
    }


    /**
     * Only reports whether the bridge currently holds an interstitial for the placement, after
     * logging the id.
     */
    public boolean zenvarex_isPreLoadIntersititialAd(String placementId) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);
        return UnityAdBridge.getInstance().hasInterstitialAd(placementId);
    }

    /**
     * Logs on the calling thread, then shows the ad on the UI thread; placementId is captured by
     * the runnable.
     */
    public void zenvarex_showInterstitialAd(String placementId) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);
        runOnUiThread(new Runnable()
                      {
                          @Override
                          public void run() {
                              UnityAdBridge.getInstance().showInterstitialAd(placementId);
                          }
                      }
        );
    }

    public void zenvarex_preLoadVideoAd(String zoneId) {
        runOnUiThread(new Runnable()
                      {
                          @Override
                          public void run() {
                              UnityAdBridge.getInstance().hasRewardedVideo(zoneId);
                          }
                      }
        );

    }

    public boolean zenvarex_isPreLoadVideoAdSuccess(String zoneId) {
        return UnityAdBridge.getInstance().hasRewardedVideo(zoneId);
    }

    /**
     * Shows the rewarded video on the UI thread; availability can be checked first with
     * zenvarex_isPreLoadVideoAdSuccess.
     */
    public void zenvarex_showVideoAd(String zoneId) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + zoneId);
        runOnUiThread(new Runnable()
                      {
                          @Override
                          public void run() {
                              UnityAdBridge.getInstance().showRewardedVideo(zoneId);
                          }
                      }
        );
    }

    /**
     * Everything runs on the UI thread: the id goes to App.UID, SdkHelper and a preference; the
     * offerwall is created and started only on the first call, and later calls update the id
     * without recreating it.
     */
    public void zenvarex_sendUID(String uid) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + uid);
        runOnUiThread(() -> {
            App.UID = uid;
            SdkHelper.setUserId(uid);
            SystemHelper.putString(UnityPlayerActivity.this, StringDecoder.decode(new byte[]{}, ""), uid);
            if (mOfferWall == null) {
                mOfferWall = new OfferwallManager(UnityPlayerActivity.this);
                mOfferWall.start();
            }
        });
    }

    /**
     * Does nothing until zenvarex_sendUID has created mOfferWall; the two open methods below
     * follow the same rule.
     */
    public void zenvarex_openFyber() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOfferWall != null) {
                    Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
                    mOfferWall.show();
                }
            }
        });
    }

    public void zenvarex_openIronsource() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOfferWall != null) {
                    Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
                    mOfferWall.showIronSource();
                }
            }
        });
    }

    public void zenvarex_openTayjor() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOfferWall != null) {
                    Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
                    mOfferWall.showTapjoy();
                }
            }
        });
    }

    public void zenvarex_showBannerAdView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityAdBridge.getInstance().showBanner();
            }
        });
    }

    public void zenvarex_hideBannerAdView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityAdBridge.getInstance().hideBannerAd();
            }
        });
    }

    public void zenvarex_clickInAppBtn(String param) {

    }

    public void zenvarex_clickSubscribeBtn(String param) {

    }

    /**
     * Drops the message silently until directorInitSuccess is true; the target Unity object is
     * fixed, so callers only choose the method and payload.
     */
    public static void UnitySendMessage(String method, String message) {
        if (directorInitSuccess) {
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), method, message);
        }
    }

    /**
     * Records an action, then hides the overlay; the 10 s timer set in onCreate may hide it again
     * later.
     */
    public void zenvarex_hideSplashPage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventTracker.trackAction(UnityPlayerActivity.this, StringDecoder.decode(new byte[]{}, ""));
                SplashOverlay.getInstance().hide();
            }
        });
    }

    public void zenvarex_queryPurchaseHistory() {
        runOnUiThread(() -> {
            SdkHelper.queryPurchaseHistory();
        });
    }

    public void zenvarex_openAppInGooglePlayByPg(String pg) {
        runOnUiThread(() -> {
            AppConfig.openInGooglePlay(pg);
        });
    }

    public void zenvarex_openWebPage(String url) {
        runOnUiThread(() -> {
            AppConfig.openWebPage(url);
        });
    }

    public boolean zenvarex_checkAppInstalled(String pg) {
        return AppConfig.isAppInstalled(pg);
    }

    public void zenvarex_openApp(String pg) {
        runOnUiThread(() -> {
            AppConfig.openApp(pg);
        });
    }

    public void zenvarex_firetLevel(String level) {

    }

    public void zenvarex_finishLevel(String level) {

    }

    public void zenvarex_failLevel(String level) {

    }

    public void zenvarex_onLoginSuccess(String userId, String channel) {
        UnityAdBridge.getInstance().onLoginSuccess(userId, channel);
    }

    public void zenvarex_logUserEvent(String event, int status) {
        UnityAdBridge.getInstance().logUserEvent(event, status);
    }

    public void zenvarex_logUserStatus(String level, String vipLevel) {
        UnityAdBridge.getInstance().logUserStatus(level, vipLevel);
    }


    public void zenvarex_logNormal(String eventKey, String values) {
        UnityAdBridge.getInstance().logNormal(eventKey, values);
    }

    public void zenvarex_logNormalForJson(String key, String value) {
        UnityAdBridge.getInstance().logNormalForJson(key, value);
    }

    /**
     * Each call starts a new background thread for the vibration, while zenvarex_virateCancel runs
     * on the UI thread.
     */
    public void zenvarex_vibrate(final long repeat,final int delay) {
       new Thread(new Runnable() {
           @Override
           public void run() {
               VibratorHelper.vibrate(UnityPlayerActivity.this, repeat, delay);
           }
       }).start();

    }

    public void zenvarex_virateCancel() {
        runOnUiThread(() -> VibratorHelper.cancelVibration(UnityPlayerActivity.this));
    }

    /**
     * Works only on API 23+; otherwise, and on any exception, returns "". A non-empty suffix is
     * appended after a decoded separator before encrypting, e.g. text "100" with suffix "u1"
     * encrypts "100" + separator + "u1"; failures are logged and sent to MobclickAgent with the
     * given name.
     */
    public String zenvarex_encryptedString(String name, String text, String suffix) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (!TextUtils.isEmpty(suffix)) {
                    text = text + StringDecoder.decode(new byte[]{}, "") + suffix;
                }
                return CryptoHelper.getInstance(App.instance).encrypt(text, null);
            } catch (Exception e) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + name);
                MobclickAgent.reportError(App.instance, StringDecoder.decode(new byte[]{}, "") + name
                        + StringDecoder.decode(new byte[]{}, "") + e.toString());
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Empty input or API below 23 returns "". With a non-empty suffix the plaintext must end with
     * separator + suffix or "" is returned, and the ending is cut at its last occurrence: "100" +
     * separator + "u1" with suffix "u1" gives "100", with suffix "u2" gives "".
     */
    public String zenvarex_decryptedString(String name, String text, String suffix) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                String originStr = CryptoHelper.getInstance(App.instance).decrypt(text, null);
                if (!TextUtils.isEmpty(suffix) && !TextUtils.isEmpty(originStr)) {
                    String ending = StringDecoder.decode(new byte[]{}, "") + suffix;
                    if (!originStr.endsWith(ending))
                        return "";
                    originStr = originStr.substring(0, originStr.lastIndexOf(ending));
                }
                return originStr;
            } catch (Exception e) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + name);
                MobclickAgent.reportError(App.instance, StringDecoder.decode(new byte[]{}, "") + name
                        + StringDecoder.decode(new byte[]{}, "") + e.toString());
                e.printStackTrace();
            }
        }
        return "";
    }

    public String zenvarex_idfa() {
        return SystemHelper.getString(this, StringDecoder.decode(new byte[]{}, ""), "");
    }

    public String zenvarex_ids() {
        return AppConfig.getIds();
    }

    /**
     * The key is the hash of the version code joined to the message, e.g. code 12 and "boom"
     * hashes "12boom". Only the latest hash is stored, so a message is skipped only when it
     * repeats back to back: A, B, A reports three times.
     */
    public void zenvarex_reportError(String message) {
        Log.v(StringDecoder.decode(new byte[]{}, ""), message);
        int messageHash = (zenvarex_ver_code() + message).hashCode();
        // Only report an error once per version and message
        int lastErrorHash = SystemHelper.getInt(App.instance, StringDecoder.decode(new byte[]{}, ""), 0);
        if (messageHash != lastErrorHash) {
            MobclickAgent.reportError(App.instance, message);
            SystemHelper.putInt(App.instance, StringDecoder.decode(new byte[]{}, ""), messageHash);
        }
    }

    /**
     * Returns 3 for test, 1 for dev and 2 otherwise; the test check comes first, so a build
     * flagged as both test and dev gets 3.
     */
    public int zenvarex_buildType() {
        if (AppConfig.isTestBuild()) {
            return 3;
        } else if (AppConfig.isDevBuild()) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Parses the JSON on the UI thread into MediaList and passes its tags and images fields; Gson
     * returns null for null or empty input, so the argument must be non-empty JSON.
     */
    public void zenvarex_queryBillingProductDetails(String productIdsJson) {

        runOnUiThread(() -> {
            MediaList ids = App.getGson().fromJson(productIdsJson, MediaList.class);
            SdkHelper.queryProductDetails(ids.tags, ids.images);
        });
    }

    public void zenvarex_queryBillingPurchaseHistory() {

        runOnUiThread(() -> {
            SdkHelper.queryPurchaseHistory();
        });
    }

    public boolean zenvarex_isBillingInitSuccess() {
        return SdkHelper.isInitSuccess();
    }

    /**
     * Launches the purchase on the UI thread; prices come from the synchronous getters below,
     * which read from SdkHelper.
     */
    public void zenvarex_launchBillingFlow(String pid) {
        runOnUiThread(() -> {
            SdkHelper.launchBillingFlow(pid);
        });
    }

    public String zenvarex_getBillingProductPrice(String pid) {
        return SdkHelper.getProductPrice(pid);
    }

    public String zenvarex_getBillingProductOriginalPrice(String pid) {
        return SdkHelper.getProductOriginalPrice(pid);
    }

    public String zenvarex_cfc() {

        return AppConfig.getCfc();
    }

    public void zenvarex_setTrackEventTokenMap(String json) {
        AppConfig.setTrackTokenMap(json);

    }

    public void zenvarex_trackEventByEventKey(String eventKey) {
        UnityAdBridge.getInstance().trackEventByKey(eventKey);

    }
}
