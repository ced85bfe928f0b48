/*
 * Creates the notes database, starts DataBackUpService and polls for up to about 2 s until a file
 * appears in the backup folder. It then checks that exactly one copy exists, byte for byte equal
 * to the database, and that the notification posted under the hash of BackupThread.CHANNEL shows
 * the done text followed by the copy's timestamp.
 */
package cn.lantatra.libv.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import app.page.sync.DatabaseHelper;
import cn.lantatra.libv.R;
import data.BackupThread;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBackUpServiceTest {
    @Test
    public void startCopiesTheNotesDatabaseIntoTheBackupFolderAndNotifies() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Opening and closing a writable database creates the MarkdateBase file on disk for the
        // service to copy.
        new DatabaseHelper(context, 17).getWritableDatabase().close();
        File db = context.getDatabasePath("MarkdateBase");

        Robolectric.buildService(DataBackUpService.class).create().startCommand(0, 1);
        File[] copies = null;
        // Up to 100 checks, 20 ms apart, since the copy is written off the test thread.
        for (int i = 0; i < 100 && (copies == null || copies.length == 0); i++) {
            Thread.sleep(20);
            copies = BackupThread.backupDir(context).listFiles();
        }
        assertNotNull(copies);
        assertEquals(1, copies.length);
        assertArrayEquals(Files.readAllBytes(db.toPath()), Files.readAllBytes(copies[0].toPath()));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification may come after the file, so it gets its own wait of up to about 2 s.
        for (int i = 0; i < 100 && shadowOf(manager).size() == 0; i++) Thread.sleep(20);
        // The copy is named MarkdateBase-<time>.db; stripping prefix and suffix leaves the time
        // that must follow the done text after one space.
        String time = copies[0].getName().replace("MarkdateBase-", "").replace(".db", "");
        assertEquals(context.getString(R.string.service_backup_done) + " " + time,
                shadowOf(shadowOf(manager).getNotification(BackupThread.CHANNEL.hashCode())).getContentText());
    }
}
