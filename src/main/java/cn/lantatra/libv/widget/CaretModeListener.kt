package cn.lantatra.libv.widget

import listener.SpanCallback

/**
 * The caret's line as MiaodiEditText.notifyLineAt reports it: write (1) and WYSIWYG (0) mode
 * restyle that line, focus mode (2) keeps it in the text colour and greys the rest.
 */
class CaretModeListener(private val view: MiaodiEditText, private val mode: Int) : SpanCallback {
    override fun onBounds(vararg strings: String) {
        val start = strings[0].toInt()
        val end = strings[1].toInt()
        if (mode == 2) {
            view.spanStart = start
            view.spanEnd = end
            MiaodiEditText.applyFocusColor(view)
        } else {
            view.renderMarkup(start, end)
        }
    }

    override fun onProgress(vararg strings: String) {}
}
