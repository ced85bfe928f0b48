/*
 * Two no-argument hooks that implementers provide, onBegin and onEnd.
 */
package app.account.callback;

public interface LifecycleCallback {
    void onBegin();
    void onEnd();
}
