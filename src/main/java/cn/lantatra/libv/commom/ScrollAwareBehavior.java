/*
 * Hides a floating action button with a shrink-and-fade animation when its CoordinatorLayout
 * sibling scrolls downward, and grows it back when scrolling upward. CoordinatorLayout first calls
 * onStartNestedScroll to decide whether this behavior follows a nested scroll, then calls
 * onNestedScroll for each step. Only the sign of the vertical consumed distance chooses between
 * the hide and show animations.
 */
package cn.lantatra.libv.commom;

import app.page.sync.BehaviorAnimationListener;

import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ScrollAwareBehavior extends FloatingActionButton.Behavior {
    /**
     * Static, so one interpolator is built per process and shared by every instance and by both
     * animations.
     */
    public static final Interpolator interpolator = new FastOutSlowInInterpolator();
    /**
     * Only read here: the hide branch needs it to be false. The listener built in that branch is
     * handed this behavior.
     */
    public boolean hidden = false;

    /**
     * The (Context, AttributeSet) signature lets CoordinatorLayout create the behavior when a
     * layout attribute names it. Both arguments are ignored.
     */
    public ScrollAwareBehavior(Context context, AttributeSet attrs) {
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                       @NonNull FloatingActionButton child,
                                       @NonNull View directTargetChild,
                                       @NonNull View target, int nestedScrollAxes) {
        // Accepts a purely vertical scroll by itself. Any other axes value, including vertical
        // combined with horizontal, is left to the superclass to decide.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL
                || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild,
                                             target, nestedScrollAxes);
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                               @NonNull FloatingActionButton child,
                               @NonNull View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed,
                             dxUnconsumed, dyUnconsumed);
        // scrolling down hides the button, scrolling up shows it again
        if (dyConsumed > 0 && !hidden && child.getVisibility() == View.VISIBLE) {
            // ViewCompat.animate returns the animator kept for this view, so the hide and show
            // branches configure the same object. withLayer draws the view in a hardware layer
            // while scale and alpha change.
            final ViewPropertyAnimatorCompat helper = ViewCompat.animate(child);
            helper.scaleX(0F).scaleY(0F).alpha(0f).setInterpolator(interpolator).withLayer();
            // The hide is the only animation given a listener, and that listener receives this
            // behavior.
            helper.setListener(new BehaviorAnimationListener(this));
            helper.start();
        }
        else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            // Visibility is restored before the grow animation so the scaling can be seen. This
            // branch runs only while the view is not VISIBLE, so repeated upward scrolls do not
            // restart it.
            child.setVisibility(View.VISIBLE);
            final ViewPropertyAnimatorCompat helper = ViewCompat.animate(child);
            helper.scaleX(1F).scaleY(1F).alpha(1f).setInterpolator(interpolator).withLayer();
            // Clears the listener a previous hide left on the shared animator, so it does not fire
            // when this show animation ends.
            helper.setListener(null);
            helper.start();
        }
    }
}
