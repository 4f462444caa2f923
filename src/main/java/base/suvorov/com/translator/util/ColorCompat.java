/*
 * Looks up a color resource, using ContextCompat on API 23 and above and the older
 * Resources.getColor call below that.
 */
package base.suvorov.com.translator.util;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;

public class ColorCompat {


    public static int getColor(Context context, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.getColor(context, id);
        } else {
            return context.getResources().getColor(id);
        }
    }
}
