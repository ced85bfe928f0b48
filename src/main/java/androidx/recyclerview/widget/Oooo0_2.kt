/*
 * Holds one of two unrelated states in the same untyped fields, and the constructor used decides
 * which. In the editor form, a DataRepository is tied to an EditorActivity and ids and a flag are
 * recorded; OooO0OO() then stamps the current time and saves through that repository. In the diff
 * form, a DiffUtil snake list is walked backwards and each item's partner position and change flag
 * are encoded into the old and new status arrays, with OooO00o pairing leftover items as moves.
 * The companion helper removes one matching entry from a list and shifts a counter on the entries
 * after it.
 */
package androidx.recyclerview.widget

import android.annotation.SuppressLint

import cn.lantatra.libv.view.passage.EditorActivity
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import repository.DataRepository

class Oooo0_2 {

    /**
     * Language id in the editor form and new list size in the diff form; OooO0OO() resets it to 0.
     */
    @JvmField
    var OooO0OO = 0

    /**
     * Snake list in the diff form, which OooO00o reads back; OooO0OO() replaces it with the
     * formatted timestamp.
     */
    @JvmField
    var OooO0Oo: Serializable = ""

    /**
     * DataRepository in the editor form and old-status IntArray in the diff form; as a val, each
     * constructor sets it exactly once.
     */
    @JvmField
    val OooO0o0: Any

    /**
     * New-status IntArray in the diff form; OooO0OO() reads it as a nullable String and skips the
     * save while it is null.
     */
    @JvmField
    var OooO0o: Serializable? = null

    /**
     * DiffUtil.Callback in the diff form; OooO0OO() reads it as a nullable String and also needs
     * it non-null before saving.
     */
    @JvmField
    var OooO0oO: Any? = null

    /**
     * View-model id passed to save() in the editor form; old list size in the diff form.
     */
    @JvmField
    var OooO00o = 0

    /**
     * Vertical-text flag in the editor form; the diff constructor sets it to true, which enables
     * the move search.
     */
    @JvmField
    var OooO0O0 = false

    constructor(viewModelId: Int, hasVerticalText: Boolean, languageId: Int, activity: EditorActivity) {
        this.OooO0o0 = DataRepository(activity, this)
        this.OooO00o = viewModelId
        this.OooO0OO = languageId
        this.OooO0O0 = hasVerticalText
    }

    /**
     * Both status arrays are zeroed first, so a status of 0 later means an item has no match yet;
     * they must be at least as long as the callback's old and new list sizes.
     */
    constructor(diffCallback: DiffUtil.Callback, list: ArrayList<o00O0O_2>, oldStatus: IntArray, newStatus: IntArray) {

        OooO0Oo = list
        OooO0o0 = oldStatus
        OooO0o = newStatus as Serializable
        Arrays.fill(oldStatus, 0)
        Arrays.fill(newStatus, 0)
        OooO0oO = diffCallback
        var oldSize = diffCallback.oldListSize
        OooO00o = oldSize
        var newSize = diffCallback.newListSize
        OooO0OO = newSize
        OooO0O0 = true
        // Ensures a zero-length snake at (0,0) sits at index 0, so the backward walk also covers
        // the gap before the first real snake; an empty list ends up holding only this entry.
        val first = if (list.isEmpty()) null else list[0]
        if (first != null && first.OooO00o == 0 && first.OooO0O0 == 0) {
        } else {
            val o00o = o00O0O_2()
            o00o.OooO00o = 0
            o00o.OooO0O0 = 0
            o00o.OooO0Oo = false
            o00o.OooO0OO = 0
            o00o.OooO0o0 = false
            list.add(0, o00o)
        }
        // oldSize and newSize start at the list sizes and then become each snake's start, so each
        // pass handles the gap between this snake's end and the previous bound.
        for (i in list.size - 1 downTo 0) {
            val currentSnake = list[i]
            val endX = currentSnake.OooO00o + currentSnake.OooO0OO
            val endY = currentSnake.OooO0O0 + currentSnake.OooO0OO
            if (OooO0O0) {
                // Old items past endX that are still 0 had no diagonal match, so OooO00o looks for
                // a move partner among the new items. Example: oldSize 7 and endX 5 check old
                // positions 6 and 5.
                while (oldSize > endX) {
                    if (oldStatus[oldSize - 1] == 0) {
                        OooO00o(oldSize, newSize, i, false)
                    }
                    oldSize--
                }
                // Does the same for unmatched new items past endY, with forward set to true; by
                // this point oldSize has already dropped to endX.
                while (newSize > endY) {
                    if (newStatus[newSize - 1] == 0) {
                        OooO00o(oldSize, newSize, i, true)
                    }
                    newSize--
                }
            }
            for (j in 0 until currentSnake.OooO0OO) {
                val oldItemPos = currentSnake.OooO00o + j
                val newItemPos = currentSnake.OooO0O0 + j
                val changeFlag =
                    if (diffCallback.areContentsTheSame(oldItemPos, newItemPos)) FLAG_NOT_CHANGED else FLAG_CHANGED
                // The partner position goes above the FLAG_OFFSET bits and the flag goes below.
                // Example: newItemPos 3, unchanged, gives (3 shl 5) or 1 = 97, and 97 shr 5
                // recovers 3.
                oldStatus[oldItemPos] =
                    newItemPos shl FLAG_OFFSET or changeFlag
                newStatus[newItemPos] =
                    oldItemPos shl FLAG_OFFSET or changeFlag
            }
            oldSize = currentSnake.OooO00o
            newSize = currentSnake.OooO0O0
        }
    }

    /**
     * Scans backward from snakeIndex through the gaps between snakes for a partner of one
     * unmatched item. On the first areItemsTheSame hit it writes both statuses and returns; if
     * there is no hit, nothing changes. It needs the fields that the diff constructor fills.
     */
    fun OooO00o(
        previousStartX: Int,
        previousStartY: Int,
        snakeIndex: Int,
        forward: Boolean,
    ) {
        val end: Int
        var top: Int
        var startY = previousStartY
        // When forward, the item is new position previousStartY - 1 and is checked against old
        // positions; otherwise it is old position previousStartX - 1 and is checked against new
        // positions.
        if (forward) {
            end = previousStartY - 1
            top = previousStartX
        } else {
            end = previousStartX - 1
            top = end
        }
        for (i in snakeIndex downTo 0) {
            val snake = (OooO0Oo as ArrayList<o00O0O_2>)[i]
            val myEndX = snake.OooO00o + snake.OooO0OO
            val myEndY = snake.OooO0O0 + snake.OooO0OO
            val oldStatuses = OooO0o0 as IntArray
            val newStatuses = OooO0o as IntArray
            val cb = OooO0oO as DiffUtil.Callback
            if (forward) {
                // Example: top 5 and myEndX 2 test x = 4, 3, 2.
                for (x in top - 1 downTo myEndX) {
                    if (cb.areItemsTheSame(x, end)) {
                        val changeFlag =
                            if (cb.areContentsTheSame(x, end)) FLAG_MOVED_NOT_CHANGED else FLAG_MOVED_CHANGED


                        newStatuses[end] =
                            x shl FLAG_OFFSET or 0x10
                        oldStatuses[x] =
                            end shl FLAG_OFFSET or changeFlag
                        return
                    }
                }
            } else {
                for (y in startY - 1 downTo myEndY) {
                    if (cb.areItemsTheSame(end, y)) {
                        val changeFlag =
                            if (cb.areContentsTheSame(end, y)) FLAG_MOVED_NOT_CHANGED else FLAG_MOVED_CHANGED


                        oldStatuses[previousStartX - 1] =
                            y shl FLAG_OFFSET or 0x10
                        newStatuses[y] =
                            previousStartX - 1 shl FLAG_OFFSET or changeFlag
                        return
                    }
                }
            }
            // Moves the bounds to this snake's start, so the next pass scans the gap before the
            // earlier snake.
            top = snake.OooO00o
            startY = snake.OooO0O0
        }
    }

    /**
     * Only valid on an editor-form instance, because the casts throw on diff-form values. The
     * timestamp is always stored in OooO0Oo, but save runs only when both texts are non-null.
     */
    @SuppressLint("SimpleDateFormat")
    fun OooO0OO() {
        OooO0OO = 0
        val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        OooO0Oo = date
        val b = OooO0oO as String?
        if (b != null) {
            val c = OooO0o as String?
            if (c != null) (OooO0o0 as DataRepository).save(OooO00o, true, 0, date, b, c)
        }
    }

    companion object {

        private const val FLAG_NOT_CHANGED = 1
        private const val FLAG_CHANGED = 2
        private const val FLAG_MOVED_CHANGED = 4
        private const val FLAG_MOVED_NOT_CHANGED = 8
        private const val FLAG_OFFSET = 5

        @JvmStatic
        fun OooO0O0(snakes: ArrayList<o000oOoO_2>, range: Int, recur: Boolean): o000oOoO_2? {
            for (i in snakes.size - 1 downTo 0) {
                val snake = snakes[i]
                if (snake.OooO00o == range && snake.OooO0OO == recur) {
                    snakes.removeAt(i)
                    for (j in i until snakes.size) {
                        val s = snakes[j]
                        s.OooO0O0 += if (recur) 1 else -1
                    }
                    return snake
                }
            }
            return null
        }
    }
}
