/*
 * Starts the app's launcher activity under Robolectric and reads its screen back as strings.
 * launch finds the activity through the manifest's launcher intent instead of naming a class. text
 * and rows then read views by id, and the start test prints the title, the item count and each
 * row. rows drains the main looper first, so pending adapter and layout work shows up before the
 * views are read.
 */
package base.suvorov.com.translator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.suvorov.uk_en.R;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in its host, Robolectric, as Android would, by starting the activity
 * that the manifest's launcher intent names, and prints what its screen shows. The README's start
 * command runs it; the test run leaves it out. The tests start the screen through launch too.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    /**
     * Starts the launcher activity with the given extras and lets its first frame run.
     */
    public static Activity launch(Intent extras) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Takes the first match. If the manifest declares no launcher activity, the list is empty
        // and get(0) throws.
        ResolveInfo info = context.getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // The extras ride on the MAIN intent, so the activity reads them from getIntent as if the
        // launcher had started it. setup drives create, start, resume and makes it visible.
        Activity activity = Robolectric.buildActivity(screen, main.putExtras(extras)).setup().get();
        // Runs work the activity posted while starting, so the first frame has happened before
        // anything is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Lets the screen lay out, then gives each row shown as "text1 (lang1) -> text2 (lang2)".
     */
    public static List<String> rows(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.lvHistory);
        List<String> rows = new ArrayList<>();
        // Only child views are read, that is, rows actually laid out on screen rather than every
        // adapter item. A short screen would therefore drop rows from the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.tvText1) + " (" + text(row, R.id.tvLang1) + ") -> "
                    + text(row, R.id.tvText2) + " (" + text(row, R.id.tvLang2) + ")");
        }
        return rows;
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch(new Intent());
        System.out.println("[" + ((Toolbar) activity.findViewById(R.id.toolbarHistory)).getTitle() + "]");
        System.out.println(text(activity.getWindow().getDecorView(), R.id.tvhistItemCount));
        for (String row : rows(activity)) {
            System.out.println(row);
        }
    }
}
