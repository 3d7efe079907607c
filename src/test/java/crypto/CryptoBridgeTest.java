package crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zenvarex.four.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoBridgeTest {

    @Test
    public void roundTripAndRejections() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // The separator is "" at run time, so the suffix is plainly appended to the text
        String sealed = activity.zenvarex_encryptedString("save", "gold=5", "user7");
        assertFalse(sealed.isEmpty());
        assertFalse(sealed.contains("gold"));
        assertEquals("gold=5", activity.zenvarex_decryptedString("save", sealed, "user7"));

        assertEquals("", activity.zenvarex_decryptedString("save", sealed, "user8"));
        assertEquals("", activity.zenvarex_decryptedString("save", "", "user7"));
        // A changed cipher text fails the GCM tag check
        String changed = (sealed.charAt(20) == 'A' ? "B" : "A");
        assertEquals("", activity.zenvarex_decryptedString("save",
                sealed.substring(0, 20) + changed + sealed.substring(21), "user7"));
    }
}
