/*
 * ViewPager whose touch paging can be switched off. When swipeable is false it neither intercepts
 * nor handles touch events, so they stay with the page views or go unconsumed. Both constructors
 * start with paging on.
 */
package cn.lantatra.libv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    // true if we can scroll
    // false if we cannot scroll
    public boolean swipeable;

    public CustomViewPager(Context context) {
        super(context);
        this.swipeable = true;
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.swipeable = true;
    }

    /**
     * The change applies from the next touch event, including in the middle of a drag.
     */
    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipeable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        return swipeable && super.onTouchEvent(ev);
    }
}
