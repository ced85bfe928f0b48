/*
 * Implements both LifecycleCallback hooks, onBegin and onEnd, with empty bodies, and holds no
 * state.
 */
package app.editor.fragment;

import app.account.callback.LifecycleCallback;

// 空回调：某些场景只需要提供一个默认实现（设计语义），但不需要做任何事。
public final class NoOpListener implements LifecycleCallback {

    @Override
    public void onBegin() {
    }

    @Override
    public void onEnd() {
    }
}
