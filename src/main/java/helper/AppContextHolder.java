package helper;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

import cn.lantatra.libv.R;

/**
 * Icon and screen helpers of the passage and quote-card screens.
 */
public class AppContextHolder {
    /** The icon tinted black (dark = true) or white, as DialogUtils.getTintedIcon tints toolbar icons. */
    public static Drawable tintedIcon(Context context, int res, boolean dark) {
        Drawable icon = AppCompatResources.getDrawable(context, res).mutate();
        icon.setTint(context.getResources().getColor(dark ? R.color.black : R.color.white));
        return icon;
    }

    public static Drawable loadIcon(Context context, int res, boolean dark) {
        return tintedIcon(context, res, dark);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
