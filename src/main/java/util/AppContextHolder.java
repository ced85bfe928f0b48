package util;

import android.graphics.Bitmap;

/**
 * Helpers the widgets call (BoardWidget).
 */
public class AppContextHolder {
    /** Longest side a widget bitmap keeps; RemoteViews refuse bitmaps beyond their memory cap. */
    public static final int WIDGET_MAX_SIDE = 720;

    /**
     * Scales a bitmap down, keeping its proportions, so its longest side is at most
     * WIDGET_MAX_SIDE; a smaller one is returned as it is.
     */
    public static Bitmap toWidgetBitmap(Bitmap bitmap) {
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest <= WIDGET_MAX_SIDE) {
            return bitmap;
        }
        float scale = WIDGET_MAX_SIDE / (float) longest;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
