/*
 * Small view helpers: a toast passthrough and a tinted copy of a drawable resource.
 */
package util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import helpers.DialogUtils;

public final class ViewUtils {
    private ViewUtils() {
    }

    public static void showToast(String text) {
        DialogUtils.toast(text);
    }

    /** The drawable tinted black on the dark theme's light bars, white otherwise. */
    public static Drawable getThemedDrawable(int resId, Context context, boolean dark) {
        // mutate gives this drawable its own state, so the tint does not spread to other users of
        // the same resource.
        Drawable d = DrawableCompat.wrap(ContextCompat.getDrawable(context, resId).mutate());
        DrawableCompat.setTint(d, dark ? Color.BLACK : Color.WHITE);
        return d;
    }
}
