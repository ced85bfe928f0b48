package data;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import app.account.PreferencesStore;
import app.page.sync.StorageConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import cn.lantatra.libv.R;

/**
 * Started by DataBackUpService: copies the notes database into the backup folder (MarkDownL/backup/
 * under the app's root) as MarkdateBase-yyyyMMdd-HHmmss.db, then posts a notification saying where
 * it went, or that it failed.
 */
public class BackupThread extends Thread {
    public static final String CHANNEL = "backup";
    public static final int NOTIFICATION_ID = 4101;

    public final Context context;
    public final File dbFile;
    public final PreferencesStore settings;
    /** The copy written by the last run, or null when it failed. */
    public File backup;

    public BackupThread(Context context, File dbFile, PreferencesStore settings) {
        this.context = context.getApplicationContext();
        this.dbFile = dbFile;
        this.settings = settings;
    }

    public static File backupDir() {
        return new File(StorageConfig.ROOT_DIR, "backup");
    }

    @Override
    public void run() {
        File dir = backupDir();
        String stamp = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());
        File target = new File(dir, "MarkdateBase-" + stamp + ".db");
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            try (InputStream in = new FileInputStream(dbFile); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            backup = target;
        } catch (IOException e) {
            e.printStackTrace();
            backup = null;
        }
        notifyDone();
    }

    public void notifyDone() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return;
        String text = backup != null ? backup.getPath() : context.getString(R.string.service_error);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.service_backup), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(context.getString(R.string.service_backup))
                .setContentText(text);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
