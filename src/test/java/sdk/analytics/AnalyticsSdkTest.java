package sdk.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustFactory;
import com.adjust.sdk.IActivityHandler;
import com.adjust.sdk.OnAttributionChangedListener;
import com.appsflyer.events.f_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.Collections;

import app.common.AppContext;
import app.common.PublishPrefs;
import app.common.ReportKeys;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsSdkTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void adjustSendsOnlyKeysWithAToken() {
        AdjustSdk.setTokenMap(Collections.singletonMap("buy", "tok123"));
        assertTrue(AdjustSdk.trackEventSimple("buy"));
        assertTrue(AdjustSdk.trackEvent("buy", 1.5, "USD", "order1"));
        assertFalse(AdjustSdk.trackEventSimple("none"));
        assertFalse(AdjustSdk.trackEventQuietlySimple("none"));
        // A null map drops every token, so the key that was sent above now fails too.
        AdjustSdk.setTokenMap(null);
        assertFalse(AdjustSdk.trackEventSimple("buy"));
    }

    @Test
    public void attributionKeepsFirstNonOrganicNetwork() {
        // Adjust's own factory hook hands out a handler that only takes the app's config
        AdjustConfig[] config = new AdjustConfig[1];
        AdjustFactory.setActivityHandler((IActivityHandler) Proxy.newProxyInstance(
                IActivityHandler.class.getClassLoader(), new Class<?>[]{IActivityHandler.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("init")) {
                        config[0] = (AdjustConfig) args[0];
                    }
                    // A proxy must not return null where the method's result is a primitive, so
                    // boolean methods get false and all others null; no real handler work runs.
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        try {
            org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET);
            AdjustSdk.init(app, "abcdefghijkl");
            // Cleared after init so that only events raised by the attribution changes below are
            // counted.
            f_2.events.clear();
            for (String network : new String[]{"Organic", "Facebook", "Google"}) {
                AdjustAttribution attribution = new AdjustAttribution();
                attribution.network = network;
                config[0].onAttributionChangedListener.onAttributionChanged(attribution);
                // With only Organic seen so far, no non-organic network has been kept, so the
                // getter gives an empty string.
                if (network.equals("Organic")) {
                    assertEquals("", AdjustSdk.getNoOrganicNetwork());
                }
            }
        } finally {
            // Runs even when an assertion fails, so the proxy handler and this Adjust instance do
            // not carry over into later tests.
            AdjustFactory.setActivityHandler(null);
            Adjust.getDefaultInstance().teardown();
        }
        // For the sequence Organic, Facebook, Google, the network follows the last change while
        // the non-organic value keeps Facebook, and the two non-organic changes together give
        // exactly one SdkChannel event.
        assertEquals("Google", AdjustSdk.getNetwork());
        assertEquals("Facebook", AdjustSdk.getNoOrganicNetwork());
        int channels = 0;
        for (Object[] e : f_2.events) {
            if ("SdkChannel".equals(e[1])) channels++;
        }
        assertEquals(1, channels);
    }

    @Test
    public void publishReportsAnErrorOncePerHash() {
        PublishSdk.init(app, null);
        assertEquals(app, AppContext.getContext());
        assertEquals(0, PublishPrefs.getInt(app, ReportKeys.REPORT_ERROR_KEY, -1));
        // The stored value is the String hash of the version code followed by the message; for
        // example, version 3 gives "3boom".hashCode().
        int hash = (PublishPrefs.getVersionCode(app) + "boom").hashCode();
        PublishSdk.reportError("boom");
        assertEquals(hash, PublishPrefs.getInt(app, ReportKeys.REPORT_ERROR_KEY, 0));
        // A different message replaces the stored hash rather than keeping the first one.
        PublishSdk.reportError("other");
        assertEquals((PublishPrefs.getVersionCode(app) + "other").hashCode(),
                PublishPrefs.getInt(app, ReportKeys.REPORT_ERROR_KEY, 0));
    }

    @Test
    public void loggerWritesOnlyWhenSwitchedOn() {
        ShadowLog.clear();
        Logger.d("t", "off");
        Logger.setEnabled(true);
        Logger.w("t", "on");
        Logger.setEnabled(false);
        // Only the warning made while switched on is logged; the debug line written before
        // setEnabled(true) is dropped.
        assertEquals(1, ShadowLog.getLogsForTag("t").size());
        assertEquals(Log.WARN, ShadowLog.getLogsForTag("t").get(0).type);
    }
}
