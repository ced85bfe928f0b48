/*
 * Once started, the thread registers the target activity with the default EventBus unless it is
 * already registered, then binds the activity's views with ButterKnife. The MainActivity argument
 * is not stored.
 */
package app.editor.ui;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;

import cn.lantatra.libv.MainActivity;

public class BindingThread extends Thread {
    public final AppCompatActivity target;

    public BindingThread(MainActivity mainActivity, AppCompatActivity target) {
        this.target = target;
    }

    @Override
    public void run() {
        super.run();
        if (!EventBus.getDefault().isRegistered(this.target)) {
            EventBus.getDefault().register(this.target);
        }
        ButterKnife.bind(this.target);
    }
}
