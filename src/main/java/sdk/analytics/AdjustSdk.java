/*
 * Starts the Adjust SDK and sends app events to it by key. init registers the Application with
 * AdjustRegistry and f_2. When a token is given, it builds a sandbox or production config from the
 * debuggable flag and installs an attribution listener, which stores the network in SdkPrefs and
 * passes the attribution fields to f_2. The first non-organic network is saved once and reused on
 * later launches. The trackEvent variants look up an Adjust event token for each key in the map
 * given to setTokenMap, then build and send the event in sendEvent.
 */
package sdk.analytics;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.appsflyer.events.f_2;

import java.util.HashMap;
import java.util.Map;

import marketing.AdjustRegistry;
import marketing.SdkPrefs;

public class AdjustSdk {

    private static final String TAG = "appsflyer_AdjustSdk";

    /**
     * Optional extra listener, called inside the installed attribution callback after the network
     * has been stored. Null means none; setOnAttributionChangedListener replaces it.
     */
    private static OnAttributionChangedListener onAttributionChangedListener = null;

    /**
     * Revenue is attached only when rev >= 0 and a currency is given;
     * callers pass -1 to mean no revenue. Always returns true once the event is handed to Adjust.
     */
    private static boolean sendEvent(String key,
                                     String token,
                                     double rev,
                                     String currency,
                                     String orderId) {
        AdjustEvent event = new AdjustEvent(token);
        if (rev >= 0 && !TextUtils.isEmpty(currency)) {
            event.setRevenue(rev, currency);
        }
        if (!TextUtils.isEmpty(orderId)) {
            event.setOrderId(orderId);
        }
        Adjust.trackEvent(event);
        // Logs the key, token and event fields only when the app is debuggable.
        if (SdkPrefs.isDebug(AdjustRegistry.getContext())) {
            Log.v(TAG,
                  "trackEvent: k--v:" + key + "--" + token + " rev:" + rev + " currency:" + currency +
                  " orderId:" + orderId);
        }
        return true;
    }

    /**
     * Must run before the tracking methods, which read the context and token map from
     * AdjustRegistry. With a null token, Adjust.onCreate is not called, but the saved-channel and
     * version reporting below still run.
     */
    public static void init(final Application app, String token) {
        AdjustRegistry.init(app);
        f_2.init(app);
        if (token != null) {
            boolean debug = SdkPrefs.isDebug(app);
            // Debuggable builds report to the sandbox environment with verbose logging; other
            // builds report to production.
            String environment = debug ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
            AdjustConfig config = new AdjustConfig(app, token, environment);
            if (debug) {
                config.setLogLevel(LogLevel.VERBOSE);
            }
            config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
                @Override
                public void onAttributionChanged(AdjustAttribution adjustAttribution) {
                    try {
                        // An empty network leaves both stored values untouched, but the custom
                        // listener and the attribution report below still run.
                        if (!TextUtils.isEmpty(adjustAttribution.network)) {
                            Log.v(TAG, "adjust_onAttributionChanged: " + adjustAttribution.network);
                            SdkPrefs.putString(AdjustRegistry.getContext(), "KEY_ADJUST_NETWORK", adjustAttribution.network);
                            String lowerNetwork = adjustAttribution.network.toLowerCase();
                            // Saves and passes on the network only if it is not organic, compared
                            // in lower case, and no non-organic network was saved earlier, so the
                            // first one wins. For example, "Organic" is skipped, and after "NetA"
                            // is saved, a later "NetB" only updates KEY_ADJUST_NETWORK.
                            if (!TextUtils.isEmpty(lowerNetwork) &&
                                !TextUtils.equals(lowerNetwork, "organic") &&
                                TextUtils.isEmpty(SdkPrefs.getString(AdjustRegistry.getContext(), "KEY_ADJUST_NO_ORGANIC_NETWORK", ""))) {
                                SdkPrefs.putString(AdjustRegistry.getContext(), "KEY_ADJUST_NO_ORGANIC_NETWORK", adjustAttribution.network);
                                f_2.c(
                                        "SdkChannel",
                                        adjustAttribution.network,
                                        true
                                );
                            }
                        }
                        // Shares the try above, so an exception in the storing steps skips the
                        // custom listener.
                        if (onAttributionChangedListener != null) {
                            onAttributionChangedListener.onAttributionChanged(adjustAttribution);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A separate try, so a failure in the first block still lets the attribution
                    // fields be passed on. Null fields go into the map as null values.
                    try {
                        Map<String, Object> props = new HashMap<>();
                        props.put("trackerToken", adjustAttribution.trackerToken);
                        props.put("trackerName", adjustAttribution.trackerName);
                        props.put("network", adjustAttribution.network);
                        props.put("campaign", adjustAttribution.campaign);
                        props.put("adgroup", adjustAttribution.adgroup);
                        props.put("creative", adjustAttribution.creative);
                        props.put("clickLabel", adjustAttribution.clickLabel);
                        props.put("adid", adjustAttribution.adid);
                        props.put("costType", adjustAttribution.costType);
                        props.put("costAmount", adjustAttribution.costAmount);
                        props.put("costCurrency", adjustAttribution.costCurrency);
                        f_2.b(
                                "adjust_attribution",
                                props,
                                true
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            Adjust.onCreate(config);
        }
        Log.v(TAG, "adjust_version: 1.0.22");
        // A network saved on an earlier run takes priority. Otherwise the current attribution is
        // read: a null attribution gives an empty network and nothing is sent, while a non-organic
        // network is passed on without being saved.
        String noOrganicNetwork = getNoOrganicNetwork();
        if (!TextUtils.isEmpty(noOrganicNetwork)) {
            f_2.c(
                    "SdkChannel",
                    noOrganicNetwork,
                    true
            );
        } else {
            try {
                AdjustAttribution adjustAttribution = Adjust.getAttribution();
                String network = adjustAttribution != null ? adjustAttribution.network : "";
                Log.v(TAG, "adjust_onAttribution: " + network);
                if (!TextUtils.isEmpty(network)) {
                    String lowerNetwork = network.toLowerCase();
                    if (!TextUtils.equals(lowerNetwork, "organic")) {
                        f_2.c(
                                "SdkChannel",
                                network,
                                true
                        );
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reports this wrapper's version, and in the next call the Adjust SDK's own version
        // string, under the same event name.
        f_2.h("newbyear_lib_ver", new HashMap<String, Object>(){
            {
                put("name", "marketing_adjust");
                put("value", "1.0.22");
            }
        });
        f_2.h("newbyear_lib_ver", new HashMap<String, Object>(){
            {
                put("name", "adjust");
                put("value", Adjust.getSdkVersion());
            }
        });
    }

    /**
     * Empty until the attribution listener has saved a non-organic network.
     */
    public static String getNoOrganicNetwork() {
        return SdkPrefs.getString(AdjustRegistry.getContext(), "KEY_ADJUST_NO_ORGANIC_NETWORK", "");
    }

    /**
     * The last non-empty network the listener saw, organic included, or empty if none has been
     * seen yet.
     */
    public static String getNetwork() {
        return SdkPrefs.getString(AdjustRegistry.getContext(), "KEY_ADJUST_NETWORK", "");
    }

    /**
     * Pairs with onPause below; both only forward to Adjust.
     */
    public static void onResume() {
        Adjust.onResume();
    }

    public static void onPause() {
        Adjust.onPause();
    }

    public static void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        onAttributionChangedListener = listener;
    }

    /**
     * Returns false and logs at DEBUG when the key has no entry in the token map. Otherwise it
     * returns the result of sendEvent.
     */
    public static boolean trackEvent(String key,
                                     double rev,
                                     String currency,
                                     String orderId) {
        if (AdjustRegistry.getTokenMap().containsKey(key)) {
            String token = AdjustRegistry.getTokenMap().get(key);
            return sendEvent(key, token, rev, currency, orderId);
        } else {
            Log.d(TAG, "no token by key: " + key);
            return false;
        }
    }

    /**
     * Sends the event without an order id.
     */
    public static boolean trackEvent(String key, double rev, String currency) {
        return trackEvent(key, rev, currency, null);
    }

    /**
     * A revenue of -1 with a null currency makes sendEvent attach no revenue.
     */
    public static boolean trackEventSimple(String key) {
        return trackEvent(key, -1, null, null);
    }

    /**
     * A null map is replaced by an empty one, so later lookups find no key instead of failing.
     */
    public static void setTokenMap(Map<String, String> newTokenMap) {
        AdjustRegistry.setTokenMap(newTokenMap != null ? newTokenMap : new HashMap<String, String>());
    }

    /**
     * 与trackEvent相同，仅在未配置token时以INFO级别打印log
     */
    public static boolean trackEventQuietly(String key,
                                            double rev,
                                            String currency,
                                            String orderId) {
        if (AdjustRegistry.getTokenMap().containsKey(key)) {
            String token = AdjustRegistry.getTokenMap().get(key);
            return sendEvent(key, token, rev, currency, orderId);
        } else {
            Log.i(TAG, "no token by key: " + key);
            return false;
        }
    }

    public static boolean trackEventQuietly(String key, double rev, String currency) {
        return trackEventQuietly(key, rev, currency, null);
    }

    /**
     * Revenue-free form of the quiet variant, passing -1 and nulls as trackEventSimple does.
     */
    public static boolean trackEventQuietlySimple(String key) {
        return trackEventQuietly(key, -1, null, null);
    }
}
