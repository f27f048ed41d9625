/*
 * Checks the preference store against the real shared-preferences file it writes through, once the
 * app context has been set.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {
    @After
    public void dropInstance() {
        // Clears the singleton so that each test builds its store from the context it has just
        // set.
        PreferenceStore.instance = null;
    }

    @Test
    public void storesTextInThePrefsFile() {
        AppContext.init(RuntimeEnvironment.getApplication());
        PreferenceStore store = PreferenceStore.getInstance();
        store.put("misc_history", "海贼王,三体");
        assertEquals("海贼王,三体", store.getString("misc_history"));
        assertEquals("海贼王,三体", RuntimeEnvironment.getApplication()
                .getSharedPreferences("wasu_player_key", 0).getString("misc_history", null));
        assertNull(store.getString("misc_missing"));
        // A double is refused: put reports false for that type.
        assertFalse(store.put("misc_ratio", 1.5d));
    }
}
