package cn.lantatra.libv.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;

import cn.lantatra.libv.R;

import common.ToastUtil;

import data.BackupThread;
import data.CursorOverlay;

public class DataBackUpService extends Service {
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        try {
            File data_dir = Environment.getDataDirectory();
            // The path is resolved under the system data directory, so it points at the app's
            // private MarkdateBase database file.
            String dbPath = File.separator + "data" + File.separator + "cn.lantatra.libv" + File.separator + "databases" + File.separator + "MarkdateBase";
            File dbFile = new File(data_dir, dbPath);
            CursorOverlay settings = new CursorOverlay(this, "libvSettings");
            settings.getString("DATA", "");
            long time = dbFile.lastModified();
            Long.toString(time);
            // The backup runs on its own thread, so the toast below only confirms that it started,
            // not that it finished.
            new BackupThread(this, dbFile, settings).start();
        } catch (Exception e) {
            // Any exception while preparing shows the error toast instead, and no thread is
            // started.
            ToastUtil.show(this, getString(R.string.service_error));
            return super.onStartCommand(intent, flags, startId);
        }
        ToastUtil.show(this, getString(R.string.setting_filter_add) + " " + getString(R.string.service_backup));
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Start-only service; binding returns no binder.
        return null;
    }
}
