/*
 * Keyboard-visibility callback that animates the activity's content view from its height before
 * the resize to its new height. It shares AnimatorHolder.animator with ClearAnimationAction. Each
 * call cancels the running animator, then stores and starts a fresh one, so a new event replaces
 * any height animation started here.
 */
package app.account;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.ViewGroup;

public final class ResizeAnimationAction extends Lambda<Unit> implements Function1<KeyboardVisibility, Unit> {
    public final ActivityViewHolder holder;

    public ResizeAnimationAction(ActivityViewHolder activityViewHolder) {
        super(1);
        this.holder = activityViewHolder;
    }

    @Override
    public Unit invoke(KeyboardVisibility keyboardVisibility) {
        Intrinsics.checkParameterIsNotNull(keyboardVisibility, "it");
        ValueAnimator animator;
        AnimatorHolder animatorHolder = AnimatorHolder.INSTANCE;
        ViewGroup contentView = this.holder.contentView;
        int height = keyboardVisibility.contentHeightBeforeResize;
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // The height is pinned to the old value first, so the animation starts from the size shown
        // before the keyboard change. For example, 1800 before and 1000 after animates from 1800
        // down to 1000.
        layoutParams.height = height;
        contentView.setLayoutParams(layoutParams);
        AnimatorHolder.animator.cancel();
        // ofInt with only values creates an animator with no target property, so the values reach
        // the view only through the update listener added below.
        animator = ObjectAnimator.ofInt(new int[]{keyboardVisibility.contentHeightBeforeResize, keyboardVisibility.contentHeight});
        animator.setInterpolator(new FastOutSlowInInterpolator());
        animator.setDuration(300);
        Intrinsics.checkExpressionValueIsNotNull(animator, "ObjectAnimator.ofInt(eve\u2026 duration = 300\n        }");
        AnimatorHolder.animator = animator;
        AnimatorHolder.animator.addUpdateListener(new HeightAnimatorListener(contentView));
        AnimatorHolder.animator.start();
        return Unit.INSTANCE;
    }
}
