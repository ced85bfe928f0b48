/*
 * A wrapper Drawable that hands drawing, alpha and color filter to its inner drawable. It starts
 * as a light grey 200 by 120 block, and setBitmap swaps in the fetched image. Its own bounds are
 * kept equal to the inner drawable's, so whatever lays it out sees the new size.
 */
package markdown;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/** Stands in for a remote image until RemoteImageLoader has fetched it, then draws the image. */
public class PlaceholderDrawable extends Drawable {
    public Drawable drawable = new ColorDrawable(0xFFDDDDDD);

    public PlaceholderDrawable() {
        // The field initializer has already run, so these calls return the 200 by 120 placeholder
        // size.
        drawable.setBounds(0, 0, getIntrinsicWidth(), getIntrinsicHeight());
        setBounds(0, 0, getIntrinsicWidth(), getIntrinsicHeight());
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable instanceof BitmapDrawable ? drawable.getIntrinsicWidth() : 200;
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable instanceof BitmapDrawable ? drawable.getIntrinsicHeight() : 120;
    }

    /** Puts the fetched image in, scaled to width. */
    public void setBitmap(Bitmap bitmap, android.content.res.Resources res, int width) {
        drawable = new BitmapDrawable(res, bitmap);
        // Keeps the aspect ratio: an 800x600 bitmap at width 400 gives 600*400/800 = 300,
        // truncated by integer division; a zero-width bitmap gets height 0 instead of a division
        // by zero.
        int height = bitmap.getWidth() == 0 ? 0 : bitmap.getHeight() * width / bitmap.getWidth();
        drawable.setBounds(0, 0, width, height);
        setBounds(0, 0, width, height);
    }

    @Override
    public void draw(Canvas canvas) {
        drawable.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always reports translucent, whatever the inner drawable holds.
        return PixelFormat.TRANSLUCENT;
    }
}
