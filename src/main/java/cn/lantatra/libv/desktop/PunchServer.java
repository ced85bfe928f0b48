/*
 * Handles a punch requested from FlagWidget's clock button, as a started service that cannot be
 * bound. onStartCommand works out whether today is already punched, using the same rule as
 * FlagWidget. Only a logged-in user whose punch date is not today triggers UserVipManager.punch,
 * whose onBegin callback shows a toast and broadcasts FlagWidget's update action so the button
 * label is redrawn. Every other case ends in a toast.
 */
package cn.lantatra.libv.desktop;

import app.account.DialogUtils;
import app.account.UserVipManager;
import app.account.callback.LifecycleCallback;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import cn.bmob.v3.BmobUser;
import cn.lantatra.libv.R;
import cn.lantatra.libv.bean.LibvUser;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PunchServer extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service; it can only be started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("libvSettings", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Same rule as the widget: use the stored "punch_s" value, but replace it with the
        // logged-in user's punch time whenever a session exists.
        String lastPunch = preferences.getString("punch_s", "");
        String datePun = "";
        if (lastPunch != null) {
            datePun = lastPunch;
        }
        if (BmobUser.isLogin()) {
            LibvUser libvUser = BmobUser.getCurrentUser(LibvUser.class);
            datePun = libvUser.getPunchTime();
        }
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = sDateFormat.format(new Date());
        boolean punched = false;
        // Compared as text with today's yyyy-MM-dd string, so only an exact date match counts as
        // punched.
        if (datePun != null && currentDate.contentEquals(datePun)) {
            punched = true;
        }

        if (BmobUser.isLogin()) {
            // The wait toast appears on every logged-in start, before the check for whether a
            // punch is needed.
            DialogUtils.showAppToastRes(R.string.punch_wait);
            if (!punched) {
                UserVipManager userVipManager = new UserVipManager();
                userVipManager.punch("Mylocal", "Punch", getApplicationContext(),
                        new LifecycleCallback() {
                            @Override
                            public void onBegin() {
                                DialogUtils.showAppToast("打卡成功");
                                // After the submit reports its start, asks FlagWidget to refresh
                                // all its instances so the button label can change.
                                Intent updataIntent = new Intent("android.flagwidget.action.APPWIDGET_UPDATE").setClass(getApplicationContext(), FlagWidget.class);
                                sendBroadcast(updataIntent);
                            }

                            @Override
                            public void onEnd() {

                            }
                        });
            }else{
                // An already-punched user gets the success text and no second submit.
                DialogUtils.showAppToast(getString(R.string.punch_success));
            }
        } else {
            // Without a session nothing is submitted, and the user is told to log in.
            DialogUtils.showAppToast(getString(R.string.app_toast_run_login));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
