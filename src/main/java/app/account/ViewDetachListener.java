package app.account;

import OooOOO0.OooOOOO.OooO0O0.OooO00o;

import android.view.View;

public final class ViewDetachListener implements View.OnAttachStateChangeListener {

    public final OooO00o onDetach;

    public ViewDetachListener(OooO00o onDetach) {
        this.onDetach = onDetach;
    }

    @Override
    public void onViewAttachedToWindow(View v) { }

    @Override
    public void onViewDetachedFromWindow(View v) {
        onDetach.invoke();
    }
}
