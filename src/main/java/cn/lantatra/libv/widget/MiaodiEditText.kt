/*
 * Turns an EditText into a markdown editor whose styling depends on three flags: write mode,
 * WYSIWYG mode and focus mode. setText starts one full renderMarkup pass while renderSpans is
 * true. That pass clears the flag, and later calls re-render a range, first stripping the spans
 * they own unless a key press set styleReset. After that first pass, each selection change reports
 * the caret's line bounds to a CaretModeListener picked by the active mode. setHuluCursor uses
 * reflection to make the system caret drawable transparent and creates the overlay and anchor that
 * onDraw paints while the caret is collapsed and the view focused.
 */
package cn.lantatra.libv.widget

import listener.SpanCallback as OnUpdateSpan
import cn.lantatra.libv.R
import androidx.core.content.ContextCompat as ResourceCompat
import helper.AppContextHolder
import markdown.ImageDrawableSpan as DrawableSpan
import markdown.LineSpan
import markdown.PlaceholderDrawable
import markdown.RemoteImageLoader
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import android.widget.EditText
import android.widget.TextView
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * All styling is spans placed on editableText, found by regexes over the raw text, with each match
 * offset shifted by the start of the rendered range.
 */
@SuppressLint("AppCompatCustomView")
open class MiaodiEditText : EditText {

    /**
     * When set, Enter inserts a newline and two full-width spaces instead of the default, and
     * renderMarkup marks the first character of each line with a LineSpan. It outranks the other
     * two modes in both onSelectionChanged and renderMarkup.
     */
    @JvmField var writeMode  = false
    /**
     * Enables the regex styling pass in renderMarkup. It is checked only after writeMode, so it
     * has no effect while writeMode is also set.
     */
    @JvmField var wysiwygMode = false
    /**
     * Set through setFocusMode, which dims the whole text; applyFocusColor then restores the
     * default color over spanStart to spanEnd.
     */
    @JvmField var focusMode  = false
    // true until the first full render pass has run
    @JvmField var renderSpans = true
    /**
     * Set on Enter or Back key-down. The next incremental renderMarkup then keeps the spans
     * already in its range instead of stripping them, and clears the flag.
     */
    @JvmField var styleReset  = false
    /**
     * Starts at -1 so the first selection change is never treated as a repeat.
     */
    @JvmField var lastSelStart = -1
    /**
     * Range that applyFocusColor paints in the default color. This class never assigns them, so
     * they must hold a valid range inside the text before applyFocusColor runs, or setSpan throws.
     */
    @JvmField var spanStart = -1; @JvmField var spanEnd = -1
    /**
     * Created by setHuluCursor. onSelectionChanged keeps its caretVisible flag in step with
     * whether the selection is collapsed, and onDraw paints it.
     */
    @JvmField var cursorOverlay  : CursorOverlay?       = null
    /**
     * Always created together with cursorOverlay, which is why onDraw can assert it non-null. Its
     * anchorRect is consumed by applyAnchorSelection.
     */
    @JvmField var cursorAnchor   : CursorAnchorDrawer?  = null
    /**
     * Initialised only by setHuluCursor, so cursorInfo throws if read before that call. It
     * collects reflection errors and the SDK level.
     */
    lateinit var cursorLog: StringBuilder
    /**
     * Selects the branch in setHuluCursor that reads the caret drawable straight from TextView's
     * mCursorDrawable field.
     */
    @JvmField var harmonyOS = false

    companion object {
        /**
         * Does nothing unless focusMode is on. The dim span covers the whole text, and the
         * default-color span is added after it over spanStart to spanEnd. Earlier color spans are
         * not removed, so repeated calls stack spans.
         */
        @JvmStatic fun applyFocusColor(et: MiaodiEditText) {
            if (et.focusMode) {
                et.editableText.setSpan(ForegroundColorSpan(et.resources.getColor(R.color.ui_t4)),
                        0, et.editableText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                et.editableText.setSpan(ForegroundColorSpan(et.textColors.defaultColor),
                        et.spanStart, et.spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    constructor(context: Context?) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    // Moves the caret to the character closest to the anchor's drop position
    fun applyAnchorSelection() {
        val anchor = cursorAnchor
        if (anchor != null) {
            // With no drop rectangle the caret is left alone, but the anchor state below is still
            // cleared.
            val rect = anchor.anchorRect
            if (rect != null) {
                val left = rect.left
                val centerY = rect.centerY()
                val textPaint = paint
                val textLayout = layout
                var lineStart: Int
                if (textLayout != null) {
                    // The line is picked by the vertical center of the rectangle, and the column
                    // by its left edge.
                    val line = textLayout.getLineForVertical(centerY)
                    lineStart = textLayout.getLineStart(line)
                    // lineEnd is one before the next line's start. If that lookup throws, lineEnd
                    // equals lineStart, so the scan below does not run and the caret stays at the
                    // line start.
                    val lineEnd = try {
                        textLayout.getLineStart(line + 1) - 1
                    } catch (e: Exception) {
                        lineStart
                    }
                    val s = editableText.toString()
                    var width = 0f
                    val leftF = left.toFloat()
                    // Adds character widths from the line start until a character's right edge
                    // reaches left. If left lies at or past that character's middle (half width
                    // truncated to an integer), the caret goes after it, otherwise before it. With
                    // 20 px characters and left = 35, the second character ends at 40 and 40 - 10
                    // = 30 <= 35, so the caret lands at offset 2; with left = 25 it lands at 1. If
                    // no character reaches left, the caret ends at lineEnd.
                    while (lineStart < lineEnd) {
                        val next = lineStart + 1
                        val charWidth = textPaint.measureText(s, lineStart, next)
                        width += charWidth
                        if (width >= leftF) {
                            if (width - (charWidth / 2f).toInt() <= leftF) {
                                lineStart = next
                            }
                            break
                        }
                        lineStart = next
                    }
                } else {
                    lineStart = 0
                }
                // An offset equal to the text length is not applied, so the caret stays where it
                // was in that case.
                if (lineStart >= 0 && lineStart < editableText.length) {
                    setSelection(lineStart)
                }
            }
            // Cleared in every case, so one drop is applied only once.
            anchor.anchorRect = null
            anchor.dragging = false
        }
    }

    final override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only Enter key-down is handled here. styleReset is raised first so that the next
        // incremental renderMarkup keeps the spans in its range.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
            styleReset = true
            if (writeMode) {
                // Each insert goes at the current selectionStart, which moves past the inserted
                // text. The result is the newline followed by two full-width spaces, with the
                // caret after them. Returning true stops the default Enter.
                editableText.insert(selectionStart, "\n")
                editableText.insert(selectionStart, "　")
                editableText.insert(selectionStart, "　")
                return true
            }
            // Continue a numbered list ("1. ") on the next line
            var ti = -1
            // Scans left from the character before the caret. ti holds the leftmost '.' seen so
            // far, and a '.' at index 0 is not counted. Reaching a newline, or index 0, with no
            // '.' found ends the scan, and Enter falls through to the default.
            var i = selectionStart - 1
            while (i >= 0) {
                if (ti == -1 && editableText.toString()[i] == '\n') break
                if (i == 0 || editableText.toString()[i] != '.') {
                    if (ti == -1 || editableText.toString()[i] != '\n') {
                        // The scan reached the start of the text after finding a '.', so the
                        // line's prefix runs from index 0.
                        if (ti != -1 && i == 0) {
                            // A '.' right before the caret, or one character before it, marks an
                            // empty item, as with "3. " and the caret after the space; Enter then
                            // behaves normally.
                            if (ti == selectionStart - 2 || ti == selectionStart - 1) break
                            // The pattern's final '.' matches any character, so this checks for
                            // digits followed by exactly one character, the '.' at ti.
                            val textN = Pattern.matches("(\\d+)(.)", editableText.toString().substring(i, ti + 1))
                            if (textN) {
                                val b = selectionStart
                                // The digits are parsed as a BigInteger, so a number of any length
                                // increments without overflow. For "3. milk" with the caret at the
                                // end, ti = 1 and the prefix is "3.", so a newline followed by "4.
                                // " is inserted at the caret.
                                val c = "\n" + editableText.toString().substring(i, ti).toBigInteger().inc() + ". "
                                editableText.insert(b, c)
                                return true
                            }
                            break
                        }
                    } else {
                        // Same check as above, but the prefix starts after the newline that ends
                        // the previous line.
                        if (ti == selectionStart - 2 || ti == selectionStart - 1) break
                        val textN = Pattern.matches("(\\d+)(.)", editableText.toString().substring(i + 1, ti + 1))
                        if (textN) {
                            val b = selectionStart
                            val c = "\n" + editableText.toString().substring(i + 1, ti).toBigInteger().inc() + ". "
                            editableText.insert(b, c)
                            return true
                        }
                        break
                    }
                } else {
                    ti = i
                }
                i--
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // Back also raises styleReset but is still passed on to the default handling.
            styleReset = true
        }
        // Reached whenever no branch above consumed the key.
        return super.onKeyDown(keyCode, event)
    }

    final override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        // Updated even when the start offset repeats, so the custom caret hides as soon as a range
        // is selected.
        cursorOverlay?.caretVisible = (selEnd == selStart)
        // A call with an unchanged start returns here without calling the superclass.
        if (selStart == lastSelStart) return
        lastSelStart = selStart
        // Line reporting waits until the first render pass has cleared renderSpans. The first
        // active mode, in the order write, WYSIWYG, focus, decides the number handed to
        // CaretModeListener.
        if (!renderSpans) {
            when {
                writeMode    -> notifyLineAt(selStart, CaretModeListener(this, 1))
                wysiwygMode  -> notifyLineAt(selStart, CaretModeListener(this, 0))
                focusMode    -> notifyLineAt(selStart, CaretModeListener(this, 2))
            }
        }
        super.onSelectionChanged(selStart, selEnd)
    }

    val content: String get() = editableText.toString()

    /**
     * Requires setHuluCursor to have run first.
     */
    val cursorInfo: String get() = cursorLog.toString()

    /**
     * Texts over 50000 characters return their raw length without matching. Otherwise each CJK
     * ideograph in the pattern's range counts once, each run of Latin letters counts once, and
     * each digit counts once; punctuation and spaces count zero. For "写2个words" the count is 4,
     * and an empty text gives 0.
     */
    val wordStatistic: Int get() {
        val s = editableText.toString()
        var count = s.length
        if (count > 50000) return count
        count = 0
        val m: Matcher = Pattern.compile("([\\u4e00-\\u9fa5])|([a-zA-Z]+)|(\\d)").matcher(s)
        while (m.find()) count++
        return count
    }

    final override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Drawn after the text so the custom caret sits on top. Without setHuluCursor both objects
        // are null and nothing extra is drawn.
        cursorOverlay?.let { co ->
            if (co.caretVisible && isFocused) {
                co.draw(canvas)
                cursorAnchor!!.draw(canvas)
            }
        }
    }

    fun setWriteMode(b: Boolean) { writeMode = b }
    fun setWYSIWYGMode(b: Boolean) { wysiwygMode = b }
    fun setHarmonyOS(b: Boolean) { harmonyOS = b }
    /**
     * Turning it on adds a dim span over the whole text. Turning it off calls clearHighlights,
     * which lays the default color over everything rather than removing the dim span.
     */
    fun setFocusMode(b: Boolean) {
        focusMode = b
        if (b) {
            editableText.setSpan(ForegroundColorSpan(resources.getColor(R.color.ui_t4)),
                    0, editableText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else clearHighlights()
    }

    /**
     * Each call starts a fresh cursorLog. Only HULU and STABLE take over the caret. The system
     * caret drawable is found by reflection and set to alpha 0, and the same drawable is handed to
     * CursorOverlay, with STABLE as its flag, and to CursorAnchorDrawer. If no drawable is found,
     * neither object is created. Reflection failures are caught and logged, and the SDK level is
     * logged for both types.
     */
    fun setHuluCursor(type: CursorType) {
        cursorLog = StringBuilder()
        if (type == CursorType.HULU || type == CursorType.STABLE) {
            try {
                val fToEd = TextView::class.java.getDeclaredField("mEditor")
                fToEd.isAccessible = true
                val mEditor = fToEd[this]
                // mEditor is read above for every branch, so if that field is missing the whole
                // call ends in the catch.
                if (harmonyOS) {
                    val fCursor = TextView::class.java.getDeclaredField("mCursorDrawable")
                    fCursor.isAccessible = true
                    val d = fCursor[this] as Drawable?
                    d?.let { it.alpha = 0
                        cursorOverlay = CursorOverlay(this, it, currentTextColor, type == CursorType.STABLE)
                        cursorAnchor = CursorAnchorDrawer(this, it, currentTextColor)
                    }
                    fCursor[this] = d
                } else {
                    // From API 28 the drawable is a field on the Editor object.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        val fProCursor = mEditor.javaClass.getDeclaredField("mDrawableForCursor")
                        fProCursor.isAccessible = true
                        val d = fProCursor[mEditor] as Drawable?
                        d?.let { it.alpha = 0
                            cursorOverlay = CursorOverlay(this, it, currentTextColor, type == CursorType.STABLE)
                            cursorAnchor = CursorAnchorDrawer(this, it, currentTextColor)
                        }
                    } else {
                        // Older versions keep only a resource id. A drawable is loaded from it and
                        // stored twice in a two-element array in the Editor, so setCursor, which
                        // writes this id on these versions, decides the drawable if it runs before
                        // this call.
                        val fRes = TextView::class.java.getDeclaredField("mCursorDrawableRes")
                        fRes.isAccessible = true
                        val res = fRes.getInt(this)
                        val base = ResourceCompat.getDrawable(context, res)
                        if (base != null) {
                            base.alpha = 0
                            cursorOverlay = CursorOverlay(this, base, currentTextColor, type == CursorType.STABLE)
                            cursorAnchor = CursorAnchorDrawer(this, base, currentTextColor)
                        }
                        val drawables = arrayOfNulls<Drawable>(2)
                        drawables[0] = base; drawables[1] = base
                        val fToC = mEditor.javaClass.getDeclaredField("mCursorDrawable")
                        fToC.isAccessible = true
                        fToC[mEditor] = drawables
                    }
                }
            } catch (e: Exception) {
                cursorLog.append("无语了-错误信息:").append(e.cause).append(" / ").append(e.message).append(" / ").append(e.javaClass).append("\n")
            }
            cursorLog.append("Android 版本:").append(Build.VERSION.SDK_INT).append("\n")
        }
    }

    fun setCursor(res: Int) {
        // API 29 and later have a public setter. Older versions write TextView's private resource
        // id field, and any reflection failure is ignored.
        if (Build.VERSION.SDK_INT >= 29) setTextCursorDrawable(res)
        else try {
            val f = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            f.isAccessible = true
            f[this] = res
        } catch (e: Exception) { }
    }

    // Reports the bounds of the line around the given position
    fun notifyLineAt(pos: Int, lis: OnUpdateSpan) {
        // Both bounds start at pos - 1 (or 0 when pos is 0). lineEnd then steps one right when it
        // can, and the two loops walk outward to a newline or the text edges. lineStart lands on
        // the newline ending the previous line, not the character after it, or on 0. For ab,
        // newline, cd with pos 4, the bounds are 2 and 5; with pos 2 they are 0 and 2; an empty
        // text gives 0 and 0. The bounds are passed as decimal strings.
        val len = editableText.length
        var lineEnd = pos - 1
        var lineStart: Int
        if (lineEnd < 0) {
            lineEnd = 0
            lineStart = 0
        } else {
            lineStart = lineEnd
        }
        if (lineEnd == lineStart) {
            val next = lineEnd + 1
            if (next < len) lineEnd = next
        }
        while (lineStart > 0 && editableText.toString()[lineStart] != '\n') lineStart--
        while (lineEnd < len && editableText.toString()[lineEnd] != '\n') lineEnd++
        lis.onBounds("$lineStart", "$lineEnd")
    }

    fun renderMarkup(start: Int, end: Int) {
        // The first pass (renderSpans true) works on the whole text and strips nothing. Later
        // passes work on the substring from start to end.
        var sec = editableText.toString()
        if (!renderSpans) {
            // An end past the text length makes the call return without touching spans or flags.
            if (end > editableText.length) return
            sec = sec.substring(start, end)
            // Skipped when styleReset is set or the range is empty. Spans overlapping the range
            // are removed, with two exceptions: underlines flagged as composing are kept, which
            // preserves the IME's composing underline, and color spans are removed only when they
            // lie wholly inside the range.
            if (!styleReset && start < end) {
                for (span in editableText.getSpans(start, end, StyleSpan::class.java)) editableText.removeSpan(span)
                for (span in editableText.getSpans(start, end, ImageSpan::class.java)) editableText.removeSpan(span)
                for (span in editableText.getSpans(start, end, AbsoluteSizeSpan::class.java)) editableText.removeSpan(span)
                for (span in editableText.getSpans(start, end, BulletSpan::class.java)) editableText.removeSpan(span)
                for (span in editableText.getSpans(start, end, QuoteSpan::class.java)) editableText.removeSpan(span)
                for (span in editableText.getSpans(start, end, StrikethroughSpan::class.java)) editableText.removeSpan(span)
                for (span in editableText.getSpans(start, end, UnderlineSpan::class.java)) if ((editableText.getSpanFlags(span) and Spanned.SPAN_COMPOSING) == 0) editableText.removeSpan(span)
                for (span in editableText.getSpans(start, end, WikiLinkSpan::class.java)) editableText.removeSpan(span)
                for (span in editableText.getSpans(start, end, ForegroundColorSpan::class.java)) if (editableText.getSpanStart(span) >= start && editableText.getSpanEnd(span) <= end) editableText.removeSpan(span)
            }
            styleReset = false
            // This default-color span over the range sits on top of any color span that overlaps
            // the range only partly and so was kept above.
            if (start < end) try { editableText.setSpan(ForegroundColorSpan(textColors.defaultColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) } catch (e: Exception) { }
        }
        // A first pass over more than 50000 characters renders nothing and just clears
        // renderSpans, so later calls are incremental.
        if (renderSpans && sec.length > 50000) { renderSpans = false; return }

        if (writeMode) {
            // Each non-empty line gets a LineSpan on its first character. On the first pass, the
            // line at offset 0 is skipped. On later passes, a range starting at 0 gets none at
            // all, and any other range gets one per line.
            val writeM = Pattern.compile("[^\n]+").matcher(sec)
            while (writeM.find()) {
                try {
                    if ((renderSpans && writeM.start() != 0) || (!renderSpans && start != 0)) {
                        editableText.setSpan(LineSpan(), writeM.start() + start, writeM.start() + start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                } catch (e: Exception) { }
            }
        } else if (wysiwygMode && start < end) {
            // Java's '.' does not match newlines, so each .+ or .* stays on one line. The (^|\n)
            // group lets a match begin at the range start or after a newline, and the offsets
            // below use end(1) or start(n) to skip it.
            val heading = Pattern.compile("(^|\n)#{1,6}\\s(.+)").matcher(sec)
            val quote = Pattern.compile("(^|\n)(>)\\s(.+)").matcher(sec)
            val bullet = Pattern.compile("(^|\n)[*+-](?! \\[ ?[xX ]? ?\\]) (.*)").matcher(sec)
            val italic = Pattern.compile("(^|[^*])(\\*)[^*\n]+(\\*)").matcher(sec)
            val bold = Pattern.compile("(^|[^*])(\\*)(\\*)[^*\n]+(\\*)(\\*)").matcher(sec)
            val image = Pattern.compile("\n!(\\[)(.*)(\\])(\\()(.+)(\\))").matcher(sec)
            val link = Pattern.compile("(\\[)(.*)(\\])(\\()(.+)(\\))").matcher(sec)
            val strike = Pattern.compile("(~~)([^~]+)(~~)").matcher(sec)
            val code = Pattern.compile("[\\s]`[^`]+`[\\s]").matcher(sec)
            val checkbox = Pattern.compile("(^|\n)- (\\[)\\s(\\])(.+)").matcher(sec)
            val reference = Pattern.compile("(\\[)(\\[)(.*)(\\])(\\])").matcher(sec)

            while (heading.find()) {
                try {
                    // For "## Title", level is 2 and h is 5, so three characters (the hashes and
                    // the space) are hidden and the text size becomes textSize + 30 px; a level-1
                    // heading gets + 36. Both spans start at heading.start(), which includes the
                    // newline when there is one.
                    var h = 7
                    // The level is the length of the "#" token taken from the match itself, after
                    // any leading newline.
                    val level = Pattern.compile(" ").split(sec.substring(heading.end(1), heading.end()))[0].length
                    h -= level
                    hideMarkup(heading.end(1) + start, heading.end(1) + start + level + 1)
                    editableText.setSpan(StyleSpan(Typeface.BOLD), heading.start() + start, start + heading.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    editableText.setSpan(AbsoluteSizeSpan((textSize + h * 6).toInt()), heading.start() + start, heading.end() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                } catch (e: Exception) { e.printStackTrace() }
            }
            while (quote.find()) {
                try {
                    // Hides the '>' and the whitespace after it. The gray color and the QuoteSpan,
                    // with stripe 15 and gap 8, cover the whole match.
                    hideMarkup(quote.start(2) + start, quote.start(2) + start + 2)
                    editableText.setSpan(ForegroundColorSpan(Color.rgb(167,167,167)), quote.start() + start, quote.end() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    val quoteColor = Color.rgb(167,167,167)
                    editableText.setSpan(QuoteSpan().apply { color = if (quoteColor == 0) Color.BLUE else quoteColor; stripeWidth = 15; gapWidth = 8 }, quote.start() + start, quote.end() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                } catch (e: Exception) { e.printStackTrace() }
            }
            while (bullet.find()) {
                try {
                    // The lookahead skips task items such as "- [ ]" or "- [x]". The marker and
                    // its space are hidden, and BulletSpan runs from the marker to the line end in
                    // the current text color.
                    hideMarkup(bullet.end(1) + start, bullet.end(1) + start + 2)
                    val color = currentTextColor
                    editableText.setSpan(BulletSpan().apply { this.color = color; radius = 8; gap = 20 }, bullet.end(1) + start, bullet.end() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                } catch (e: Exception) { e.printStackTrace() }
            }
            // Offsets start at the opening stars, skipping any character before them, and two
            // stars are hidden at each end.
            while (bold.find()) {
                try {
                    hideMarkup(bold.start(2) + start, bold.start(2) + start + 2)
                    hideMarkup(bold.end() + start - 2, bold.end() + start)
                    editableText.setSpan(StyleSpan(Typeface.BOLD), bold.start(2) + start, bold.end() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                } catch (e: Exception) { }
            }
            // Bold runs before italic. The italic pattern needs a non-star character right after
            // its opening star, so "**x**" gives it no match.
            while (italic.find()) {
                try {
                    // One star is hidden at each end.
                    hideMarkup(italic.start(2) + start, italic.start(2) + start + 1)
                    hideMarkup(italic.end() + start - 1, italic.end() + start)
                    editableText.setSpan(StyleSpan(Typeface.ITALIC), italic.start(2) + start, italic.end() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                } catch (e: Exception) { e.printStackTrace() }
            }
            while (image.find()) {
                try {
                    // The match begins at a newline, so an image on the first line of sec is not
                    // found. The span set below starts one character later, which leaves that
                    // newline visible.
                    val imageSection = sec.substring(image.start(), image.end())
                    val urlM = Pattern.compile("(\\()(.+)(\\))").matcher(imageSection)
                    var url = ""
                    // (.+) is greedy, so url is everything between the first '(' and the last ')'
                    // in the match.
                    while (urlM.find()) url = imageSection.substring(urlM.start() + 1, urlM.end() - 1)
                    if (url != "") {
                        val span: DrawableSpan
                        // A url containing "http" is loaded remotely. A PlaceholderDrawable fills
                        // the span at once, and RemoteImageLoader fetches the image for the screen
                        // width minus 10 dp on each side.
                        if (url.contains("http")) {
                            val screenWidth = AppContextHolder.getScreenWidth(context)
                            val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, context.resources.displayMetrics).toInt()
                            val dW = screenWidth - margin * 2
                            val res = PlaceholderDrawable()
                            RemoteImageLoader(this, context, dW).DownloadTask(context, url, res).execute(this)
                            span = DrawableSpan(res)
                        } else {
                            // A local file is scaled up or down, keeping its aspect ratio, until
                            // its width equals the screen width minus 10 dp on each side. With a
                            // 1080 px screen at density 3, dW is 1020, so a 2040 px wide bitmap is
                            // halved. If decodeFile returns null, the exception from b1.width is
                            // caught below and no span is set.
                            val b1 = BitmapFactory.decodeFile(url)
                            val screenWidth = AppContextHolder.getScreenWidth(context)
                            val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, context.resources.displayMetrics).toInt()
                            val dW = (screenWidth - margin * 2).toDouble()
                            val scale = dW / b1.width
                            val m = Matrix().apply { postScale(scale.toFloat(), scale.toFloat()) }
                            val b = Bitmap.createBitmap(b1, 0, 0, b1.width, b1.height, m, true)
                            val d = BitmapDrawable(resources, b).apply { setBounds(0, 0, b.width, b.height) }
                            span = DrawableSpan(d)
                        }
                        // The drawable span replaces the whole ![alt](url) text, from the '!' on.
                        editableText.setSpan(span, image.start() + start + 1, image.end() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                } catch (e: Exception) { e.printStackTrace() }
            }
            // Link text is colored and underlined, but its brackets stay visible. This pattern
            // also matches the bracketed part of image syntax.
            while (link.find()) {
                try {
                    editableText.setSpan(ForegroundColorSpan(Color.rgb(200,109,255)), link.start() + start, link.end() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    editableText.setSpan(UnderlineSpan(), link.start() + start, link.end() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                } catch (e: Exception) { e.printStackTrace() }
            }
            while (strike.find()) {
                try {
                    // Two tildes are hidden at each end, and the strike span covers the hidden
                    // marks too.
                    hideMarkup(strike.start() + start, strike.start() + start + 2)
                    hideMarkup(strike.end() + start - 2, strike.end() + start)
                    editableText.setSpan(StrikethroughSpan(), strike.start() + start, strike.end() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                } catch (e: Exception) { e.printStackTrace() }
            }
            while (code.find()) {
                try {
                    // The pattern needs whitespace on both sides of the backticks. The +1 and -1
                    // keep the color off that whitespace, and the backticks stay visible.
                    editableText.setSpan(ForegroundColorSpan(Color.rgb(240,191,77)), code.start() + start + 1, code.end() + start - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                } catch (e: Exception) { e.printStackTrace() }
            }
            while (checkbox.find()) {
                try {
                    // Only unchecked items match, since the brackets must hold one whitespace
                    // character. The red covers the whole line, including any leading newline.
                    editableText.setSpan(ForegroundColorSpan(Color.RED), checkbox.start() + start, checkbox.end() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                } catch (e: Exception) { e.printStackTrace() }
            }
            while (reference.find()) {
                try {
                    // A [[...]] reference gets an underline, a WikiLinkSpan tied to this view, and
                    // a blue color.
                    editableText.setSpan(UnderlineSpan(), reference.start() + start, reference.end() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    editableText.setSpan(WikiLinkSpan(this), reference.start() + start, reference.end() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    editableText.setSpan(ForegroundColorSpan(Color.rgb(123,164,243)), reference.start() + start, reference.end() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                } catch (e: Exception) { e.printStackTrace() }
            }
        }
        // Cleared at the end of every pass, so setText stops rendering after the first one.
        renderSpans = false
    }

    // Hides markup characters behind a zero-width image
    fun hideMarkup(start: Int, end: Int) {
        // The drawable has zero width and the height of lineSpacingExtra, so the covered
        // characters take no horizontal space. A missing drawable throws here.
        val unv = ResourceCompat.getDrawable(context, R.drawable.shape_unvisible_text)
        unv!!.setBounds(0, 0, 0, lineSpacingExtra.toInt())
        editableText.setSpan(ImageSpan(unv), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * The default color is laid over the whole text on top of earlier color spans rather than
     * removing them.
     */
    fun clearHighlights() {
        editableText.setSpan(ForegroundColorSpan(textColors.defaultColor), 0, editableText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        for (span in editableText.getSpans(0, editableText.length, BackgroundColorSpan::class.java)) editableText.removeSpan(span)
    }

    final override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        // A new text gets a full pass only while renderSpans is true; once any pass has run,
        // callers must invoke renderMarkup themselves. Kotlin runs property initialisers after the
        // superclass constructor, so a call made from there sees renderSpans as false.
        super.setText(text, type)
        if (renderSpans) {
            renderMarkup(0, editableText.length)
        }
    }
}
