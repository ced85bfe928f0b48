/*
 * Adapts View attach-state events to a Kotlin Function0: attaching does nothing, and each detach
 * from the window invokes onDetach once.
 */
package app.account;

import kotlin.jvm.functions.Function0;

import android.view.View;

public final class ViewDetachListener implements View.OnAttachStateChangeListener {

    public final Function0 onDetach;

    public ViewDetachListener(Function0 onDetach) {
        this.onDetach = onDetach;
    }

    @Override
    public void onViewAttachedToWindow(View v) { }

    @Override
    public void onViewDetachedFromWindow(View v) {
        onDetach.invoke();
    }
}
