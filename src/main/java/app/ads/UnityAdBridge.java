/*
 * Connects the Unity game to the ad, analytics, billing and login libraries through one singleton.
 * init(Application) stores the context and configures AppsFlyerLib with app and ad-unit ids;
 * initAds then sets the app listeners on AdManager, starts SdkHelper billing, initializes
 * AdManager and builds the default login callback. Results come back to Unity as strings or JSON,
 * and those sent through the private UnitySendMessage are dropped until markUnityReady is called.
 * The rewardGranted flag decides whether a closed video earns a reward message.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import login.LoginHelper;
import app.login.LoginListener;
import sdk.analytics.Logger;

import com.appsflyer.independent.AppsFlyerLib;
import com.appsflyer.independent.ad.AdListener;
import com.zenvarex.four.AdUnitIds;
import com.zenvarex.four.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

import org.json.JSONObject;

import billing.SdkHelper;
import billing.SdkHelperCallback;
import codec.StringDecoder;

public class UnityAdBridge {
	/**
	 * Assigned in the constructor, which runs while the static instance is initialized, so it is
	 * set before any method can log.
	 */
	private static String TAG = "";
	private static final UnityAdBridge instance = new UnityAdBridge();
	private Context context;
	/**
	 * Stays false until markUnityReady; messages routed through the private UnitySendMessage
	 * before then are discarded, not queued.
	 */
	private boolean unityReady = false;
	/**
	 * Cleared when a video is shown or requested, set by the rewarded callback and read when the
	 * video closes.
	 */
	private boolean rewardGranted = false;
	private LoginListener loginCallback;

	private UnityAdBridge() {
		TAG = StringDecoder.decode(new byte[]{}, "");
	}

	public static UnityAdBridge getInstance() {
		return instance;
	}

	private Context getContext() {
		return context;
	}

	/**
	 * Tests the FLAG_DEBUGGABLE bit of the application flags; ctx must not be null.
	 */
	public static boolean isDebug(Context ctx) {
		return (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/**
	 * Must run before any message to Unity, because UnitySendMessage passes the stored context to
	 * isDebug and a null context there throws.
	 */
	public void init(Application ctx) {
		context = ctx;

		String appId = AdUnitIds.appId;
		String applovinBanner = StringDecoder.decode(new byte[]{}, "");
		String applovinInterstitial = StringDecoder.decode(new byte[]{}, "");
		String admobBanner = StringDecoder.decode(new byte[]{}, "");
		String admobInterstitial = StringDecoder.decode(new byte[]{}, "");
		// Debuggable builds on a matching mediation SDK use alternate ids
		if (isDebug(context)) {
			// The alternate ids apply only when both conditions hold; a release build, or a debug
			// build on another mediation SDK, keeps AdUnitIds.appId and the first set of decoded
			// ids.
			if (TextUtils.equals(StringDecoder.decode(new byte[]{}, ""),
					AppsFlyerLib.getInstance().mediationSdk())) {
				appId = StringDecoder.decode(new byte[]{}, "");
				applovinBanner = StringDecoder.decode(new byte[]{}, "");
				applovinInterstitial = StringDecoder.decode(new byte[]{}, "");
				admobBanner = StringDecoder.decode(new byte[]{}, "");
				admobInterstitial = StringDecoder.decode(new byte[]{}, "");
			}
		}

		// The setters are chained, each returning the object the next call is made on, and
		// setMediation receives whichever id set was chosen above.
		AppsFlyerLib.getInstance()
				.setEvents(ctx)
				.setUM(ctx, AdUnitIds.cID)
				.setAdjust(ctx, StringDecoder.decode(new byte[]{}, ""))
				.setMediation(ctx, appId, applovinBanner,
						applovinInterstitial, admobBanner, admobInterstitial);
	}

	/**
	 * AdManager's wrappers read these fields per event, so setting them before AdManager.init
	 * means they are in place once the wrappers are registered; the login callback is built last,
	 * and until then login(null) has nothing to fall back on.
	 */
	public void initAds(Activity activity, ViewGroup parent) {
		AdManager.getInstance().setVideoAdListener(new AdListener() {
			@Override
			public void onAdLoaded(String mediator) {
			}
			@Override
			public void onAdLoadFailed(String mediator) {
			}
			// Clearing the flag on show keeps a reward from an earlier video from carrying into
			// this one's close.
			@Override
			public void onAdShow(String mediator) {
				rewardGranted = false;
				UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), mediator);
			}
			@Override
			public void onAdClicked(String mediator) {
				UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), mediator);
			}
			@Override
			public void onAdRewarded(String mediator) {
				rewardGranted = true;
			}
			// Sends the reward message only if onAdRewarded ran since the show, then always sends
			// the close message: show, rewarded, closed gives two messages; show, closed gives
			// one.
			@Override
			public void onAdClosed(String mediator) {
				if (rewardGranted) {
					UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), mediator);
				}
				UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), mediator);
			}
		});
		AdManager.getInstance().setInterstitialAdListener(new AdListener() {
			@Override
			public void onAdLoaded(String mediator) {
			}
			@Override
			public void onAdLoadFailed(String mediator) {
			}
			@Override
			public void onAdShow(String mediator) {
			}
			@Override
			public void onAdClicked(String mediator) {
			}
			@Override
			public void onAdRewarded(String mediator) {
			}
			@Override
			public void onAdClosed(String mediator) {
				// Calls UnityPlayerActivity directly, so this message skips the debug log and the
				// unityReady check of the private UnitySendMessage.
				UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
			}
		});
		// Every banner callback is empty, so banner events are received and discarded here.
		AdManager.getInstance().setBannerAdListener(new AdListener() {
			@Override
			public void onAdLoaded(String mediator) {
			}
			@Override
			public void onAdLoadFailed(String mediator) {
			}
			@Override
			public void onAdShow(String mediator) {
			}
			@Override
			public void onAdClicked(String mediator) {
			}
			@Override
			public void onAdRewarded(String mediator) {
			}
			@Override
			public void onAdClosed(String mediator) {
			}
		});
		SdkHelper.init(activity, new SdkHelperCallback() {
			@Override
			public void onResult(int code) {
				// The result code is sent as its decimal string, so 0 becomes "0".
				UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), code+"");
			}

			@Override
			public void onMessage(String s) {
				UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), s);
			}

			@Override
			public void onSkuDetails(String sku, String skuDetails) {
				// Packs the sku, its details string and the package name into one JSON object; a
				// JSON error is printed and nothing is sent.
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put(StringDecoder.decode(new byte[]{}, ""), sku);
					jsonObject.put(StringDecoder.decode(new byte[]{}, ""), skuDetails);
					jsonObject.put(StringDecoder.decode(new byte[]{}, ""), context.getPackageName());
					UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), jsonObject.toString());
				}catch (Exception e){
					e.printStackTrace();
				}
			}

			@Override
			public void onDone() {

			}
		});
		AdManager.getInstance().init(activity, parent);

		initLoginCallback();
	}

	public void markUnityReady() {
		unityReady = true;
	}

	public boolean hasRewardedVideo(String id) {
		return AdManager.getInstance().hasRewardedVideo(id);
	}

	public void showRewardedVideo(String id) {
		// Also cleared here, before the request, so the flag is false even if onAdShow never fires
		// for this video.
		rewardGranted = false;
		AdManager.getInstance().showRewardedVideo(id);
	}

	public boolean hasInterstitialAd(String id) {
		return AdManager.getInstance().hasInterstitialAd(id);
	}

	public void showInterstitialAd(String id) {
		AdManager.getInstance().showInterstitialAd(id);
	}

	public void showBanner() {
		AdManager.getInstance().showBannerAd(1);
	}

	public void hideBannerAd() {
		AdManager.getInstance().hideBannerAd();
	}

	/**
	 * The lifecycle methods forward the activity to AppsFlyerLib and keep no state here.
	 */
	public void onResume(Activity activity) {
		AppsFlyerLib.getInstance().onResume(activity);
	}

	public void onPause(Activity activity) {
		AppsFlyerLib.getInstance().onPause(activity);
	}

	public void onDestroy(Activity activity) {
		AppsFlyerLib.getInstance().onDestroy(activity);
	}

	public boolean isBillingTestPackName(Context context) {
		return AppsFlyerLib.getInstance().isBillingTestPackName(context);
	}

	/**
	 * These tracking and logging calls pass their arguments unchanged to AppsFlyerLib.
	 */
	public void trackEventByKey(String eventKey) {
		AppsFlyerLib.getInstance().adjustTrackEventByEventKey(eventKey);
	}

	public void setTrackEventTokenMap(
			Map<String, String> tokenMap) {
		AppsFlyerLib.getInstance().adjustSetTrackEventTokenMap(tokenMap);
	}

	public void onLoginSuccess(String userId, String channel) {
		AppsFlyerLib.getInstance().onLoginSuccess(userId, channel);
	}

	public void logUserEvent(String event, int status) {
		AppsFlyerLib.getInstance().logUserEvent(event, status);
	}

	public void logUserStatus(String level, String vipLevel) {
		AppsFlyerLib.getInstance().logUserStatus(level, vipLevel);
	}

	public void logNormal(String eventKey, String values) {
		AppsFlyerLib.getInstance().logNormal(eventKey, values);
	}

	public void logNormalForJson(String key, String value) {
		AppsFlyerLib.getInstance().logNormalForJson(key, value);
	}

	private void initLoginCallback() {
		// Each login result becomes a string sent to Unity through the readiness-gated
		// UnitySendMessage.
		this.loginCallback = new LoginListener() {
			@Override
			public void onUserIdSaved(String userId, String token) {
				// A JSON error skips both the log and the message, so Unity hears nothing for that
				// result.
				try {
					JSONObject obj = new JSONObject();
					obj.put(StringDecoder.decode(new byte[]{}, ""), true);
					obj.put(StringDecoder.decode(new byte[]{}, ""), userId);
					obj.put(StringDecoder.decode(new byte[]{}, ""), token);
					String json = obj.toString();
					Logger.v(StringDecoder.decode(new byte[]{}, ""),
							StringDecoder.decode(new byte[]{}, "") + json);
					UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), json);
				} catch (Exception ignored) {
				}
			}

			@Override
			public void onError(String message, String detail) {
				// The failure object mirrors the success one, with a false flag, the message in
				// the second field and an empty string in the third; detail is not sent.
				try {
					JSONObject obj = new JSONObject();
					obj.put(StringDecoder.decode(new byte[]{}, ""), false);
					obj.put(StringDecoder.decode(new byte[]{}, ""), message);
					obj.put(StringDecoder.decode(new byte[]{}, ""), "");
					String json = obj.toString();
					Logger.v(StringDecoder.decode(new byte[]{}, ""),
							StringDecoder.decode(new byte[]{}, "") + json);
					UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), json);
				} catch (Exception ignored) {
				}
			}

			@Override
			public void onProfileReceived(JSONObject profile) {
				Logger.v(StringDecoder.decode(new byte[]{}, ""),
						StringDecoder.decode(new byte[]{}, "") + profile.toString());
				UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), profile.toString());
			}
		};
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LoginHelper.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	// Falls back to the default callback when none is given
	public void login(LoginListener callback) {
		// If initAds has not run, the fallback field is still null, and that null is what
		// LoginHelper receives.
		LoginListener activeCallback = callback != null ? callback : this.loginCallback;
		LoginHelper.getInstance().login(activeCallback);
	}

	public boolean isLoggedIn() {
		return LoginHelper.getInstance().isLoggedIn();
	}

	public void fetchProfile() {
		LoginHelper.getInstance().fetchProfile();
	}

	private void UnitySendMessage(String method, String msg) {
		// The log runs in debuggable builds before the readiness check, so dropped messages are
		// still logged.
		if (isDebug(getContext())) {
			Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + method + " " + msg);
		}

		// Messages are only forwarded once Unity has signalled it is ready
		if (unityReady) {
			try {
				// The first argument names the target Unity object; any exception from the send is
				// swallowed, so it never reaches the ad or login callback that made it.
				UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), method, msg);
			} catch (Exception ignored) {
			}
		}
	}
}
