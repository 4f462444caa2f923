/*
 * Tests the RateDialog prompt, which its constructor both decides on and shows. It appears only
 * when the app is not yet rated and the stored deadline, in seconds, has passed. prompt forces the
 * deadline one second into the past and then constructs the dialog. The tests then check each
 * button: the positive one marks the app rated and opens the store page. The neutral one keeps it
 * unrated and moves the deadline one day on. The negative one marks it rated and starts nothing.
 */
package base.suvorov.com.translator.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import base.suvorov.com.translator.Launcher;
import base.suvorov.com.translator.Singletons;

import com.suvorov.uk_en.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {
    private Activity activity;
    private AppPreferences preferences;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        // Singletons are reset before launching, so the activity and these preferences share one
        // new instance.
        activity = Launcher.launch(new Intent());
        preferences = AppPreferences.getInstance(activity);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Lets the deadline pass, builds the prompt and returns the dialog it shows. */
    private AlertDialog prompt() {
        preferences.setRateInterval(now() - 1);
        new RateDialog(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when nothing was shown, which the other test checks for.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rateThisAppMarksRatedAndOpensTheStore() {
        AlertDialog dialog = prompt();
        int green = activity.getResources().getColor(R.color.groen_hoofd);
        // All three buttons are expected in the app's green.
        for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
            assertEquals(green, dialog.getButton(button).getCurrentTextColor());
        }
        assertEquals("Rate this app", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        click(dialog, AlertDialog.BUTTON_POSITIVE);

        assertTrue(preferences.isRated());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // A market URI naming the app's package, opened with ACTION_VIEW.
        assertEquals("market://details?id=com.suvorov.uk_en", store.getDataString());
    }

    @Test
    public void shownOnlyWhenNotRatedAndTheDeadlineHasPassed() {
        // A fresh deadline lies ten days ahead, so no dialog is shown.
        new RateDialog(activity);
        assertNull(ShadowDialog.getLatestDialog());

        // Being rated wins even though the deadline has passed.
        preferences.setRated(true);
        preferences.setRateInterval(now() - 1);
        new RateDialog(activity);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noThanksMarksRatedAndAnotherTimePostponesOneDay() {
        click(prompt(), AlertDialog.BUTTON_NEUTRAL);
        assertFalse(preferences.isRated());
        // The deadline is now + 86400 seconds, one day, give or take a second.
        assertTrue(Math.abs(preferences.getRateInterval() - (now() + 24 * 60 * 60)) <= 1);

        click(prompt(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(preferences.isRated());
        // Null proves that the negative button started no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
