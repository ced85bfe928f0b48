/*
 * Adapts a RecyclerView to the fast scroller's view interface. Offset and range are estimated in
 * pixels by treating every row as tall as the first attached child, counting rows per item for a
 * vertical list and per span-count group for a vertical grid; any other layout manager yields
 * zero. scrollTo inverts the same arithmetic to choose a row and pixel offset. Scroll, draw and
 * touch events are forwarded to the scroller's runnables and predicate, and popup text comes from
 * the given provider or the adapter.
 */
package ui.scroll;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import me.zhanghai.android.fastscroll.FastScroller;
import me.zhanghai.android.fastscroll.PopupTextProvider;
import me.zhanghai.android.fastscroll.Predicate;

public class RecyclerScrollHelper implements FastScroller.ViewHelper{
    public final RecyclerView recyclerView;
    /**
     * May be null; getPopupText then falls back to the RecyclerView's adapter.
     */
    public final PopupTextProvider sectionAdapter;

    /**
     * Scratch rectangle refilled by getDecoratedBoundsWithMargins, so measuring allocates nothing
     * per frame; its contents are valid only right after a fill.
     */
    public final Rect tmpRect = new Rect();

    public RecyclerScrollHelper(RecyclerView recyclerView, PopupTextProvider sectionAdapter) {
        this.recyclerView = recyclerView;
        this.sectionAdapter = sectionAdapter;
    }

    /**
     * Adapter position of the first attached child, or NO_POSITION when nothing is attached or the
     * layout manager is not a vertical linear one.
     */
    public final int getFirstPosition() {
        if (recyclerView.getChildCount() == 0) {
            return RecyclerView.NO_POSITION;
        }

        View firstChild = recyclerView.getChildAt(0);
        LinearLayoutManager layoutManager = getLinearLayoutManager();
        if (layoutManager == null) {
            return RecyclerView.NO_POSITION;
        }

        return layoutManager.getPosition(firstChild);
    }

    /**
     * GridLayoutManager passes too, as a subclass; horizontal or other layout managers give null,
     * which makes offset and range 0 and leaves scrollTo only stopping the scroll.
     */
    public final LinearLayoutManager getLinearLayoutManager() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return null;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        if (linearLayoutManager.getOrientation() != RecyclerView.VERTICAL) {
            return null;
        }

        return linearLayoutManager;
    }

    /**
     * Height includes decorations and margins; the scroll math treats every row as this tall, and
     * 0 means no child is attached.
     */
    public final int getFirstChildHeight() {
        if (recyclerView.getChildCount() == 0) {
            return 0;
        }

        View firstChild = recyclerView.getChildAt(0);
        recyclerView.getDecoratedBoundsWithMargins(firstChild, tmpRect);
        return tmpRect.height();
    }

    /**
     * Offset is row index times row height plus top padding minus the first child's top, e.g. row
     * 2, height 100, padding 16, top -40 gives 256.
     */
    @Override
    public int getScrollOffset() {
        int firstPosition = getFirstPosition();
        LinearLayoutManager layoutManager = getLinearLayoutManager();
        if (layoutManager == null) {
            firstPosition = RecyclerView.NO_POSITION;
        } else if(firstPosition != RecyclerView.NO_POSITION && layoutManager instanceof GridLayoutManager){
            // Integer division maps an item position to its row, e.g. position 7 with 3 spans is
            // row 2.
            firstPosition = firstPosition / ((GridLayoutManager)layoutManager).getSpanCount();
        }

        if (firstPosition == RecyclerView.NO_POSITION) {
            return 0;
        }

        int firstChildHeight = getFirstChildHeight();
        // With no children getFirstPosition gave NO_POSITION and the method already returned 0, so
        // this default is not used in the sum.
        int firstChildTop = -1;
        if (recyclerView.getChildCount() != 0) {
            View firstChild = recyclerView.getChildAt(0);
            recyclerView.getDecoratedBoundsWithMargins(firstChild, tmpRect);
            firstChildTop = tmpRect.top;
        }
        int paddingTop = recyclerView.getPaddingTop();
        return firstPosition * firstChildHeight + paddingTop - firstChildTop;
    }

    @Override
    public int getScrollRange() {
        // Number of rows: items for a list, items grouped by span count for a grid
        int num = 0;
        LinearLayoutManager layoutManager = getLinearLayoutManager();
        if(layoutManager == null){
            num = 0;
        }else{
            int itemCount = layoutManager.getItemCount();
            if (itemCount == 0) {
                num = 0;
            }else if(layoutManager instanceof GridLayoutManager){
                int totalSpanSize = ((GridLayoutManager) layoutManager).getSpanCount();
                // Ceiling division: 10 items over 3 spans gives (10 - 1) / 3 + 1 = 4 rows; at
                // height 100 with 16 px top and bottom padding the range is 432.
                num = (itemCount - 1) / totalSpanSize +  1 ;
            }else{
                num = itemCount;
            }
        }
        if (num == 0) {
            return 0;
        }
        int firstChildHeight = getFirstChildHeight();
        // A zero-height first child would make every row zero, so the range is reported as 0.
        if (firstChildHeight == 0) {
            return 0;
        }

        int currentRange = num * firstChildHeight + recyclerView.getPaddingTop();
        return currentRange + recyclerView.getPaddingBottom();
    }

    @Override
    public void scrollTo(int offset) {
        // Stops any fling first so it does not keep moving the list after the jump.
        recyclerView.stopScroll();
        int paddingTop = offset - recyclerView.getPaddingTop();
        int firstChildHeight = getFirstChildHeight();
        // Offset minus top padding divided by row height picks the row, clamped at 0; e.g. offset
        // 256, padding 16, height 100 gives row 2, and the next line gives 200 - 240 = -40.
        int position = Math.max(0, paddingTop / firstChildHeight);
        int topSpace = (firstChildHeight * position) - paddingTop;
        LinearLayoutManager layoutManager = getLinearLayoutManager();
        if (layoutManager != null) {
            int targetPosition = position;
            if(layoutManager instanceof GridLayoutManager){
                // Row times span count yields the row's first item, matching the division in
                // getScrollOffset; row 2 with 3 spans targets item 6, passed with offset -40 - 16
                // = -56.
                targetPosition = targetPosition * ((GridLayoutManager)layoutManager).getSpanCount();
            }
            int paddingTop2 = recyclerView.getPaddingTop();
            layoutManager.scrollToPositionWithOffset(targetPosition, topSpace - paddingTop2);
        }
    }

    /**
     * The explicit provider wins; otherwise the adapter is used if it implements
     * PopupTextProvider, and null comes back when neither exists or no item is attached.
     */
    @Override
    public CharSequence getPopupText() {
        PopupTextProvider adapter = sectionAdapter;
        if (adapter == null) {
            RecyclerView.Adapter adapter1 = recyclerView.getAdapter();
            if (adapter1 instanceof PopupTextProvider) {
                adapter = (PopupTextProvider) adapter1;
            }
        }
        if (adapter == null) {
            return null;
        }
        int firstPosition = getFirstPosition();
        if (firstPosition == RecyclerView.NO_POSITION) {
            return null;
        }
        return adapter.getPopupText(recyclerView, firstPosition);
    }

    /**
     * Each call registers another listener and none is removed, so two calls run the runnable
     * twice per scroll.
     */
    @Override
    public void addOnScrollChangedListener(final Runnable runnable) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                runnable.run();
            }
        });
    }

    @Override
    public void addOnPreDrawListener(final Runnable runnable) {
        // ItemDecoration.onDraw runs on each RecyclerView draw before its items are drawn, serving
        // as the pre-draw hook.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                runnable.run();
            }
        });
    }

    @Override
    public void addOnTouchEventListener(final Predicate<MotionEvent> filter) {
        // Returning the filter's result from intercept claims the gesture when it accepts, after
        // which events arrive at onTouchEvent, where the filter still sees them but its answer is
        // ignored.
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return filter.test(e);
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                filter.test(e);
            }
        });
    }
}
