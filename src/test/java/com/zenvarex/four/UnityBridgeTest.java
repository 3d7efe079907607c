/*
 * Robolectric tests of the zenvarex_ bridge methods on UnityPlayerActivity. They cover app and
 * device facts, cached proxy checks, stored values, toasts, sharing, store and web intents,
 * analytics, error reports, offerwalls, attribution tokens and vibration. Each test gets a freshly
 * set-up activity with the Unity message list and the analytics call list cleared. Results are
 * read from those lists, from Robolectric shadows, or from the intents the activity starts.
 * RecordingMobclickAgent replaces MobclickAgent, so each analytics call becomes a string in a
 * list.
 */
package com.zenvarex.four;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.offerwall.IronSourceOfferwall;
import app.util.SystemHelper;
import marketing.AdjustRegistry;

/**
 * instrumentedPackages lets Robolectric apply the shadow to a library class outside the Android
 * SDK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UnityBridgeTest.RecordingMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
public class UnityBridgeTest {

    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity game;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        game = controller.get();
        // Messages sent during setup are discarded, so assertions see only those caused by the
        // test.
        UnityPlayer.sentMessages.clear();
        // The static call list is shared across tests, so it is emptied here.
        RecordingMobclickAgent.calls.clear();
    }

    private String lastMessage() {
        // Element 2 of a message is its text. The helper returns null when nothing was sent.
        return UnityPlayer.sentMessages.isEmpty() ? null
                : UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1)[2];
    }

    private Intent nextStarted() {
        // Posted tasks run first, so an activity started from one is already recorded when read.
        ShadowLooper.idleMainLooper();
        return shadowOf(game).getNextStartedActivity();
    }

    @Test
    public void appAndDeviceFacts() {
        assertEquals(game.getString(R.string.app_name), game.zenvarex_getAppName());
        assertEquals(BuildConfig.VERSION_NAME, game.zenvarex_ver());
        assertEquals(BuildConfig.VERSION_CODE, game.zenvarex_ver_code());
        assertEquals(BuildConfig.FLAVOR, game.zenvarex_channel());
        assertFalse(game.zenvarex_debug());
        assertEquals(Build.VERSION.SDK_INT, game.zenvarex_sdk_int());
        assertEquals(Build.VERSION.RELEASE, game.zenvarex_os_ver());
        assertEquals(game.getResources().getConfiguration().locale.toString(), game.zenvarex_lang());
        // Whitespace is trimmed at the ends and collapsed to single spaces inside.
        assertEquals(Build.MODEL.trim().replaceAll("\\s+", " "), game.zenvarex_dev_model());
        assertEquals(Build.MANUFACTURER.trim().replaceAll("\\s+", " "), game.zenvarex_dev_fac());
        assertFalse(game.zenvarex_isProxy());
        assertEquals("", game.zenvarex_imsi());
        assertEquals(3, game.zenvarex_buildType());
        // The calls from here on are made only to show they return without throwing.
        game.zenvarex_network();
        game.zenvarex_isVPN();
        game.zenvarex_isRoot();
        game.zenvarex_aid();
        game.zenvarex_cfc();
        game.zenvarex_getCountry();
        game.zenvarex_idfa();
    }

    @Test
    public void proxyAnswerIsKeptUntilHookFlagsAreCleared() {
        // The first call computes the answer and caches it.
        assertFalse(game.zenvarex_isProxy());
        System.setProperty("http.proxyHost", "localhost");
        try {
            // The cached false survives the new proxy property.
            assertFalse(game.zenvarex_isProxy());
            SystemHelper.clearHookFlags();
            // After the flags are cleared, the next call recomputes and finds the proxy host.
            assertTrue(game.zenvarex_isProxy());
        } finally {
            System.clearProperty("http.proxyHost");
            // Cleared again so the cached true does not carry into later tests.
            SystemHelper.clearHookFlags();
        }
    }

    @Test
    public void storedValueOfAnotherTypeReadsAsDefault() {
        SystemHelper.putInt(game, "k", 7);
        // A value stored as an int reads as the default when asked for as a string, while getInt
        // still returns it.
        assertEquals("d", SystemHelper.getString(game, "k", "d"));
        assertEquals(7, SystemHelper.getInt(game, "k", 0));
    }

    @Test
    public void feedbackWithoutMailAppShowsToast() {
        game.zenvarex_feedback("");
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.shownToastCount() > 0);
    }

    @Test
    public void toastAndCopy() {
        game.zenvarex_toast("hello");
        ShadowLooper.idleMainLooper();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // Copying is only checked for not throwing.
        game.zenvarex_copy("text", "");
    }

    @Test
    public void shareOpensChooserAndTellsUnityOnResumeOnceReady() {
        game.zenvarex_share("{\"banner\":\"b\",\"website\":\"https://example.org/w\"}");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A resume straight after sharing does not send "true".
        controller.pause().resume();
        assertNotEquals("true", lastMessage());
        // Four seconds of looper time pass, after which the share counts as ready.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        controller.pause().resume();
        // Now the resume reports "true" to Unity.
        assertEquals("true", lastMessage());
        controller.pause().resume();
        // The report is sent once only; a further resume does not repeat it.
        assertNotEquals("true", lastMessage());
    }

    @Implements(value = MobclickAgent.class, isInAndroidSdk = false)
    public static class RecordingMobclickAgent {
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected static void onEvent(Context context, String eventId) {
            calls.add(eventId);
        }

        @Implementation
        protected static void onEvent(Context context, String eventId, String label) {
            calls.add(eventId + " " + label);
        }

        @Implementation
        protected static void onEvent(Context context, String eventId, Map<String, String> map) {
            calls.add(eventId + " " + map);
        }

        @Implementation
        protected static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
            // A null map shows up as "null" in the recorded string.
            calls.add(eventId + " " + map + " " + value);
        }

        @Implementation
        protected static void reportError(Context context, String error) {
            calls.add(error);
        }
    }

    @Test
    public void analyticsEventsReachUmeng() {
        game.zenvarex_onEvent("level");
        game.zenvarex_onEventParam("level", "3");
        game.zenvarex_onEvent("level", Collections.singletonMap("k", "v"));
        game.zenvarex_onEventValue("level", 5);
        // The value call passes no map along with its value, which the shadow records as "null".
        assertEquals(Arrays.asList("level", "level 3", "level {k=v}", "level null 5"),
                RecordingMobclickAgent.calls);
    }

    @Test
    public void errorIsReportedOncePerVersionAndText() {
        game.zenvarex_reportError("boom");
        game.zenvarex_reportError("boom");
        game.zenvarex_reportError("other");
        // The second "boom" is not reported, while a different text is still reported.
        assertEquals(Arrays.asList("boom", "other"), RecordingMobclickAgent.calls);
    }

    @Test
    public void storeAndLinkIntents() {
        game.zenvarex_openAppInGooglePlay();
        // The store intent's data is the package name parsed as a Uri.
        assertEquals(Uri.parse(game.getPackageName()), nextStarted().getData());
        game.zenvarex_openAppInGooglePlayByPg("org.other");
        assertTrue(nextStarted().getData().toString().startsWith("org.other"));
        game.zenvarex_openWebPage("https://example.org/");
        assertEquals(Uri.parse("https://example.org/"), nextStarted().getData());
        // The patch package is not installed, so the update opens the plain URL.
        game.zenvarex_updateApp("{\"patchUrl\":\"org.absent\",\"url\":\"https://example.org/apk\"}");
        assertEquals(Uri.parse("https://example.org/apk"), nextStarted().getData());
        assertTrue(game.zenvarex_checkAppInstalled(game.getPackageName()));
        assertFalse(game.zenvarex_checkAppInstalled("org.absent"));
        game.zenvarex_openApp("org.absent");
        // Opening an app that is not installed starts nothing.
        assertNull(nextStarted());
    }

    @Test
    public void offerwallsStartOnceAndOnlyForASetKey() throws Exception {
        // The current count is taken as a baseline, since earlier tests may already have
        // initialised IronSource.
        int inits = IronSource.inits;
        game.zenvarex_sendUID("u1");
        ShadowLooper.idleMainLooper();
        assertEquals("u1", App.UID);
        // With the key still unset, the UID is stored but IronSource is not initialised.
        assertEquals(inits, IronSource.inits);
        UnityPlayerActivity other = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // The key is set only for the second activity and reset in finally so other tests still
        // see it unset.
        AdUnitIds.ironSourceAppKey = "key";
        try {
            other.zenvarex_sendUID("u2");
            other.zenvarex_sendUID("u2");
            ShadowLooper.idleMainLooper();
            // Two sendUID calls lead to a single initialisation.
            assertEquals(inits + 1, IronSource.inits);
            other.zenvarex_openIronsource();
            other.zenvarex_openTayjor();
            other.zenvarex_openFyber();
            ShadowLooper.idleMainLooper();
            // a show that fails takes the loading spinner down again
            ViewGroup content = other.findViewById(android.R.id.content);
            // Child count before the loading spinner is added.
            int children = content.getChildCount();
            IronSourceOfferwall wall = new IronSourceOfferwall(other);
            wall.initialize();
            wall.showLoading();
            // The listener registered with IronSource is read by reflection so the failure
            // callback can be fired directly.
            Field listener = IronSource.class.getDeclaredField("listener");
            listener.setAccessible(true);
            ((OfferwallListener) listener.get(null)).onOfferwallShowFailed(new IronSourceError("no fill"));
            // The count is back to its earlier value, so the spinner has been removed.
            assertEquals(children, content.getChildCount());
        } finally {
            AdUnitIds.ironSourceAppKey = "";
        }
    }

    @Test
    public void attributionTokenMapFeedsAdjust() {
        game.zenvarex_setTrackEventTokenMap("{\"purchase\":{\"\":\"abc123\"}}");
        // The event's token is taken from the inner object stored under the event key.
        assertEquals("abc123", AdjustRegistry.getTokenMap().get("purchase"));
        game.zenvarex_trackEventByEventKey("purchase");
        // An unknown key is only checked for not throwing.
        game.zenvarex_trackEventByEventKey("unknown");
    }

    @Test
    public void vibrationWaitsItsDelayThenCancels() throws Exception {
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        // Requests a 300 ms vibration, started after a 400 ms delay.
        game.zenvarex_vibrate(300, 400);
        Thread.sleep(100);
        // At 100 ms the delay is still running, so nothing vibrates yet.
        assertFalse(shadowOf(vibrator).isVibrating());
        // Polls every 50 ms for up to 40 rounds (2 s) until the vibration starts.
        for (int i = 0; i < 40 && !shadowOf(vibrator).isVibrating(); i++) {
            Thread.sleep(50);
        }
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
        game.zenvarex_virateCancel();
        // The cancel is processed once the main looper runs.
        ShadowLooper.idleMainLooper();
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void storedValues() {
        game.zenvarex_clearAdWords();
        assertEquals("", game.zenvarex_getAdWords());
        game.zenvarex_onProfileSignIn("code7");
        assertEquals("code7", App.INVITE_CODE);
        // While this flag is false, outgoing messages are dropped.
        UnityPlayerActivity.directorInitSuccess = false;
        UnityPlayerActivity.UnitySendMessage("m", "dropped");
        assertNull(lastMessage());
        // Setting the flag lets the next message through.
        game.zenvarex_directorInitSuccess();
        UnityPlayerActivity.UnitySendMessage("m", "sent");
        assertEquals("sent", lastMessage());
    }
}
