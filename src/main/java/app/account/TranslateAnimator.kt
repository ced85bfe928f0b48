/*
 * Builds a TranslateAnimation from integer pixel offsets and a duration in milliseconds, and keeps
 * it in the animation field. Fill-after is set so the view stays at its end position once the
 * animation finishes.
 */
package app.account

import android.view.animation.Animation
import android.view.animation.TranslateAnimation

class TranslateAnimator {
    @JvmField
    var animation: Animation? = null
    fun createTranslateAnimation(xFrom: Int, xTo: Int, yFrom: Int, yTo: Int, duration: Int): Animation {
        animation = TranslateAnimation(xFrom.toFloat(), xTo.toFloat(), yFrom.toFloat(), yTo.toFloat())
        animation!!.duration = duration.toLong()
        animation!!.isFillEnabled = true
        animation!!.fillAfter = true
        return animation as TranslateAnimation
    }
}
