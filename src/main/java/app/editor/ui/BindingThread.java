package app.editor.ui;

import support.base.activity.HostActivity;

import eventing.bus.core.EventBus;

import butterknife.ButterKnife;

import cn.lantatra.libv.MainActivity;

/**
 * On a new thread, registers the target on the default event bus and then binds its views.
 */
public class BindingThread extends Thread {
    public final HostActivity target;

    public BindingThread(MainActivity mainActivity, HostActivity target) {
        this.target = target;
    }

    @Override
    public void run() {
        super.run();
        // Guarded so several runs for the same target register it only once.
        if (!EventBus.getDefault().isRegistered(this.target)) {
            EventBus.getDefault().register(this.target);
        }
        ButterKnife.bind(this.target);
    }
}
