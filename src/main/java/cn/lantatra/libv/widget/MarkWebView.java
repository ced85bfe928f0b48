/*
 * FastScrollWebView that turns vertical scrolling into toolbar show and hide events on the default
 * EventBus and decides on each move whether its parent may take the touch. Below API 23 each
 * constructor passes up a context built by createConfigurationContext from an empty Configuration
 * instead of the given one. The static scrollY keeps the latest top offset.
 */
package cn.lantatra.libv.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

import me.zhanghai.android.fastscroll.FastScrollWebView;

import app.account.callback.OnScrollChangedListener;
import app.telemetry.text.TextHelper;

import org.greenrobot.eventbus.EventBus;

public class MarkWebView extends FastScrollWebView {
    /** Last scrolled top of a watched MarkWebView. */
    public static int scrollY;

    /**
     * Touch start point, set on ACTION_DOWN and measured against by the following moves.
     */
    public float downX = 0;
    public float downY = 0;

    public MarkWebView(Context context) {
        super(
                Build.VERSION.SDK_INT < 23
                        ? context.createConfigurationContext(new Configuration())
                        : context);
    }

    public MarkWebView(Context context, AttributeSet attrs) {
        super(Build.VERSION.SDK_INT < 23
                ? context.createConfigurationContext(new Configuration())
                : context, attrs);
    }

    public MarkWebView(Context context, AttributeSet attrs, int defaultStyle) {
        super(Build.VERSION.SDK_INT < 23
                ? context.createConfigurationContext(new Configuration())
                : context, attrs, defaultStyle);
    }

    /**
     * onScrollChanged only checks this for null: nothing is stored or sent unless it is set, and
     * none of its methods are called here.
     */
    public OnScrollChangedListener scrollListener = null;

    /**
     * 注册一个滑动的监听
     */
    public void setScrollViewListener(OnScrollChangedListener view) {
        scrollListener = view;
    }

    @Override
    public final void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        if (scrollListener != null) {
            // scrollY is static, so all instances share it, and it holds whatever the last watched
            // view to scroll recorded.
            scrollY = top;
            // 向下滚动时隐藏工具栏，向上滚动时显示
            if (top - oldTop >= 10 && top != 0) {
                // A downward step of 10px or more hides the toolbar. For example, 100 to 115 hides
                // it, 115 to 100 shows it, and a 5px step sends nothing.
                TextHelper.sendPair("ToolbarHide", "", EventBus.getDefault());
            } else if (oldTop - top >= 10) {
                TextHelper.sendPair("ToolbarShow", "", EventBus.getDefault());
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // On down the parent is barred from intercepting, so the gesture starts in the web
                // view.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // Once a move is more horizontal than vertical (dx > dy), the parent may
                // intercept. Vertical or equal moves keep the touch in the web view.
                getParent().requestDisallowInterceptTouchEvent(dx <= dy);
                break;
        }
        return super.onTouchEvent(ev);
    }

}
