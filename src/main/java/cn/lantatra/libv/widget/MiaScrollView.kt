/*
 * A fast-scroll ScrollView that works out its own offset when asked to bring a focused child rect
 * into view. It animates that offset over one second with its own Scroller and returns zero, so
 * the base class does not jump. A keyboard height set from outside shrinks the visible area used
 * in the calculation. The last requested rect is kept so a later keyboard change can rerun it.
 * While a listener is set, each scroll change records the position in companion fields, calls save
 * on the page's repository, and posts toolbar hide or show events for moves of 10 px or more.
 */
package cn.lantatra.libv.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.Scroller
import app.telemetry.text.TextHelper
import editor.EditFragment as ScrollPage
import editor.EditFragment as ScrollViewListener
import org.greenrobot.eventbus.EventBus
import repository.DataRepository
import me.zhanghai.android.fastscroll.FastScrollScrollView
import helper.AppContextHolder
import kotlin.math.max
import kotlin.math.min

class MiaScrollView : FastScrollScrollView {
    private var scrollViewListener: ScrollViewListener? = null
    /**
     * Pixels hidden by the soft keyboard. This is subtracted from the screen height to get the
     * visible bottom.
     */
    private var keyboardHeight: Int = 0
    /**
     * Drives the animated scroll. computeScrollDeltaToGetChildRectOnScreen starts it, and
     * computeScroll advances it on each frame.
     */
    private val scroller: Scroller
    /**
     * Copy of the last rect the system asked to show. It stays null until the first request, and
     * setKetBoardHeight checks that before replaying it.
     */
    private var scrollRect: Rect?=null

    constructor(context: Context) : super(context) {
        scroller = Scroller(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        scroller = Scroller(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        scroller = Scroller(context)
    }

    override fun computeScroll() {
        // While the animation runs, this moves to the scroller's current position and schedules
        // another redraw. That redraw calls computeScroll again until the animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, scroller.currY)
            postInvalidate()
        }
        super.computeScroll()
    }

    /**
     * The visible window runs from scrollY to scrollY plus screen height minus keyboard height.
     * Example: scrollY 100, screen 2000, keyboard 800 and no fading edge give a visible bottom of
     * 1300. A rect bottom of 1500 then asks for a scroll of 200, capped at the child bottom minus
     * 1300.
     */
    override fun computeScrollDeltaToGetChildRectOnScreen(rect: Rect): Int {
        val rectHeight = AppContextHolder.getScreenHeight(context)
        val rectWidth = AppContextHolder.getScreenWidth(context)
        // A rect whose right edge equals the screen width is neither stored nor scrolled to.
        if (rectWidth == rect.right) {
            return 0
        }
        // Stored before the childCount check, so setKetBoardHeight can replay it after the
        // keyboard height changes.
        scrollRect = Rect()
        scrollRect!!.top = rect.top
        scrollRect!!.bottom = rect.bottom
        scrollRect!!.right = rect.right
        scrollRect!!.left = rect.left

        if (childCount == 0) {
            return 0
        }
        //需要滑动的距离
        var scrollDelta = 0
        //键盘的高度
        val reduceHeight = keyboardHeight
        //原始的 contentTop
        val contentTop = scrollY
        //原始的 contentBottom
        var contentBottom = contentTop + rectHeight - reduceHeight

        //竖直最大渐变的长度
        //如果配置了 FadingEdgeLength，焦点内容会被多滚动一点，从而容易看到下一个或上一个元素
        val length: Int = this.verticalFadingEdgeLength
        //焦点不在内容最底部时，可见区域底部要给渐变边缘留出空间
        if (rect.bottom < getChildAt(0).height) {
            contentBottom -= length
        }
        if (rect.bottom > contentBottom) {
            //如果焦点在底部
            // 那么底部将被滑动一点距离
            //滑动距离是子view的bottom与可见区域bottom的差值，但不能大于底部view到可见区域底部的距离
            val diff: Int = (rect.bottom - contentBottom)
            // The cap stops the scroll from running past the bottom of the child.
            scrollDelta = min(diff.toDouble(), (getChildAt(0).bottom - contentBottom).toDouble()).toInt()
        } else if (rect.top < contentTop) {
            //如果焦点在顶部
            // 那么顶部将被滑动一点距离
            val diff: Int = 0 - (contentTop - rect.top)
            scrollDelta += diff
            // The delta is negative here and clamped so it never goes above the child's top.
            // Example: contentTop 500 and rect.top 300 give -200, while child top 0 gives a limit
            // of -500, so the result is -200.
            scrollDelta = max(scrollDelta.toDouble(), (-(contentTop - getChildAt(0).top)).toDouble()).toInt()
        }
        val scrollX: Int = this.scrollX
        // Animates only vertically, starting at the current scrollY, for 1000 ms. A delta of 0
        // still starts the scroller.
        scroller.startScroll(scrollX, contentTop, 0, scrollDelta, 1000)
        // Forces a redraw so computeScroll begins stepping the scroller.
        invalidate()
        return 0
    }

    override fun onScrollChanged(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY)
        val listener = scrollViewListener
        if (listener != null) {
            val page = listener as ScrollPage
            MiaScrollView.scrollOffset = scrollY
            // The !! throws if the page has no calculator at this point.
            val info = page.calculator!!
            MiaScrollView.savedScrollY = scrollY
            (info.OooO0o0 as DataRepository).save(
                info.OooO00o,
                false,
                info.OooO0OO,
                info.OooO0Oo as String,
                info.OooO0oO as String,
                info.OooO0o as String
            )
            // A move of less than 10 px in either direction changes nothing, so small jitters do
            // not toggle the toolbar. The page's toolbarVisible flag keeps each event from being
            // sent twice in a row.
            if (scrollY - oldScrollY >= 10) {
                //上滑
                if (scrollY != 0 && page.toolbarVisible) {
                    TextHelper.sendPair("ToolbarHide", "", EventBus.getDefault())
                    page.toolbarVisible = false
                }
            } else if (oldScrollY - scrollY >= 10) {
                if (!page.toolbarVisible) {
                    TextHelper.sendPair("ToolbarShow", "", EventBus.getDefault())
                    page.toolbarVisible = true
                }
            }
        }
    }

    fun setKetBoardHeight(viewHeight: Int) {
        if (keyboardHeight != viewHeight){
            keyboardHeight = viewHeight
        }
        // Replays the stored rect only when the keyboard height is above 0, so showing the
        // keyboard lifts the focused area above it. Hiding the keyboard does not scroll back.
        if (scrollRect!=null){
            if (viewHeight>0){
                computeScrollDeltaToGetChildRectOnScreen(scrollRect!!)
            }
        }
    }

    fun setScrollViewListener(scrollViewListener: ScrollViewListener?) {
        this.scrollViewListener = scrollViewListener
    }

    companion object {
        /** Where the passage page was last scrolled to. */
        @JvmField var scrollOffset = 0
        @JvmField var savedScrollY = 0
    }
}
