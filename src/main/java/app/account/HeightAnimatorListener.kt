/*
 * Sets a ViewGroup's height to each Int frame value of a ValueAnimator, reassigning the layout
 * params so the new height is applied.
 */
package app.account

import android.animation.ValueAnimator
import android.view.ViewGroup

class HeightAnimatorListener(@JvmField val target: ViewGroup) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val lp = target.layoutParams
        lp.height = animator.animatedValue as Int
        target.layoutParams = lp
    }
}
