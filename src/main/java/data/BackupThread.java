/*
 * Runs one backup on its own thread. It copies the database file into a time-named file in the
 * backup folder, stores that time in settings, then posts a notification with the outcome. copy
 * and backupDir are static, so the restore dialog reuses them in the other direction. The
 * notification is posted whether or not the copy worked: it shows the time stamp on success and a
 * generic error text otherwise.
 */
package data;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.account.PreferencesStore;

import cn.lantatra.libv.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Copies the notes database into the app's "BackUp" folder as MarkdateBase-<yyyy-MM-dd-HH-mm-ss>.db,
 * stores that time as libvSettings "DATA" and notifies when done. RestoreBackUpDialogHelper reads
 * the same folder back.
 */
public class BackupThread extends Thread {
    public static final String FOLDER = "BackUp";
    public static final String CHANNEL = "backup";

    public final Context context;
    public final File dbFile;
    public final PreferencesStore settings;

    public BackupThread(Context context, File dbFile, PreferencesStore settings) {
        // Only the application context is kept, so the running thread holds no activity.
        this.context = context.getApplicationContext();
        this.dbFile = dbFile;
        this.settings = settings;
    }

    public static File backupDir(Context context) {
        // The folder is in app-specific external storage, which needs no storage permission and is
        // removed with the app.
        return context.getExternalFilesDir(FOLDER);
    }

    public static void copy(File from, File to) throws IOException {
        // Copies 8 KiB at a time. The target is created or truncated, and try-with-resources
        // closes both streams even when a read or write throws.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
        }
    }

    @Override
    public void run() {
        // The fixed-width fields run from year to second, so name order matches time order, which
        // the restore list sorts on.
        String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
        String message;
        try {
            File dir = backupDir(context);
            dir.mkdirs();
            copy(dbFile, new File(dir, "MarkdateBase-" + time + ".db"));
            // DATA changes only after the copy has finished without an IOException.
            settings.putString("DATA", time);
            message = context.getString(R.string.service_backup_done) + " " + time;
        } catch (IOException e) {
            e.printStackTrace();
            message = context.getString(R.string.service_error);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist from API 26 on. Creating one again with the same id does not
        // add a second channel.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.back_up_title), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The id comes from the channel name and never changes, so each backup notification
        // replaces the previous one instead of stacking.
        manager.notify(CHANNEL.hashCode(), new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_menu_backup)
                .setContentTitle(context.getString(R.string.back_up_title))
                .setContentText(message)
                .build());
    }
}
