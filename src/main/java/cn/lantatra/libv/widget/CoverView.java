/*
 * FrameLayout that watches touches passing through it to spot a rightward swipe and notify a
 * listener at most once per gesture. It never takes the touch stream from its children.
 */
package cn.lantatra.libv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class CoverView extends FrameLayout {
    public float downX;
    public float downY;
    public OnScrollToRightListener leftToRightListener;
    /**
     * Keeps one gesture from notifying more than once and is reset on each down or up.
     */
    private boolean swipeReported;

    /** Told when a rightward swipe is seen. */
    public interface OnScrollToRightListener {
        void onScrollToRight();
    }

    public CoverView(Context context) {
        super(context);
    }

    public CoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                // Both down and up reset the start point, so the next move is measured from the
                // latest press or release.
                downX = ev.getX();
                downY = ev.getY();
                swipeReported = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = Math.abs(ev.getY() - downY);
                // A swipe counts once the finger is more than 150px right of the start and less
                // than 200px off vertically. For example, dx 160 with dy 50 fires, while any
                // leftward move never does.
                if (!swipeReported && dx > 150 && dy < 200) {
                    swipeReported = true;
                    if (leftToRightListener != null) {
                        leftToRightListener.onScrollToRight();
                    }
                }
                break;
        }
        ev.getAction();
        // Returning false leaves every event with the children, so this view only observes.
        return false;
    }

    public void setLeftToRightListener(OnScrollToRightListener onScrollToRightListener) {
        leftToRightListener = onScrollToRightListener;
    }
}
