/*
 * Decides at construction whether to ask for a store rating and, if so, shows an AlertDialog. The
 * prompt appears only while AppPreferences says the app is not rated and the stored due time has
 * passed. "Rate" opens the store and marks the app rated, "no thanks" marks it rated, and "another
 * time" moves the due time one day ahead. Creating an instance is the only trigger, and the stored
 * context is used later by the button listeners.
 */
package base.suvorov.com.translator.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.suvorov.uk_en.R;

public class RateDialog {

    private Context context;

    public RateDialog(Context context) {
        this.context = context;
        // isRated is checked first, so getRateInterval, which saves a default due time on its
        // first read, is not called once the app is rated; on a first run that default lies ten
        // days ahead, so no dialog appears.
        if (!AppPreferences.getInstance(context).isRated()) {
            if (shouldShowRate()) {
                showRateDialog();
            }
        }
    }

    private void showRateDialog() {

        // Converts 8 dp to pixels for the screen density; at density 2.0 this gives 16 px of
        // padding.
        final int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        TextView tekst = new TextView(context);
        tekst.setTextSize(18);
        tekst.setTextColor(Color.BLACK);
        tekst.setPadding(px, px, px, px);
        // The leading and trailing newlines add vertical space around the message and the row of
        // stars.
        tekst.setText("\n" + context.getString(R.string.rate_text) + "\n★★★★★\n");
        tekst.setGravity(Gravity.CENTER_HORIZONTAL);

        builder.setView(tekst);
        builder.setTitle(context.getString(R.string.rate_title));
        builder.setPositiveButton(context.getString(R.string.rate_this_app), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openStore(context);
            }
        });
        builder.setNegativeButton(context.getString(R.string.no_thanks), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppPreferences.getInstance(context).setRated(true);
            }
        });

        builder.setNeutralButton(context.getString(R.string.another_time), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                postponeRate();
            }
        });

        final AlertDialog dialog = builder.create();
        // The button colors are set in onShow, once the dialog's buttons exist.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                int kleur = ColorCompat.getColor(context, R.color.groen_hoofd);
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(kleur);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(kleur);
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(kleur);
            }
        });
        dialog.show();

    }

    /**
     * The app is marked rated before the store opens, so the prompt does not come back even if the
     * user leaves the store without rating; if no app handles the market scheme, startActivity
     * throws ActivityNotFoundException.
     */
    public static void openStore(Context context) {
        AppPreferences.getInstance(context).setRated(true);
        String package_name = context.getPackageName();
        Intent rating = new Intent(Intent.ACTION_VIEW);
        rating.setData(Uri.parse("market://details?id=" + package_name));
        context.startActivity(rating);
    }

    /**
     * Both values are in seconds; with a due time of 1,864,000 and now at 1,864,001, this returns
     * true.
     */
    private boolean shouldShowRate() {
        long interval = AppPreferences.getInstance(context).getRateInterval();
        long now = System.currentTimeMillis() / 1000;
        return interval < now;
    }

    private void postponeRate() {
        // The new due time is 86,400 s after the current time, not after the old due time.
        long interval = ((System.currentTimeMillis() / 1000) + 24 * 60 * 60);
        AppPreferences.getInstance(context).setRateInterval(interval);
    }


}
