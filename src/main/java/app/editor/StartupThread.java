/*
 * Background thread that asks the Updater to check the given activity and, when that check returns
 * false, starts an automatic update.
 */
package app.editor;

import app.update.Updater;

import androidx.appcompat.app.AppCompatActivity;

import cn.lantatra.libv.MainActivity;

public class StartupThread extends Thread {

    public final AppCompatActivity activity;

    public StartupThread(MainActivity with, AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        if(!Updater.getInstance().check(activity)){
            Updater.getInstance().auto_update(activity);
        }
    }
}
