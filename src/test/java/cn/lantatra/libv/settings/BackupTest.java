/*
 * Backs up the notes through BackUpActivity and restores them. Opening the screen with the
 * notification permission granted starts the backup service; the test resolves the service from
 * the recorded intent and runs it, then waits for a backup file. It replaces the notes with a
 * different one and restores the first listed backup, so only the note present at backup time may
 * remain.
 */
package cn.lantatra.libv.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.Display;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import cn.lantatra.libv.R;
import cn.lantatra.libv.view.settings.BackUpActivity;

import data.BackupThread;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackupTest {

    /** The backup folder is the app's shared one; each test starts and leaves it empty. */
    @Before
    @After
    public void emptyBackupFolder() {
        // listFiles is null while the folder does not exist yet.
        File[] files = BackupThread.backupDir(RuntimeEnvironment.getApplication()).listFiles();
        if (files != null) for (File file : files) file.delete();
    }

    /**
     * Polls up to 100 times, 50 ms apart, about 5 s, returning as soon as at least count files
     * exist.
     */
    static File[] waitForBackups(Application app, int count) throws InterruptedException {
        File dir = BackupThread.backupDir(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 100; i++) {
            File[] files = dir.listFiles();
            if (files != null && files.length >= count) return files;
            Thread.sleep(50);
        }
        throw new AssertionError("no backup written");
    }

    @Test
    public void aBackupRestoresTheNotesItHeld() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Notes.add(app, "kept", "Book", "Chara", "# kept");
        // BackUpActivity starts the backup service once notifications may be posted; Android runs the
        // service the manifest declares for that intent.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY, new Display.Mode(1080, 2340, 60f));
        BackUpActivity screen = Robolectric.buildActivity(BackUpActivity.class).setup().get();
        // The service class is resolved from the intent's manifest entry and started by hand,
        // since Robolectric records started services without running them.
        Intent started = shadowOf(app).getNextStartedService();
        ResolveInfo service = app.getPackageManager().resolveService(started, 0);
        Robolectric.buildService(Class.forName(service.serviceInfo.name).asSubclass(Service.class), started).create().startCommand(0, 1);
        File[] backups = waitForBackups(app, 1);
        assertTrue(backups[0].getName().startsWith("MarkdateBase-"));

        // Deletes every note and adds a new one, so a restore that worked must bring back kept
        // alone.
        Notes notes = new Notes(app);
        notes.store.db.delete("mark", null, null);
        Notes.add(app, "later", "Book", "Chara", "after the backup");

        screen.findViewById(R.id.backUpRestoreButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // Picks the first listed backup, the only one the emptied folder can hold.
        list.performItemClick(list, 0, 0);
        // Runs what the item click posted before the notes are read back.
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("kept"), Notes.titles(app));
    }
}
