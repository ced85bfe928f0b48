/*
 * Shows the restore list as soon as it is built, then restores the backup tapped in it. The
 * constructor gathers the .db files of the backup folder and sorts them. It then either toasts
 * that there are none or lists their names, and a tapped index maps back into the same sorted
 * backups array.
 */
package cn.lantatra.libv.view.settings;

import android.app.Activity;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import cn.lantatra.libv.R;

import data.BackupThread;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * The restore dialog of BackUpActivity: lists the backups BackupThread wrote, newest first, and
 * copies the picked one over the notes database.
 */
public class RestoreBackUpDialogHelper {
    public final Activity activity;
    public final File[] backups;

    public RestoreBackUpDialogHelper(Activity activity) {
        this.activity = activity;
        // listFiles returns null when the folder is missing or can't be read, so an empty array
        // stands in and leads to the "none" toast.
        File[] files = BackupThread.backupDir(activity).listFiles((dir, name) -> name.endsWith(".db"));
        backups = files == null ? new File[0] : files;
        // Reverse name order puts the newest first because the names carry a time stamp with
        // fixed-width fields from year down to second, so text order is time order.
        Arrays.sort(backups, (a, b) -> b.getName().compareTo(a.getName()));
        if (backups.length == 0) {
            Toast.makeText(activity, R.string.backup_none, Toast.LENGTH_SHORT).show();
            return;
        }
        String[] names = new String[backups.length];
        for (int i = 0; i < backups.length; i++) names[i] = backups[i].getName();
        new AlertDialog.Builder(activity)
                .setTitle(R.string.backup_restore)
                .setItems(names, (dialog, which) -> restore(backups[which]))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public void restore(File backup) {
        try {
            // The backup is written over the live database file, byte for byte.
            BackupThread.copy(backup, activity.getDatabasePath("MarkdateBase"));
            Toast.makeText(activity, R.string.backup_restored, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, R.string.service_error, Toast.LENGTH_SHORT).show();
        }
    }
}
