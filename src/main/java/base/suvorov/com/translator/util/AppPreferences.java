/*
 * Wraps the default SharedPreferences in a lazily created singleton and gives typed access to the
 * rating state, the rating due time, the last history spinner position, the target language, a
 * promotion flag, and the keyboard and text-size settings. Every setter writes with apply, so the
 * new value can be read at once while the disk write happens in the background.
 */
package base.suvorov.com.translator.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreferences {

    private static AppPreferences instance;
    private SharedPreferences prefs;

    private AppPreferences(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);

    }

    public static AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);

        }
        return instance;
    }

    /*
    interval set at 864000 seconds (10 days) on first read
     */

    public long getRateInterval() {
        // A stored value of -1 means no value has been saved yet. The value is an absolute Unix
        // time in seconds at which the rating prompt becomes due, not a length of time: with now
        // at 1,000,000 s, the first read stores 1,864,000.
        long value = prefs.getLong("interval", -1);
        if (value == -1) {
            value = ((System.currentTimeMillis() / 1000) + 10 * 24 * 60 * 60);
            setRateInterval(value);
        }
        return value;
    }


    public void setLastSpinnerHistory(int value) {
        prefs.edit().putInt("lastSpinnerHistory", value).apply();
    }


    public void setRateInterval(Long value) {
        prefs.edit().putLong("interval", value).apply();
    }


    public void setRated(boolean value) {
        prefs.edit().putBoolean("rate", value).apply();
    }


    public void setTargetLanguage(int targetLanguage) {
        // Both the setter and getTargetLanguage use the key "taal_naar", and the getter defaults
        // to 0.
        prefs.edit().putInt("taal_naar", targetLanguage).apply();
    }


    public void setPromotion(boolean value) {
        prefs.edit().putBoolean("promotion", value).apply();
    }


    public boolean isRated() {
        return prefs.getBoolean("rate", false);
    }

    public int getLastSpinnerHistory() {
        return prefs.getInt("lastSpinnerHistory", 0);
    }

    public boolean isShowKeyboard() {
        return prefs.getBoolean("showKeyboard", false);
    }

    public int getTextSize() {
        // The size is stored as a string and parsed here, so the default "20" yields 20 and a
        // non-numeric stored value throws NumberFormatException.
        return Integer.parseInt(prefs.getString("textSize", "20"));

    }

    public int getTargetLanguage() {
        return prefs.getInt("taal_naar", 0);
    }

    public boolean isPromotion() {
        return prefs.getBoolean("promotion", false);

    }


}
