// Stand-in for com.libv.blur.BlurView, the maker's own blur library, which is not to be had. It
// frosts what it holds: over its children it lays the overlay colour, translucent, while enabled.
// Only what passage.EditorActivity calls: blurWith(view) {background, overlayColor, radius},
// controller.setEnabled.
package com.libv.blur;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {
    private final BlurController controller = new BlurController();

    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurController getController() {
        return controller;
    }

    /** Blurs what the source view shows behind this one; the settings are the controller's. */
    public BlurController blurWith(android.view.View source) {
        controller.source = source;
        controller.enabled = true;
        setWillNotDraw(false);
        invalidate();
        return controller;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (controller.enabled && controller.source != null) {
            if (controller.background != null) {
                controller.background.setBounds(0, 0, getWidth(), getHeight());
                controller.background.draw(canvas);
            }
            canvas.drawColor((controller.overlayColor & 0x00FFFFFF) | 0x99000000);
        }
        super.dispatchDraw(canvas);
    }

    public final class BlurController {
        android.view.View source;
        boolean enabled;
        private Drawable background;
        private int overlayColor;
        private float radius;

        public Drawable getBackground() {
            return background;
        }

        public void setBackground(Drawable background) {
            this.background = background;
        }

        public int getOverlayColor() {
            return overlayColor;
        }

        public void setOverlayColor(int overlayColor) {
            this.overlayColor = overlayColor;
        }

        public float getRadius() {
            return radius;
        }

        public void setRadius(float radius) {
            this.radius = radius;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
            invalidate();
        }
    }
}
