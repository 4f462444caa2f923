/*
 * Tests that AppPreferences reads and writes the default SharedPreferences under fixed keys, and
 * that the rating deadline is seeded on first read. setUp resets the singletons, so each test gets
 * a new instance on empty preferences. The raw stored object is read alongside, so both the
 * getters and the key names are checked.
 */
package base.suvorov.com.translator.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import base.suvorov.com.translator.Singletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {
    private AppPreferences preferences;
    private SharedPreferences stored;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        Context context = RuntimeEnvironment.getApplication();
        preferences = AppPreferences.getInstance(context);
        stored = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Test
    public void valuesPersistUnderTheirKeysWithTheWrittenDefaults() {
        // Defaults when nothing is stored: false, 0 and a text size of 20.
        assertFalse(preferences.isRated());
        assertEquals(0, preferences.getLastSpinnerHistory());
        assertFalse(preferences.isShowKeyboard());
        assertEquals(20, preferences.getTextSize());
        assertEquals(0, preferences.getTargetLanguage());
        assertFalse(preferences.isPromotion());

        preferences.setRated(true);
        preferences.setLastSpinnerHistory(3);
        preferences.setTargetLanguage(2);
        preferences.setPromotion(true);
        preferences.setRateInterval(1234L);
        // These two are written straight to the store. textSize is a String, so getTextSize must
        // parse it: "26" reads back as 26.
        stored.edit().putString("textSize", "26").putBoolean("showKeyboard", true).apply();

        // Reads the raw keys, so renaming a key inside AppPreferences fails here.
        assertTrue(stored.getBoolean("rate", false));
        assertEquals(3, stored.getInt("lastSpinnerHistory", 0));
        assertEquals(2, stored.getInt("taal_naar", 0));
        assertTrue(stored.getBoolean("promotion", false));
        assertEquals(1234L, stored.getLong("interval", 0));
        assertTrue(preferences.isRated());
        assertEquals(3, preferences.getLastSpinnerHistory());
        assertEquals(2, preferences.getTargetLanguage());
        assertTrue(preferences.isPromotion());
        assertEquals(1234L, preferences.getRateInterval());
        assertEquals(26, preferences.getTextSize());
        assertTrue(preferences.isShowKeyboard());
    }

    @Test
    public void rateDeadlineIsTenDaysAheadOnFirstReadThenStays() {
        // The deadline is kept in seconds, so the clock is divided by 1000.
        long now = System.currentTimeMillis() / 1000;
        long deadline = preferences.getRateInterval();
        // Ten days is 10*24*60*60 = 864000 seconds. The one-second tolerance covers a clock tick
        // between the two reads.
        assertTrue(Math.abs(deadline - (now + 10 * 24 * 60 * 60)) <= 1);
        // The first read writes the deadline, so the store and a second read return the same
        // value.
        assertEquals(deadline, stored.getLong("interval", -1));
        assertEquals(deadline, preferences.getRateInterval());
    }
}
