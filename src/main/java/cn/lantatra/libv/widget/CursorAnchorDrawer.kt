package cn.lantatra.libv.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.widget.EditText

/**
 * The handle under MiaodiEditText's caret: a dot of the text colour. While it is dragged,
 * anchorRect is where it is; MiaodiEditText.applyAnchorSelection puts the caret there and clears
 * both.
 */
class CursorAnchorDrawer(private val view: EditText, private val drawable: Drawable, color: Int) {
    @JvmField var anchorRect: Rect? = null
    @JvmField var dragging = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }

    fun draw(canvas: Canvas) {
        val layout = view.layout ?: return
        val rect = anchorRect
        val radius = drawable.intrinsicWidth.coerceAtLeast(2) * 3f
        if (dragging && rect != null) {
            canvas.drawCircle(rect.exactCenterX(), rect.exactCenterY(), radius, paint)
            return
        }
        val offset = view.selectionStart.coerceAtLeast(0)
        val line = layout.getLineForOffset(offset)
        val x = layout.getPrimaryHorizontal(offset) + view.totalPaddingLeft
        val y = (layout.getLineBottom(line) + view.totalPaddingTop) + radius
        canvas.drawCircle(x, y, radius, paint)
    }
}
