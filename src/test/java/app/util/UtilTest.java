/*
 * Robolectric tests of static helpers. They cover the invite, market and install-time helpers of
 * NetworkUtils, its connectivity check on an older API level, and its stream reader. They also
 * cover EventTracker's page-to-action timing and RootDetector.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;

import com.zenvarex.four.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void intentsAndInstallChecks() {
        // Emptied so the invite intent carries no code, leaving the data string as the bare
        // package name.
        App.INVITE_CODE = "";
        Intent own = NetworkUtils.buildInviteIntent(app, null, false);
        assertEquals(app.getPackageName(), own.getDataString());
        Intent other = NetworkUtils.buildInviteIntent(app, "org.friend", false);
        // For another package, "zenvarex_four" is appended directly after the package name.
        assertEquals("org.friend" + "zenvarex_four", other.getDataString());
        // The market intent carries FLAG_ACTIVITY_NEW_TASK, which lets it be started from a
        // context that is not an activity.
        assertTrue((NetworkUtils.getMarketIntent(app, "org.x", false).getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(NetworkUtils.isPackageInstalled(app, app.getPackageName()));
        assertFalse(NetworkUtils.isPackageInstalled(app, "org.absent"));
        // A null context reports the package as not installed instead of throwing.
        assertFalse(NetworkUtils.isPackageInstalled(null, app.getPackageName()));
        // A package that is not installed gives 0 as its first install time.
        assertEquals(0, NetworkUtils.getFirstInstallTime(app, "org.absent"));
    }

    @Test
    public void connectionCheckOnAnOlderDeviceWithoutWifi() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Removes the Wi-Fi entry, so a connected answer has to come from another network type.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        // the connectivity service, asked for under its hidden name
        Context context = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return cm;
            }
        };
        // The real level is saved and restored in finally, so the faked API level does not leak
        // into later tests.
        int sdk = Build.VERSION.SDK_INT;
        // Level 19 sends isNetworkConnected down its branch for older devices.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        try {
            assertTrue(NetworkUtils.isNetworkConnected(context));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void readsAWholeStream() {
        StringBuilder text = new StringBuilder();
        // Builds a long text containing a non-ASCII letter. It is encoded with the default
        // charset, so the reader must consume the whole stream and decode it back to equal text.
        for (int i = 0; i < 500; i++) {
            text.append("línea ").append(i);
        }
        assertEquals(text.toString(), NetworkUtils.readStreamToString(new ByteArrayInputStream(text.toString().getBytes())));
    }

    @Test
    public void timedEventEndsOnce() throws Exception {
        // Starts a timer under the key "splash".
        EventTracker.trackPageView(app, "splash");
        Thread.sleep(20);
        // trackAction returns the milliseconds since the matching page view, so at least the 20 ms
        // slept.
        assertTrue(EventTracker.trackAction(app, "splash") >= 20);
        // The first end removes the timer, so a second end with the same key gives 0.
        assertEquals(0, EventTracker.trackAction(app, "splash"));
    }

    @Test
    public void rootCheckRuns() {
        // Build.TAGS contains the hidden "" marker, so the check answers at its first step
        assertTrue(RootDetector.isDeviceRooted());
    }
}
