package cn.lantatra.libv.weight;

import cn.lantatra.libv.R;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

/**
 * A {@link FrameLayout} with pluggable expansion-state-dependent behaviour.
 * <p/>
 * This layout can be set to respond to changes in its <em>expansion</em>,
 * which is a property you can manipulate by using the {@link #setExpansion(float)}
 * method or through {@linkplain #setExpanded(boolean) convenience methods}. An
 * expansion of {@code 0} indicates that the layout is collapsed and all of its
 * content is hidden from view, while an expansion of {@code 1} indicates that the
 * layout is fully expanded and all children are visible. Values between {@code 0}
 * and {@code 1} indicate partial expansion &mdash; some of the contents may be
 * hidden and others visible.
 * <p/>
 * The visibility of the content and overall look depends on how you put child views inside this layout
 * much like a regular {@code FrameLayout}.
 *
 * @see #setExpansion(float)
 * @see #getExpansion()
 * @see ExpandableLayout.OnExpansionUpdateListener
 * @see #setInterpolator(Interpolator)
 */
public class ExpandableLayout extends FrameLayout {

    /**
     * The state when the layout is currently in the middle of expanding.
     *
     * @see #getState()
     * @see OnExpansionUpdateListener#onExpansionUpdate(float, int)
     */
    public static final int EXPANDING = 2;

    /**
     * The state while expansion is decreasing between 0 and 1.
     */
    public static final int COLLAPSING = 1;

    /**
     * The state when expansion is exactly 0.
     */
    public static final int COLLAPSED = 0;
    /**
     * The state when expansion is exactly 1.
     */
    public static final int EXPANDED = 3;

    /**
     * Always one of the four constants above. It is written by setExpansion, by the animator
     * listener and by state restore.
     */
    public int state;

    public int duration;

    /**
     * Expected range is 0 to 1; setExpansion does not clamp it.
     */
    public float expansion;

    public ValueAnimator animator;

    /**
     * Kept within 0 to 1 by setParallax, which the XML path also goes through.
     */
    public float parallax;

    public OnExpansionUpdateListener expansionListener;

    public Interpolator interpolator;

    /**
     * Without attributes, orientation and parallax keep their field defaults of 0 (horizontal, no
     * parallax). From XML, the boolean at index 2 sets expansion to 1 or 0 with the matching
     * state. Orientation defaults to 1 (vertical) and parallax defaults to 1.
     */
    public ExpandableLayout(Context context, AttributeSet atts) {
        super(context, atts);
        duration = 300;
        interpolator = new FastOutSlowInInterpolator();
        if (atts != null) {
            TypedArray as = getContext().obtainStyledAttributes(atts, R.styleable.ExpandableLayout);
            duration = 300;
            expansion = as.getBoolean(2, false) ? 1 : 0;
            orientation = as.getInt(0, 1);
            parallax = as.getFloat(3, 1f);
            as.recycle();
            state = expansion != 0 ? EXPANDED : COLLAPSED;
            setParallax(parallax);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        // Only 0 or 1 is saved: EXPANDING is saved as 1 and COLLAPSING as 0. The live expansion
        // field is overwritten with the same value.
        bundle.putFloat("expansion", expansion = isExpanded() ? 1 : 0);
        bundle.putParcelable("super_state", superState);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast expects the Bundle built by onSaveInstanceState. Any expansion other than
        // exactly 1 restores as COLLAPSED.
        Bundle bundle = (Bundle) state;
        expansion = bundle.getFloat("expansion");
        this.state = expansion == 1 ? EXPANDED : COLLAPSED;
        Parcelable superState = bundle.getParcelable("super_state");
        super.onRestoreInstanceState(superState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        // Cancelling sets the listener's cancelled flag, so onAnimationEnd does not jump to the
        // target. Expansion stays at the last animated value.
        if (animator != null) {
            animator.cancel();
        }
        super.onConfigurationChanged(newConfiguration);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        int size = orientation == 0 ? w : h;
        setVisibility(expansion == 0 && size == 0 ? GONE : VISIBLE);
        int shrink = size - Math.round(expansion * size);
        if (parallax > 0) { // Apply parallax if requested
            float parallaxShrink = parallax * shrink;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (orientation == 0) {
                    // Horizontal parallax moves children toward the start edge: left in LTR, right
                    // in RTL.
                    int dir = getLayoutDirection() == LAYOUT_DIRECTION_RTL ? 1 : -1;
                    child.setTranslationX(dir * parallaxShrink);
                } else {
                    child.setTranslationY(-parallaxShrink);
                }
            }
        }
        if (orientation == 0) {
            w -= shrink;
        } else {
            h -= shrink;
        }
        setMeasuredDimension(w, h);
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Sets the expansion of this layout. This should be a value between {@code 0} and {@code 1},
     * where 0 means that the layout is fully collapsed and 1 that it is fully expanded.
     * <p/>
     * Note that through this method you may also change the {@link #getState() state} of this
     * {@link ExpandableLayout}. In particular, both states {@link #COLLAPSING} and
     * {@link #EXPANDING} are inferred from this method; if the expansion increases, the object is
     * considered to be expanding. Correspondingly, if the expansion decreases the object is
     * collapsing.
     * <p/>
     * This method will also change the {@linkplain #getState() state} to {@link #COLLAPSED} or
     * {@link #EXPANDED} when the corresponding extremes of the range are reached. For example, if
     * this is called with {@code expansion == 1}, the state will be set to {@link #EXPANDED}.
     *
     * @param e The new value for the expansion. Must be a number between 0 and 1.
     */
    public void setExpansion(float e) {
        // Exact float comparison; a repeated value changes nothing and does not notify the
        // listener.
        if (expansion == e) return;
        float dg = e - expansion;
        // Reaching 0 or 1 wins over direction. Otherwise the sign of the change decides, for
        // example 0.3 to 0.5 gives EXPANDING.
        state = e == 0 ? COLLAPSED : e == 1 ? EXPANDED :
                dg < 0 ? COLLAPSING :
                        dg > 0 ? EXPANDING : state;
        // Visible in every state except COLLAPSED.
        setVisibility(state == COLLAPSED ? GONE : VISIBLE);
        expansion = e;
        requestLayout();
        if (expansionListener != null) {
            // Called after the field is updated and a layout is requested, so the listener sees
            // the new value.
            expansionListener.onExpansionUpdate(e, state);
        }
    }

    public float getExpansion() {
        return expansion;
    }

    /**
     * Tells you whether this layout is expanded <em>or is expanding</em>.
     *
     * @return {@code true} if the current {@linkplain #getState() state} of this layout is either
     * {@link #EXPANDING} or {@link #EXPANDED}; {@code false} otherwise.
     */
    public boolean isExpanded() {
        return state == EXPANDING || state == EXPANDED;
    }

    /**
     * Sets the 'expandedness' of this layout.
     * <p>
     * If the given argument is {@code true}, the layout is animated towards an expansion of
     * {@code 1}. Otherwise, it is animated towards an expansion of {@code 0}.
     *
     * @param expanded Whether this layout should be expanded or not.
     */
    public void setExpanded(boolean expanded) {
        applyExpansion(expanded, true);
    }

    /**
     * Collapses the view. Same as invoking {@link #setExpanded(boolean)} with {@code expanded ==
     * false}.
     */
    public void collapse() {
        applyExpansion(false, true);
    }

    /**
     * Retrieves the state of this {@link ExpandableLayout}. The state is determined as follows:
     * <ul>
     * <li>The state is {@link #COLLAPSED} when the expansion is 0.</li>
     * <li>The state is {@link #EXPANDED} when the expansion is 1.</li>
     * <li>The state is {@link #COLLAPSING} when the expansion decreases to a value between 0
     * and 1.</li>
     * <li>The state is {@link #EXPANDING} when the expansion increases to a value between 0
     * and 1.</li>
     * </ul>
     *
     * @return The state of this {@code ExpandableLayout}, one of {@link #COLLAPSED},
     * {@link #COLLAPSING}, {@link #EXPANDING}, or {@link #EXPANDED}.
     */
    public int getState() {
        return state;
    }

    /**
     * Sets an {@link ExpandableLayout.OnExpansionUpdateListener listener} for this
     * layout. This listener's callback will be invoked every time the {@linkplain #setExpansion(float) expansion} state changes.
     *
     * @param lis A listener implementation.
     * @see ExpandableLayout.OnExpansionUpdateListener
     */
    public void setOnExpansionUpdateListener(OnExpansionUpdateListener lis) {
        expansionListener = lis;
    }

    /**
     * Specifies the interpolator used when animating the {@link #setExpansion(float)} method.
     *
     * @param i The interpolator instance to set.
     */
    public void setInterpolator(Interpolator i) {
        interpolator = i;
    }

    /**
     * Sets the duration of the expanding/collapsing animations. This will apply to any animations
     * started through {@link #setExpanded(boolean)}.
     *
     * @param ms The duration, in milliseconds.
     * @see android.animation.ValueAnimator#setDuration(long)
     * @see #setExpansion(float)
     */
    public void setDuration(int ms) {
        this.duration = ms;
    }

    /**
     * Tells you whether the expansion happens either horizontally (if return value is {@code 0})
     * or vertically ({@code 1}).
     *
     * @return The current expansion orientation.
     */
    public int getOrientation() {
        return orientation;
    }

    public int orientation;

    /**
     * Sets the orientation of this expandable layout. The argument must be either {@code 0}
     * (horizontal) or {@code 1} (vertical), otherwise this method will throw an exception.
     * <p/>
     * When inflated from XML without an orientation attribute, the expansion happens vertically.
     *
     * @param o The orientation to set for this layout.
     */
    public void setOrientation(int o) {
        if (o < 0 || o > 1) {
            throw new IllegalArgumentException("Orientation must be either 0 (horizontal) or 1 (vertical)");
        }
        orientation = o;
    }

    /**
     * Returns early when the request matches isExpanded. Since isExpanded counts EXPANDING, an
     * expand request during expansion is ignored, and a collapse request during collapse is
     * ignored too.
     */
    public void applyExpansion(boolean expand, boolean animate) {
        if (expand == isExpanded()) {
            return;
        }
        if (animate) {
            // The previous animator is cancelled first. Its own listener then stays cancelled and
            // cannot overwrite the state of the new run.
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
            // The animation starts from the current value. Reversing at 0.4 animates 0.4 to 1 over
            // the full duration, not a shortened one.
            animator = ValueAnimator.ofFloat(expansion, expand ? 1 : 0);
            animator.setInterpolator(interpolator);
            animator.setDuration(duration);
            animator.addUpdateListener(new app.ui.animation.ExpansionAnimatorListener(this));
            animator.addListener(new ExpansionAnimatorListener(expand ? 1 : 0));
            animator.start();
        } else {
            setExpansion(expand ? 1 : 0);
        }
    }

    /**
     * Returns the current parallax factor.
     *
     * @return The parallax.
     */
    public float getParallax() {
        return parallax;
    }

    /**
     * Set a parallax factor that applies while expanding or collapsing the layout. The parallax
     * offset depends on the expanding {@link #getOrientation() orientation}:
     * <ul>
     * <li><b>Horizontal</b>: The offset direction depends on the current layout direction; in
     * {@code LTR} mode it is negative and in {@code RTL} mode positive.</li>
     * <li><b>Vertical</b>: The offset is always negative.</li>
     * </ul>
     *
     * @param p The parallax factor, clamped to a value between {@code 0} and {@code 1}
     */
    public void setParallax(float p) {
        // Out-of-range input is clamped: 1.5 becomes 1 and -0.2 becomes 0.
        parallax = Math.min(1.0f, Math.max(0.0f, p));
    }

    /**
     * An interface for a listener to expansion events on an {@link ExpandableLayout}.
     *
     * @see #onExpansionUpdate(float, int)
     */
    public interface OnExpansionUpdateListener {

        /**
         * Called when the expansion changes.
         *
         * @param expansion The new expansion value.
         * @param state     The new {@linkplain ExpandableLayout#getState() state} of the
         *                  expandable layout. A value of {@link ExpandableLayout#EXPANDED
         *                  EXPANDED} indicates that the layout is fully expanded; value of {@link
         *                  ExpandableLayout#COLLAPSED COLLAPSED} indicates that the layout is
         *                  fully collapsed. Values of {@link ExpandableLayout#EXPANDING EXPANDING}
         *                  and {@link ExpandableLayout#COLLAPSING COLLAPSING} indicate that the
         *                  layout is either in the middle of expanding, respectively collapsing.
         */
        void onExpansionUpdate(float expansion, int state);
    }

    /**
     * One instance per animation, so a cancelled flag never carries over to the next run.
     */
    public class ExpansionAnimatorListener implements Animator.AnimatorListener {

        public int target;
        public boolean cancelled;

        public ExpansionAnimatorListener(int target) {
            this.target = target;
        }

        @Override
        public void onAnimationStart(Animator animator) {
            // Set at start so isExpanded reports the target direction before the first frame.
            state = target == 0 ? COLLAPSING : EXPANDING;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (!cancelled) {
                // State is set directly because setExpansion returns early when the animation
                // already left expansion at the target value.
                state = target == 0 ? COLLAPSED : EXPANDED;
                setExpansion(target);
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            cancelled = true;
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
            // Do nothing
        }
    }
}
