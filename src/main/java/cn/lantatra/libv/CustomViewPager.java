/*
 * ViewPager whose finger swiping can be switched off; it starts switched off because swipeable
 * defaults to false.
 */
package cn.lantatra.libv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

//自定义ViewPager用来控制其禁止滑动翻页
public class CustomViewPager extends ViewPager {
    public boolean swipeable = false;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false in both touch methods means drags are neither taken from child views nor
        // handled here, while setCurrentItem still changes pages from code.
        if (swipeable)
            return super.onInterceptTouchEvent(event);
        else return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (swipeable)
            return super.onTouchEvent(event);
        return false;
    }

    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }
}
