package cn.lantatra.libv.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.widget.EditText

/**
 * The caret MiaodiEditText draws in place of the platform's (whose drawable it was handed, now
 * transparent): a bar of the text colour, the drawable's width, over the caret's line. Unless
 * stable it blinks every 500 ms.
 */
class CursorOverlay(
    private val view: EditText,
    private val drawable: Drawable,
    color: Int,
    private val stable: Boolean,
) {
    @JvmField var caretVisible = true
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }

    fun draw(canvas: Canvas) {
        val layout = view.layout ?: return
        if (!stable) {
            view.postInvalidateDelayed(BLINK)
            if (SystemClock.uptimeMillis() / BLINK % 2 == 1L) return
        }
        val offset = view.selectionStart.coerceAtLeast(0)
        val line = layout.getLineForOffset(offset)
        val x = layout.getPrimaryHorizontal(offset) + view.totalPaddingLeft
        val width = drawable.intrinsicWidth.coerceAtLeast(2)
        val top = (layout.getLineTop(line) + view.totalPaddingTop).toFloat()
        val bottom = (layout.getLineBottom(line) + view.totalPaddingTop).toFloat()
        canvas.drawRect(x, top, x + width, bottom, paint)
    }

    companion object {
        const val BLINK = 500L
    }
}
