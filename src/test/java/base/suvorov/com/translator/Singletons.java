/*
 * Clears the static instance field of each app singleton, so the next getInstance builds a new
 * object on the current test's application.
 */
package base.suvorov.com.translator;

import base.suvorov.com.translator.db.TranslationDao;
import base.suvorov.com.translator.util.AppPreferences;
import base.suvorov.com.translator.util.AudioPlayer;

import java.lang.reflect.Field;

/**
 * Robolectric gives each test a new application but keeps static fields, so the app's singletons
 * are dropped before each test, to be made again on the new application.
 */
public class Singletons {

    public static void reset() throws Exception {
        for (Class<?> type : new Class<?>[]{TranslationDao.class, AppPreferences.class, AudioPlayer.class}) {
            // Each listed class must declare a field named instance, or getDeclaredField throws
            // and the calling test fails in setup.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            // The target is null because the field is static.
            instance.set(null, null);
        }
    }
}
