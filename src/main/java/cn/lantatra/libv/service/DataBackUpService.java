/*
 * Started service that, on each start command, finds the app's MarkdateBase database file, opens
 * the libvSettings preference store and calls start on a BackupThread built from this service, the
 * file and the store. It shows a short Toast for success or failure and returns the base class's
 * start mode either way.
 */
package cn.lantatra.libv.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;

import cn.lantatra.libv.R;

import android.widget.Toast;

import app.account.PreferencesStore;

import data.BackupThread;

public class DataBackUpService extends Service {
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // The app's private MarkdateBase database file, wherever this user's data lives.
            File dbFile = getDatabasePath("MarkdateBase");
            PreferencesStore settings = new PreferencesStore(this, "libvSettings");
            settings.getString("DATA", "");
            long time = dbFile.lastModified();
            Long.toString(time);
            new BackupThread(this, dbFile, settings).start();
        } catch (Exception e) {
            // Any exception while opening the settings or building or starting the backup lands
            // here, so the success Toast below is skipped.
            Toast.makeText(this, getString(R.string.service_error), Toast.LENGTH_SHORT).show();
            return super.onStartCommand(intent, flags, startId);
        }
        Toast.makeText(this, getString(R.string.setting_filter_add) + " " + getString(R.string.service_backup), Toast.LENGTH_SHORT).show();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service; it can only be started.
        return null;
    }
}
