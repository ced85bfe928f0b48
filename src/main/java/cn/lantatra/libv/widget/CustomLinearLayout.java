/*
 * Flow layout that places children left to right and wraps to a new row when the next child would
 * reach the right padding edge. Horizontal and vertical gaps are given in dp and turned into
 * pixels by multiplying by the display density and rounding to the nearest pixel. onMeasure walks
 * the children to add up row heights and size the view. onLayout makes a similar wrapping walk to
 * place them, so both walks must wrap at the same children for the rows to fit the measured
 * height.
 */
package cn.lantatra.libv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CustomLinearLayout extends ViewGroup {

    //用于保存水平控件的间隔
    public int horizontalSpace;

    //用于保存竖直控件的间隔
    public int verticalSpace;

    /**
     * Display density taken at construction and used to turn the dp spacing fields into pixels.
     */
    public final float density;

    /**
     * Full display width in pixels, used as the measured width when the parent gives no width
     * limit.
     */
    public final int screenWidth;


    public CustomLinearLayout(Context context) {
        this(context, null);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 屏幕宽度
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // 屏幕密度
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are positioned on every layout pass.
        {
            final int childCount = getChildCount();
            // The cursor starts at the top-left padding corner, and maxH tracks the tallest child
            // already passed in the current row.
            int curL = getPaddingLeft(),
                    curT = getPaddingTop(),
                    maxH = 0;
            for (int i = 0; i < childCount; i++) {
                View childView = getChildAt(i);
                if (i > 0) {
                    // The previous child's height and width are added only when moving on to the
                    // next child, so the row height and x position trail the loop by one child.
                    if (getChildAt(i - 1).getMeasuredHeight() > maxH) {
                        maxH = getChildAt(i - 1).getMeasuredHeight();
                    }
                    // Gap example: horizontalSpace 8 at density 2.75 gives (int)(22 + 0.5) = 22px
                    // after each child.
                    curL += getChildAt(i - 1).getMeasuredWidth()
                            + (int) (horizontalSpace * density + 0.5f);
                    // The test uses >=, so a child ending exactly at the right padding edge moves
                    // to the next row. The first child is never wrapped.
                    if (curL + childView.getMeasuredWidth() >= getWidth()
                            - getPaddingRight()) {
                        curL = getPaddingLeft();
                        // maxH already includes the last child of the finished row. It restarts at
                        // 0, and the child now starting the row is counted when the next child
                        // comes in.
                        curT += maxH + (int) (verticalSpace * density + 0.5f);
                        maxH = 0;
                    }
                }
                childView.layout(curL, curT, curL + childView.getMeasuredWidth(),
                        curT + childView.getMeasuredHeight());
            }
        }
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // ViewGroup's default measure runs first, but setMeasuredDimension at the end replaces its
        // result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec),
                widthSize = MeasureSpec.getSize(widthMeasureSpec),
                heightMode = MeasureSpec.getMode(heightMeasureSpec),
                heightSize = MeasureSpec.getSize(heightMeasureSpec),
                maxH = 0, height = 0, width = 0;
        final int childCount = getChildCount();
        int curW = getPaddingLeft();
        int curH = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // Each child is measured before its width is used in the wrap test.
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);

            // The test counts the child's width, its left and right padding and one gap. Reaching
            // the right padding edge starts a new row and adds the finished row's tallest height
            // plus one vertical gap.
            if (curW + childView.getMeasuredWidth()
                    + (int)(horizontalSpace * density + 0.5f)
                    + childView.getPaddingLeft() + childView.getPaddingRight()
                    >= widthSize - getPaddingRight()) {
                curW = getPaddingLeft();
                height += maxH + (int) (verticalSpace * density + 0.5f);
                maxH = 0;
            }
            curW += (int)(horizontalSpace * density + 0.5f)
                    + childView.getPaddingRight()
                    + childView.getMeasuredWidth()
                    + childView.getPaddingLeft();

            // The row height becomes the largest padded child height seen in the current row.
            if (curH + childView.getPaddingTop() + childView.getMeasuredHeight()
                    + childView.getPaddingBottom() > maxH) {
                maxH = childView.getPaddingTop() + childView.getMeasuredHeight()
                        + childView.getPaddingBottom();
            }
        }
        // The last row is never closed inside the loop, so its height is added here. With no
        // children the height stays 0.
        height += maxH;
        // Without an exact or upper-bound width from the parent, UNSPECIFIED gets the full screen
        // width.
        width = screenWidth;
        if (widthMode != MeasureSpec.UNSPECIFIED) {
            width = widthSize;
        }
        // Unless the height is EXACTLY given, the measured height is the content height plus top
        // and bottom padding.
        if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = height + getPaddingBottom();
            heightSize += getPaddingTop();
        }
        setMeasuredDimension(width, heightSize);
    }
    

    /**
     * The value is in dp, and no relayout is requested, so a change shows on the next layout pass.
     */
    public void setHorizontalSpace(int space) {
        this.horizontalSpace = space;
    }


    /**
     * The value is in dp and is applied on the next measure and layout.
     */
    public void setVerticalSpace(int space) {
        this.verticalSpace = space;
    }

}
