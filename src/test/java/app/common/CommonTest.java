/*
 * Robolectric checks of the common helpers: MaxPrefs and PublishPrefs store each value type and
 * keep separate files, a null context yields the default, package facts come from the test app,
 * and AppContext and MainContext hand back the application they were given along with a
 * main-looper handler.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void prefsKeepValuesInTheirOwnFiles() {
        MaxPrefs.putInt(app, "i", 3);
        MaxPrefs.putLong(app, "l", 4L);
        MaxPrefs.putFloat(app, "f", 1.5f);
        MaxPrefs.putBoolean(app, "b", true);
        MaxPrefs.putString(app, "s", "max");
        // Same key s as in MaxPrefs; both values reading back shows the two use different files.
        PublishPrefs.putString(app, "s", "publish");
        assertEquals(3, MaxPrefs.getInt(app, "i", 0));
        assertEquals(4L, MaxPrefs.getLong(app, "l", 0));
        assertEquals(1.5f, MaxPrefs.getFloat(app, "f", 0), 0);
        assertTrue(MaxPrefs.getBoolean(app, "b", false));
        assertEquals("max", MaxPrefs.getString(app, "s", ""));
        assertEquals("publish", PublishPrefs.getString(app, "s", ""));
        // A null context gives back the default instead of throwing.
        assertEquals("d", MaxPrefs.getString(null, "s", "d"));
        assertFalse(PublishPrefs.getBoolean(null, "b", false));
    }

    @Test
    public void packageFactsAndMetaData() {
        // The Robolectric test app reports version code 1.
        assertEquals(1, MaxPrefs.getVersionCode(app));
        assertEquals(1, PublishPrefs.getVersionCode(app));
        assertEquals(app.getPackageName(), PublishPrefs.getPackageInfo(app).packageName);
        assertFalse(PublishPrefs.isDebug(app));
        // A missing meta-data key reads as "".
        assertEquals("", MaxPrefs.getMetaDataString(app, "channel"));
    }

    @Test
    public void contextsAndMainHandler() {
        AppContext.init(app);
        MainContext.init(app);
        assertSame(app, AppContext.getContext());
        assertSame(app, MainContext.getContext());
        assertSame(Looper.getMainLooper(), MainContext.getHandler().getLooper());
    }
}
