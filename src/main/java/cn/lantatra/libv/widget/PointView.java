/*
 * View that draws a filled circle in a settable colour, centred in its bounds with a radius of
 * half its height.
 */
package cn.lantatra.libv.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.lantatra.libv.R;

public class PointView extends View {
    /**
     * Only the two-argument constructor reads this from attributes, with red as the default. The
     * others leave it 0, which is fully transparent until setColor is called.
     */
    public int color;

    public PointView(Context context) {
        super(context);
    }

    public PointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PointView);
        // Index 0 is the first attribute in the PointView styleable.
        color = ta.getColor(0, Color.RED);
        ta.recycle();
    }

    public PointView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        Paint p = new Paint();
        p.setColor(color);
        p.setStyle(Paint.Style.FILL);
        p.setStrokeWidth(8);
        // The radius follows the height. For example, a 40x20 view gets a radius-10 circle at (20,
        // 10), and in a view taller than wide the circle runs past the sides.
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, getHeight() / 2.0f, p);
    }

    public void setColor(int color) {
        this.color = color;
        // invalidate schedules a redraw so the new colour shows.
        invalidate();
    }
}
