/*
 * A FastScrollScrollView that passes each scroll change to one optional listener after the parent
 * has handled it. It also ignores focus requests from children, so focusing a child does not
 * scroll the view to it.
 */
package cn.lantatra.libv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import me.zhanghai.android.fastscroll.FastScrollScrollView;

import app.account.callback.OnScrollChangedListener;

/**
 * 可监听滑动变化的ScrollView
 */
public class ObservableScrollView extends FastScrollScrollView {

    public OnScrollChangedListener scrollViewListener = null;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // With no listener set, scrolling works as usual.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    /**
     * Ignores focus requests of children so that they do not scroll the view.
     */
    @Override
    public void requestChildFocus(View child,View focused){}

    @Override
    public void scrollTo(int x, int y){
        super.scrollTo(x, y);
    }

    /**
     * Replaces any earlier listener; passing null stops the notifications.
     */
    public void setScrollViewListener(OnScrollChangedListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

}
