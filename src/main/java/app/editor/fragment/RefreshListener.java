/*
 * Lifecycle callback that calls the owner's punchNow when work begins and does nothing when it
 * ends.
 */
package app.editor.fragment;

import app.account.callback.LifecycleCallback;

import cn.lantatra.libv.view.MainFragment;

public class RefreshListener implements LifecycleCallback {

    public final MainFragment owner;

    @Override
    public void onBegin() {
        owner.punchNow();
    }

    @Override
    public void onEnd() {

    }

    public RefreshListener(MainFragment owner) {
        this.owner = owner;
    }
}
