/*
 * BitmapDrawable that draws nothing of its own and forwards each draw to the wrapped drawable when
 * one is set.
 */
package cn.lantatra.libv.widget;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public final class ProxyBitmapDrawable extends BitmapDrawable {

    /**
     * 被包裹的 Drawable
     */
    public BitmapDrawable wrappedDrawable;

    @Override
    public final void draw(Canvas canvas) {
        if (wrappedDrawable != null) {
            wrappedDrawable.draw(canvas);
        }
    }
}
