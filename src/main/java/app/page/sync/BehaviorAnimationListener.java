/*
 * Tracks a view property animation for a ScrollAwareBehavior: its hidden flag is true only while
 * the animation runs and is cleared when it ends or is cancelled.
 */
package app.page.sync;

import androidx.core.view.ViewPropertyAnimatorListener;

import android.view.View;

import cn.lantatra.libv.commom.ScrollAwareBehavior;

public class BehaviorAnimationListener implements ViewPropertyAnimatorListener {
    public final ScrollAwareBehavior behavior;
    public BehaviorAnimationListener(ScrollAwareBehavior behavior){
        this.behavior=behavior;
    }
    @Override
    public void onAnimationCancel(View view) {
        behavior.hidden = false;

    }

    @Override
    public void onAnimationEnd(View view) {
        behavior.hidden = false;
        // Only a completed animation hides the view; a cancelled one leaves its visibility as it
        // was.
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationStart(View view) {
        behavior.hidden = true;
    }

}
