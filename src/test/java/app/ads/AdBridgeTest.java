/*
 * Robolectric tests that call the game activity's zenvarex_ bridge methods and check what they
 * produce: messages sent to Unity for rewarded and interstitial ads, a banner view added to and
 * removed from the player view, and entries in f_2.events from the log calls. Each test starts
 * from a freshly set-up activity with the recorded Unity messages cleared, and idles the main
 * looper after ad calls so posted work runs before the asserts.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.appsflyer.events.f_2;
import com.appsflyer.independent.AppsFlyerLib;
import com.unity3d.player.UnityPlayer;
import com.zenvarex.four.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdBridgeTest {

    private UnityPlayerActivity game;

    @Before
    public void start() {
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Messages recorded by earlier tests or during activity setup would otherwise be counted.
        UnityPlayer.sentMessages.clear();
    }

    private List<String> messages() {
        List<String> list = new ArrayList<>();
        for (String[] m : UnityPlayer.sentMessages) {
            // Keeps only index 2 of each sent message, the part the asserts compare.
            list.add(m[2]);
        }
        return list;
    }

    @Test
    public void rewardedVideoTellsUnityShownRewardedClosed() {
        game.zenvarex_preLoadVideoAd("video");
        // Lets work posted to the main looper finish before the loaded check.
        ShadowLooper.idleMainLooper();
        assertTrue(game.zenvarex_isPreLoadVideoAdSuccess("video"));
        game.zenvarex_showVideoAd("video");
        ShadowLooper.idleMainLooper();
        // shown, rewarded and closed, each with the mediator
        String mediator = AppsFlyerLib.getInstance().mediationSdk();
        assertEquals(Arrays.asList(mediator, mediator, mediator), messages());
        // The ad reports loaded again after it has closed.
        assertTrue(game.zenvarex_isPreLoadVideoAdSuccess("video"));
    }

    @Test
    public void interstitialTellsUnityClosed() {
        // No preload call is made; the interstitial is expected to be ready right after setup.
        assertTrue(game.zenvarex_isPreLoadIntersititialAd("inter"));
        game.zenvarex_showInterstitialAd("inter");
        ShadowLooper.idleMainLooper();
        assertEquals(1, messages().size());
        assertTrue(game.zenvarex_isPreLoadIntersititialAd("inter"));
    }

    @Test
    public void bannerShowsInPlayerAndHides() {
        // The banner is expected inside the first child of the content view, not in the content
        // view itself.
        ViewGroup player = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        int before = player.getChildCount();
        game.zenvarex_showBannerAdView();
        ShadowLooper.idleMainLooper();
        assertEquals(before + 1, player.getChildCount());
        game.zenvarex_hideBannerAdView();
        ShadowLooper.idleMainLooper();
        assertEquals(before, player.getChildCount());
    }

    @Test
    public void gameLogsReachEventSdk() {
        f_2.events.clear();
        game.zenvarex_onLoginSuccess("u1", "google");
        game.zenvarex_logUserEvent("tutorial", 2);
        game.zenvarex_logUserStatus("12", "3");
        game.zenvarex_logNormal("shop", "opened");
        game.zenvarex_logNormalForJson("buy", "{\"item\":\"sword\"}");
        // One event per call, in call order, so index 3 is the plain log and index 4 the JSON log.
        assertEquals(5, f_2.events.size());
        // The login event carries its user id in a map under user_id.
        assertEquals("u1", ((Map<?, ?>) f_2.events.get(0)[2]).get("user_id"));
        assertEquals("opened", f_2.events.get(3)[2]);
        // The JSON string arrives as a map, so its item field reads back as sword.
        assertEquals("sword", ((Map<?, ?>) f_2.events.get(4)[2]).get("item"));
    }
}
