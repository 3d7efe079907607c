/*
 * Wraps the AppsFlyerLib ad interface in a singleton that relays video, interstitial and banner
 * events to listeners the app sets. init hands the library its activity and container, then
 * registers one wrapper per ad kind. Each wrapper reads the matching field when an event arrives,
 * so app listeners may be set or replaced at any time, and an event that arrives while no listener
 * is set is dropped. Show and click events of every kind are also reported to Umeng through
 * trackEvent before being relayed, while the has, show and hide methods pass straight through to
 * the library.
 */
package app.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.appsflyer.independent.AppsFlyerLib;
import com.appsflyer.independent.ad.AdListener;
import com.zenvarex.four.App;
import com.umeng.analytics.MobclickAgent;

import codec.StringDecoder;

public class AdManager {
	private static final String TAG = StringDecoder.decode(new byte[]{}, "");
	/**
	 * Created eagerly at class load, so getInstance never returns null and every caller shares the
	 * three listener fields below.
	 */
	private static final AdManager instance = new AdManager();
	private AdListener bannerAdListener = null; // 横幅广告事件回调接口
	private AdListener interstitialAdListener = null; // 插页广告事件回调接口
	private AdListener videoAdListener = null; // 视频广告事件回调接口
	
	private AdManager() {
	}
	
	public static AdManager getInstance() {
        return instance;
    }
	
	/**
	 * Library listeners are registered only here, so no ad event reaches the app listeners until
	 * this has run; calling it again repeats the library init and all three registrations.
	 */
	public void init(Activity activity, ViewGroup parent) {
		AppsFlyerLib.getInstance().init(activity, parent);
		registerVideoListener(activity);
		registerInterstitialListener(activity);
		registerBannerListener(activity, parent);
	}
	
	public boolean hasRewardedVideo(String id) {
		return AppsFlyerLib.getInstance().hasRewardedVideo(id);
	}
	
	public void showRewardedVideo(String id) {
		AppsFlyerLib.getInstance().showRewardedVideo(id);
	}

	public boolean hasInterstitialAd(String id) {
		return AppsFlyerLib.getInstance().hasInterstitialAd(id);
	}

	public void showInterstitialAd(String id) {
		AppsFlyerLib.getInstance().showInterstitialAd(id);
	}

	/**
	 * The position value is handed to the library unchanged; UnityAdBridge always passes 1.
	 */
	public void showBannerAd(int pos) {
		AppsFlyerLib.getInstance().showBannerAd(pos);
	}

	public void hideBannerAd() {
		AppsFlyerLib.getInstance().hideBannerAd();
	}

	/**
	 * The setters only store the listener and take effect because the wrappers read these fields
	 * on each event; passing null silences that ad kind's callbacks without unregistering
	 * anything.
	 */
	public void setBannerAdListener(AdListener adListener) {
		bannerAdListener = adListener;
	}

	public void setInterstitialAdListener(AdListener adListener) {
		interstitialAdListener = adListener;
	}

	public void setVideoAdListener(AdListener adListener) {
		videoAdListener = adListener;
	}
	
	
	/**
	 * Each callback forwards the mediator string unchanged to videoAdListener when one is set and
	 * otherwise drops the event.
	 */
	private void registerVideoListener(Activity activity) {
		AppsFlyerLib.getInstance().setVideoAdListener(new AdListener() {
			@Override
			public void onAdLoaded(String mediator) {
				if (videoAdListener != null) {
					videoAdListener.onAdLoaded(mediator);
				}
			}
			@Override
			public void onAdLoadFailed(String mediator) {
				if (videoAdListener != null) {
					videoAdListener.onAdLoadFailed(mediator);
				}
			}
			// The analytics call runs before the null check, so show events are counted even with
			// no app listener; its arguments are fixed decoded strings, not the mediator passed
			// in.
			@Override
			public void onAdShow(String mediator) {
				AdManager.this.trackEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
				if (videoAdListener != null) {
					videoAdListener.onAdShow(mediator);
				}
			}
			@Override
			public void onAdClicked(String mediator) {
				AdManager.this.trackEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
				if (videoAdListener != null) {
					videoAdListener.onAdClicked(mediator);
				}
			}
			// AdManager keeps no reward state, so the listener alone decides what a rewarded event
			// means.
			@Override
			public void onAdRewarded(String mediator) {
				if (videoAdListener != null) {
					videoAdListener.onAdRewarded(mediator);
				}
			}
			@Override
			public void onAdClosed(String mediator) {
				if (videoAdListener != null) {
					videoAdListener.onAdClosed(mediator);
				}
			}
		});
	}

	/**
	 * Same relay as the video wrapper: show and click are tracked first, then each event goes to
	 * interstitialAdListener if it is not null.
	 */
	private void registerInterstitialListener(Activity activity) {
		AppsFlyerLib.getInstance().setInterstitialAdListener(new AdListener() {
			@Override
			public void onAdLoaded(String mediator) {
				if (interstitialAdListener != null) {
					interstitialAdListener.onAdLoaded(mediator);
				}
			}
			@Override
			public void onAdLoadFailed(String mediator) {
				if (interstitialAdListener != null) {
					interstitialAdListener.onAdLoadFailed(mediator);
				}
			}
			@Override
			public void onAdShow(String mediator) {
				AdManager.this.trackEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
				if (interstitialAdListener != null) {
					interstitialAdListener.onAdShow(mediator);
				}
			}
			@Override
			public void onAdClicked(String mediator) {
				AdManager.this.trackEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
				if (interstitialAdListener != null) {
					interstitialAdListener.onAdClicked(mediator);
				}
				
			}
			@Override
			public void onAdRewarded(String mediator) {
				if (interstitialAdListener != null) {
					interstitialAdListener.onAdRewarded(mediator);
				}
			}
			@Override
			public void onAdClosed(String mediator) {
				if (interstitialAdListener != null) {
					interstitialAdListener.onAdClosed(mediator);
				}
			}
		});
	}

	/**
	 * Banner wrapper with the same pattern, forwarding all six events to bannerAdListener.
	 */
	private void registerBannerListener(Activity activity, ViewGroup parent) {
		AppsFlyerLib.getInstance().setBannerAdListener(new AdListener() {
			@Override
			public void onAdLoaded(String mediator) {
				if (bannerAdListener != null) {
					bannerAdListener.onAdLoaded(mediator);
				}
			}
			@Override
			public void onAdLoadFailed(String mediator) {
				if (bannerAdListener != null) {
					bannerAdListener.onAdLoadFailed(mediator);
				}
			}
			@Override
			public void onAdShow(String mediator) {
				AdManager.this.trackEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
				if (bannerAdListener != null) {
					bannerAdListener.onAdShow(mediator);
				}
			}
			@Override
			public void onAdClicked(String mediator) {
				AdManager.this.trackEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
				if (bannerAdListener != null) {
					bannerAdListener.onAdClicked(mediator);
				}
			}
			@Override
			public void onAdRewarded(String mediator) {
				if (bannerAdListener != null) {
					bannerAdListener.onAdRewarded(mediator);
				}
			}
			@Override
			public void onAdClosed(String mediator) {
				if (bannerAdListener != null) {
					bannerAdListener.onAdClosed(mediator);
				}
			}
		});
	}

	// Reports an ad event to Umeng analytics
	private void trackEvent(String mediator, String adPos, String adType) {
		// The Umeng event id is the first two arguments joined by a decoded separator, the third
		// is sent as the event value, and App.instance supplies the context.
		MobclickAgent.onEvent(App.instance, mediator + StringDecoder.decode(new byte[]{}, "") + adPos, adType);
	}
}
