package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayer;
import com.zenvarex.four.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingBridgeTest {

    // Billing answers may come on the client's thread: wait briefly, then run the main looper
    private static List<String> received() throws InterruptedException {
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        List<String> messages = new ArrayList<>();
        for (String[] m : UnityPlayer.sentMessages) {
            messages.add(m[2]);
        }
        UnityPlayer.sentMessages.clear();
        return messages;
    }

    @Test
    public void unavailableStoreAnswersEveryBridgeCallWithItsCode() throws Exception {
        UnityPlayer.sentMessages.clear();
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // The setup's answer reaches Unity: 3, BILLING_UNAVAILABLE
        assertTrue(received().contains("3"));
        assertFalse(activity.zenvarex_isBillingInitSuccess());

        // Queries on a client that is not ready report SERVICE_DISCONNECTED (-1)
        activity.zenvarex_queryBillingProductDetails("{\"tags\":[\"coins\"],\"images\":[\"vip\"]}");
        activity.zenvarex_queryBillingPurchaseHistory();
        activity.zenvarex_queryPurchaseHistory();
        assertEquals(Arrays.asList("-1", "-1", "-1"), received());

        // No details were ever kept: an unknown product is ITEM_UNAVAILABLE (4) and has no price
        activity.zenvarex_launchBillingFlow("coins");
        assertEquals(Arrays.asList("4"), received());
        assertEquals("", activity.zenvarex_getBillingProductPrice("coins"));
        assertEquals("", activity.zenvarex_getBillingProductOriginalPrice("coins"));
    }
}
