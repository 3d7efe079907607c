/*
 * End-to-end start tests. App registers itself in the shared context holders. AppActivity starts
 * UnityPlayerActivity after a delay and finishes. The game activity places UnityPlayer in its
 * content view, forwards key and touch events to it, and reports lifecycle steps to Unity. Further
 * tests cover when the splash view leaves and the message sent when the network changes.
 */
package com.zenvarex.four;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.common.AppContext;
import marketing.AdjustRegistry;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void clearMessages() {
        // sentMessages is static and shared by every test, so it is cleared to count only this
        // test's messages.
        UnityPlayer.sentMessages.clear();
    }

    /** The start as README's start command runs it: App, AppActivity, then UnityPlayerActivity. */
    @Test
    public void appStartsAndLaunchRouteOpensGameScreen() {
        // Robolectric creates the manifest's Application, which here is App.
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.instance);
        assertSame(app, AppContext.getContext());
        assertSame(app, AdjustRegistry.getContext());

        ActivityController<AppActivity> launcher = Robolectric.buildActivity(AppActivity.class).setup();
        Intent next = null;
        // The launcher moves on only after a delay. The looper advances 200 ms per pass for up to
        // 12 passes (2.4 s), stopping once a started activity is seen.
        for (int i = 0; i < 12 && next == null; i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            next = shadowOf(launcher.get()).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        // The launcher finishes itself after handing over to the game screen.
        assertTrue(launcher.get().isFinishing());

        // Built from the launcher's own intent, so the game activity receives what the hand-off
        // passes.
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class, next).setup().get();
        UnityPlayer player = (UnityPlayer) playerOf(game);
        // The single child is the splash view placed over the player.
        assertEquals(1, player.getChildCount());
        assertTrue(player.started && player.resumed);
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        // The key event is forwarded to the player, which keeps it as lastEvent.
        assertTrue(game.dispatchKeyEvent(key));
        assertSame(key, player.lastEvent);
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        game.onTouchEvent(touch);
        assertSame(touch, player.lastEvent);
        // Only printed to the test log.
        System.out.println("Started " + game.getClass().getSimpleName() + "; Unity received "
                + UnityPlayer.sentMessages.size() + " messages");
        // onStart and onResume each send a lifecycle message, whose hidden text reads ""
        int lifecycle = 0;
        // Only the messages with empty text are counted as lifecycle messages.
        for (String[] m : UnityPlayer.sentMessages) {
            if (m[2].isEmpty()) lifecycle++;
        }
        assertEquals(2, lifecycle);
    }

    @Test
    public void splashGoesAfterTenSecondsOrOnHideCall() {
        ViewGroup player = playerOf(Robolectric.buildActivity(UnityPlayerActivity.class).setup().get());
        // The splash is still present after 9 seconds.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertEquals(1, player.getChildCount());
        // It is gone after 11 seconds, so it leaves at some point between those two times.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0, player.getChildCount());

        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // A hide request removes the splash well before the timeout; one second of looper time
        // runs the posted removal.
        game.zenvarex_hideSplashPage();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, playerOf(game).getChildCount());
    }

    private static ViewGroup playerOf(UnityPlayerActivity game) {
        // The first child of the content frame is the UnityPlayer view.
        return (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void networkChangeTellsUnity() {
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Cleared after setup, so the last message can only come from the receiver.
        UnityPlayer.sentMessages.clear();
        game.networkChangedReceiver.onReceive(game, new Intent());
        // The receiver sends the current availability as its text, "true" or "false".
        assertEquals(String.valueOf(game.zenvarex_isNetworkAvailable()),
                UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1)[2]);
    }
}
