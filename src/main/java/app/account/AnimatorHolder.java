/*
 * Keeps one shared ObjectAnimator in a static field, alongside a singleton INSTANCE of the holder.
 */
package app.account;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

public final class AnimatorHolder {
    public static final AnimatorHolder INSTANCE = new AnimatorHolder();


    public static ValueAnimator animator = new ObjectAnimator();
}
