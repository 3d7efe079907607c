/*
 * Reads the install referrer through the Play Install Referrer client once per process, and
 * reconnects when the service drops. When a referrer is found, handleReferrer reports a fixed set
 * of its query parameters to EventTracker. It then stores the referrer, cut to 1024 characters,
 * through SystemHelper, and passes it once to the listener held in GsonHolder. The static
 * referrerHandled flag, retryCount and handler are shared by all reconnect attempts and are never
 * reset.
 */
package com.zenvarex.four;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import codec.StringDecoder;
import app.common.GsonHolder;
import app.util.EventTracker;
import app.util.SystemHelper;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdsInitializer {
    public static String TAG = "";

    static {
        // The static block assigns TAG, so TAG holds the decoded value before any instance logs
        // with it.
        TAG = StringDecoder.decode(new byte[]{}, "");
    }

    private InstallReferrerClient referrerClient;

    /**
     * Set only after a non-empty referrer has been handled without an exception; it keeps the
     * disconnect callback from making more immediate reconnects.
     */
    private static boolean referrerHandled = false;
    /**
     * Counts reconnects made from the disconnect callback. Values below 100 retry at once, and at
     * 120 retrying stops.
     */
    private static int retryCount = 0;

    /**
     * The no-argument Handler binds to the looper of the thread that loads this class, so that
     * thread needs a Looper (for example, the main thread).
     */
    private static final Handler handler = new Handler();

    /**
     * Kept so that the same delayed retry can be cancelled with removeCallbacks once the retry
     * limit is reached.
     */
    private Runnable runnable = null;

    public static AdsInitializer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private AdsInitializer() {
    }

    /**
     * Each call builds a new client and overwrites referrerClient. A restricted context makes the
     * call return without connecting.
     */
    public void init(final Context context) {
        if (context.isRestricted()) {
            return;
        }
        referrerClient = InstallReferrerClient.newBuilder(context.getApplicationContext()).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {

            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {

                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:

                        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        try {
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            // If both timestamps are zero, the response is treated as carrying no
                            // real referrer and nothing is handled.
                            if (response.getInstallBeginTimestampSeconds() > 0 || response.getReferrerClickTimestampSeconds() > 0) {
                                String referrerUrl = response.getInstallReferrer();
                                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + referrerUrl);
                                if (!TextUtils.isEmpty(referrerUrl)) {
                                    handleReferrer(context.getApplicationContext(), referrerUrl);
                                    // If handleReferrer throws, the catch below is reached first
                                    // and the flag stays false, so a later disconnect still
                                    // retries.
                                    referrerHandled = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:

                        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        break;

                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:

                        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        break;
                }

                // The connection is closed after every setup result, including response codes not
                // listed in the switch.
                if (referrerClient != null) {
                    referrerClient.endConnection();
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {

                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                if (referrerClient != null) {
                    referrerClient.endConnection();
                }
                // Reconnect at once up to 100 times, then with a delay until 120 attempts
                if (!referrerHandled && retryCount < 100) {

                    retryCount++;
                    init(context.getApplicationContext());

                } else {

                    // This branch is reached once the referrer was handled or 100 immediate
                    // retries are used up. For example, the 101st disconnect sets retryCount to
                    // 101 and schedules a delayed init, and the one that brings the count to 120
                    // cancels any pending retry.
                    retryCount = retryCount + 1;
                    if (retryCount >= 120) {

                        if (runnable != null) {
                            handler.removeCallbacks(runnable);
                            runnable = null;
                        }
                        return;
                    }
                    if (runnable == null) {
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                init(context.getApplicationContext());
                            }
                        };
                    }
                    // Retry 3 minutes later
                    handler.postDelayed(runnable, 1000 * 60 * 3);
                }
            }
        });
    }

    /**
     * The full referrer is reported before truncation, so the event gets untruncated parameters,
     * while the stored copy is capped at 1024 characters.
     */
    private void handleReferrer(Context context, String referrer) {
        reportReferrer(context, referrer);
        if (referrer.length() > 1024) {
            referrer = referrer.substring(0, 1024);
        }
        SystemHelper.putString(context, StringDecoder.decode(new byte[]{}, ""), referrer);
        if (GsonHolder.referrerListener != null) {
            GsonHolder.referrerListener.onReferrer(referrer);
            // Clearing the listener after one call means each registered listener is notified at
            // most once.
            GsonHolder.referrerListener = null;
        }
    }

    private void reportReferrer(Context context, String referrer) {
        // The referrer string is prefixed and parsed as a Uri only so that its key=value pairs can
        // be read with getQueryParameter.
        Uri referrerUri = Uri.parse(StringDecoder.decode(new byte[]{}, "") + referrer);
        List<String> list = Arrays.asList(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        // LinkedHashMap keeps the order of the key list, so log lines and event parameters follow
        // that order. The event is sent even if no key matched and the map is empty.
        Map<String, String> map = new LinkedHashMap<>();
        for (String key : list) {
            addQueryParam(referrerUri, key, map);
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + entry.getKey() + StringDecoder.decode(new byte[]{}, "") + entry.getValue());
        }
        EventTracker.onEvent(context, StringDecoder.decode(new byte[]{}, ""), map);
    }

    private void addQueryParam(Uri uri, String param, Map<String, String> map) {
        // getQueryParameter gives the first value for the key, or null when it is absent.
        // TextUtils.isEmpty rejects both null and empty values.
        String value = uri.getQueryParameter(param);
        if (!TextUtils.isEmpty(value)) {
            map.put(param, value);
        }
    }

    /**
     * Lazy holder: the JVM creates INSTANCE once, on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final AdsInitializer INSTANCE = new AdsInitializer();
    }
}
