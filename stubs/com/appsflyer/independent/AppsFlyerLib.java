// Stand-in for the publishing SDK's facade. Analytics calls are handed to the project's own
// modules (PublishSdk, AdjustSdk) and the event reporter f_2; ads are played locally: video and
// interstitial are loaded at init, a show runs shown -> (video: rewarded) -> closed and loads
// again, and the banner is a plain view shown in the parent.
package com.appsflyer.independent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.appsflyer.events.f_2;
import com.appsflyer.independent.ad.AdListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import sdk.analytics.AdjustSdk;
import sdk.analytics.PublishSdk;

public class AppsFlyerLib {

    private static final String MEDIATOR = "local";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private AdListener videoListener;
    private AdListener interstitialListener;
    private AdListener bannerListener;
    private boolean videoLoaded;
    private boolean interstitialLoaded;
    private ViewGroup parent;
    private View banner;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib setEvents(Context context) {
        f_2.init(context);
        return this;
    }

    public AppsFlyerLib setUM(Application app, String key) {
        PublishSdk.init(app, key);
        return this;
    }

    public AppsFlyerLib setAdjust(Application app, String token) {
        AdjustSdk.init(app, token);
        return this;
    }

    public AppsFlyerLib setMediation(Context context, String appId, String applovinBanner, String applovinInterstitial,
                                     String admobBanner, String admobInterstitial) {
        return this;
    }

    public String mediationSdk() {
        return MEDIATOR;
    }

    // The local player knows no billing test packages
    public boolean isBillingTestPackName(Context context) {
        return false;
    }

    public void init(Activity activity, ViewGroup parent) {
        this.parent = parent;
        loadVideo();
        loadInterstitial();
    }

    private void loadVideo() {
        videoLoaded = true;
        if (videoListener != null) videoListener.onAdLoaded(MEDIATOR);
    }

    private void loadInterstitial() {
        interstitialLoaded = true;
        if (interstitialListener != null) interstitialListener.onAdLoaded(MEDIATOR);
    }

    public void setVideoAdListener(AdListener listener) {
        videoListener = listener;
    }

    public void setInterstitialAdListener(AdListener listener) {
        interstitialListener = listener;
    }

    public void setBannerAdListener(AdListener listener) {
        bannerListener = listener;
    }

    public boolean hasRewardedVideo(String id) {
        return videoLoaded;
    }

    public boolean hasInterstitialAd(String id) {
        return interstitialLoaded;
    }

    public void showRewardedVideo(String id) {
        if (!videoLoaded) {
            videoListener.onAdLoadFailed(MEDIATOR);
            return;
        }
        videoLoaded = false;
        videoListener.onAdShow(MEDIATOR);
        videoListener.onAdRewarded(MEDIATOR);
        videoListener.onAdClosed(MEDIATOR);
        loadVideo();
    }

    public void showInterstitialAd(String id) {
        if (!interstitialLoaded) {
            interstitialListener.onAdLoadFailed(MEDIATOR);
            return;
        }
        interstitialLoaded = false;
        interstitialListener.onAdShow(MEDIATOR);
        interstitialListener.onAdClosed(MEDIATOR);
        loadInterstitial();
    }

    // pos 1 is the bottom of the screen, any other the top
    public void showBannerAd(int pos) {
        if (parent == null || banner != null) {
            return;
        }
        banner = new View(parent.getContext());
        banner.setBackgroundColor(Color.rgb(240, 240, 240));
        parent.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150,
                pos == 1 ? Gravity.BOTTOM : Gravity.TOP));
        bannerListener.onAdShow(MEDIATOR);
    }

    public void hideBannerAd() {
        if (banner == null) {
            return;
        }
        parent.removeView(banner);
        banner = null;
        bannerListener.onAdClosed(MEDIATOR);
    }

    public void onResume(Activity activity) {
        PublishSdk.onResume(activity);
        AdjustSdk.onResume();
    }

    public void onPause(Activity activity) {
        PublishSdk.onPause(activity);
        AdjustSdk.onPause();
    }

    public void onDestroy(Activity activity) {
        hideBannerAd();
    }

    public void adjustTrackEventByEventKey(String key) {
        AdjustSdk.trackEventSimple(key);
    }

    public void adjustSetTrackEventTokenMap(Map<String, String> map) {
        AdjustSdk.setTokenMap(map);
    }

    public void onLoginSuccess(String userId, String channel) {
        Map<String, Object> props = new HashMap<>();
        props.put("user_id", userId);
        props.put("channel", channel);
        f_2.b("login_success", props, true);
    }

    public void logUserEvent(String event, int status) {
        Map<String, Object> props = new HashMap<>();
        props.put("status", status);
        f_2.b(event, props, true);
    }

    public void logUserStatus(String level, String vipLevel) {
        Map<String, Object> props = new HashMap<>();
        props.put("level", level);
        props.put("vip_level", vipLevel);
        f_2.b("user_status", props, true);
    }

    public void logNormal(String eventKey, String values) {
        f_2.c(eventKey, values, true);
    }

    public void logNormalForJson(String key, String json) {
        Map<String, Object> props = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String name = it.next();
                props.put(name, object.get(name));
            }
        } catch (Exception e) {
            props.put("value", json);
        }
        f_2.b(key, props, true);
    }
}
