/*
 * Drives an ExpandableLayout from a ValueAnimator by passing each frame's animated value to
 * setExpansion.
 */
package app.ui.animation;

import android.animation.ValueAnimator;

import cn.lantatra.libv.weight.ExpandableLayout;

public class ExpansionAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final ExpandableLayout expandable;
    public ExpansionAnimatorListener(ExpandableLayout expandable) {
        this.expandable = expandable;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires a float animator such as ValueAnimator.ofFloat; an int animator would
        // throw ClassCastException.
        expandable.setExpansion((float) animation.getAnimatedValue());
    }
}
