/*
 * Runs the notes list against the local WebDAV server from DavServer. webDav points libvSettings
 * at a fresh share folder and switches sync on. openList starts Host and adds MarkFragment. The
 * tests then post the SyncRecord events the editor posts, or press the sync menu item, and poll
 * with waitFor until the server and the local notes agree. Uploads are checked at
 * Markdown/book/chara/title.md, and downloads by reading notes back through Notes. Each test uses
 * its own folder, so runs never see each other's files.
 */
package cn.lantatra.libv.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.account.PreferencesStore;
import app.page.sync.SyncRecord;

import cn.bmob.v3.Bmob;
import cn.lantatra.libv.R;
import cn.lantatra.libv.bean.MarkDate;
import cn.lantatra.libv.view.MarkFragment;

import com.thegrizzlylabs.sardineandroid.Sardine;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** WebDAV sync of the notes list (MarkFragment): notes go up as Markdown/<book>/<chara>/<title>.md and come back down. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebDavSyncTest {

    @After
    public void leaveTheScreen() {
        // Closes the activity openList started, so the list leaves EventBus before the next test.
        Host.close();
    }


    /**
     * Polls up to 400 times, 25 ms apart (about 10 seconds), running the main looper each round so
     * posted results land. The final assert fails the test if the condition never held.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Reloads every note on each call, so it sees what a sync changed; returns null when the title
     * is absent.
     */
    static MarkDate note(Application app, String title) {
        for (MarkDate mark : Notes.all(app)) if (mark.getTitle().equals(title)) return mark;
        return null;
    }

    /**
     * Any error counts as absent, so waitFor keeps polling while a file is not there yet or the
     * server cannot be reached.
     */
    static boolean exists(Sardine dav, String url) {
        try {
            return dav.exists(url);
        } catch (Exception e) {
            return false;
        }
    }

    static PreferencesStore webDav(Application app, String url) {
        Bmob.initialize(app, "");
        PreferencesStore settings = new PreferencesStore(app, "libvSettings");
        settings.putString("web_url", url);
        settings.putString("web_name", DavServer.USER);
        settings.putString("web_pass", DavServer.PASSWORD);
        // With webdav on and the account stored, the list syncs as soon as it starts.
        settings.putBoolean("webdav", true);
        return settings;
    }

    static MarkFragment openList() {
        MarkFragment list = new MarkFragment();
        // Host.start replaces the activity Host holds, so the @After close ends this one.
        Host.start().getSupportFragmentManager().beginTransaction().add(R.id.mainContainer, list).commitNow();
        return list;
    }

    static View row(MarkFragment list, String title) {
        // Rows exist only after measure and layout at the 1080x1920 size Host declares; without
        // them no view holder is bound for the position.
        list.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.recyclerView.layout(0, 0, 1080, 1920);
        int position = 0;
        while (!list.adapter.items.get(position).getTitle().equals(title)) position++;
        return list.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void notesGoToTheServerAndComeBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = DavServer.freshFolder();
        Sardine dav = DavServer.client();
        webDav(app, url);
        MarkFragment list = openList();

        // a note written in the editor: leaving it posts what EditorFragment.onBack posts, and the list syncs it up
        Notes.add(app, "Trip", "Travel", "Japan", "# Kyoto");
        // EditFinish, then DataBaseAdd with the new note's id, is the pair the list answers by
        // uploading that note.
        EventBus.getDefault().post(new SyncRecord("EditFinish", 0, 0, "", "", "", "", "", 0, ""));
        EventBus.getDefault().post(new SyncRecord("DataBaseAdd", 0, note(app, "Trip").getId(), "", "", "", "", "", 0, ""));
        String file = url + "Markdown/Travel/Japan/Trip.md";
        // isOnline becoming 1 shows the local note was marked as synced, not only that the file
        // reached the server.
        waitFor(() -> exists(dav, file) && note(app, "Trip").isOnline() == 1);
        try (InputStream in = dav.get(file)) {
            assertEquals("# Kyoto", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }

        // changed and new files on the server come down with the sync button
        dav.put(file, "# Kyoto and Nara".getBytes(StandardCharsets.UTF_8));
        // Folders are created one level at a time, because WebDAV creates a collection only under
        // an existing parent.
        dav.createDirectory(url + "Markdown/Work/");
        dav.createDirectory(url + "Markdown/Work/Plans/");
        dav.put(url + "Markdown/Work/Plans/Q1.md", "- ship".getBytes(StandardCharsets.UTF_8));
        Shadows.shadowOf(list.getActivity()).clickMenuItem(R.id.sync);
        waitFor(() -> note(app, "Q1") != null && note(app, "Trip").getContent().equals("# Kyoto and Nara"));
        // The folder names come back as the note's tag (Work) and chara (Plans).
        assertEquals("Work", note(app, "Q1").getTag());
        assertEquals("Plans", note(app, "Q1").getChara());
        assertEquals("- ship", note(app, "Q1").getContent());
    }

    @Test
    public void notesUploadedTogetherEachGoToTheirBookAndCharaAndADeleteRemovesThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = DavServer.freshFolder();
        Sardine dav = DavServer.client();
        PreferencesStore settings = webDav(app, url);
        // The current book and chara are Travel/Japan, yet notes in other books must still land in
        // their own folders.
        settings.putString("currentBook", "Travel");
        settings.putString("currentChara", "Japan");
        String[][] notes = {{"Kyoto", "Travel", "Japan"}, {"Nara", "Travel", "Japan"}, {"Rome", "Travel", "Italy"},
                {"Q1", "Work", "Plans"}, {"Q2", "Work", "Plans"}, {"Idea", "Work", "Ideas"}};
        for (String[] note : notes) Notes.add(app, note[0], note[1], note[2], "# " + note[0]);

        // the list's start uploads the six unsynced notes together, one thread each
        MarkFragment list = openList();
        // All six files must exist; the first missing one returns false, and waitFor polls again.
        waitFor(() -> {
            for (String[] note : notes) if (!exists(dav, url + "Markdown/" + note[1] + "/" + note[2] + "/" + note[0] + ".md")) return false;
            return true;
        });

        // long press, tick Kyoto, delete, and confirm deleting the online copy too
        row(list, "Kyoto").performLongClick();
        // The long press above starts selection, and this click ticks Kyoto.
        row(list, "Kyoto").performClick();
        list.deleteFab.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming removes both the server file and the local note, while Nara in the same
        // folder stays.
        waitFor(() -> !exists(dav, url + "Markdown/Travel/Japan/Kyoto.md") && note(app, "Kyoto") == null);
        assertTrue(exists(dav, url + "Markdown/Travel/Japan/Nara.md"));
    }

    @Test
    public void aSyncThatCouldNotReachTheServerLetsTheNextSyncRun() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = DavServer.freshFolder();
        Sardine dav = DavServer.client();
        // Nothing listens on port 1 of loopback, so the start-up sync and the first manual sync
        // both fail.
        PreferencesStore settings = webDav(app, "http://127.0.0.1:1/");
        MarkFragment list = openList();
        // Each failed sync must end with loading false, or the next sync in this test would never
        // run.
        waitFor(() -> !list.loading);
        Shadows.shadowOf(list.getActivity()).clickMenuItem(R.id.sync);
        waitFor(() -> !list.loading);

        // the address corrected, the sync button brings the server's notes down
        settings.putString("web_url", url);
        // Parents are created before children, then the note file is put in the deepest folder.
        for (String folder : new String[] {"Markdown/", "Markdown/Work/", "Markdown/Work/Plans/"}) dav.createDirectory(url + folder);
        dav.put(url + "Markdown/Work/Plans/Q1.md", "- ship".getBytes(StandardCharsets.UTF_8));
        Shadows.shadowOf(list.getActivity()).clickMenuItem(R.id.sync);
        waitFor(() -> note(app, "Q1") != null);
        assertEquals("- ship", note(app, "Q1").getContent());
    }

    @Test
    public void aServerAddressWithoutItsLastSlashSyncsUnderItsMarkdownFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = DavServer.freshFolder();
        Sardine dav = DavServer.client();
        // Drops the trailing slash; the expected file paths below still use the slashed url, so
        // both forms must reach the same Markdown folder.
        webDav(app, url.substring(0, url.length() - 1));
        MarkFragment list = openList();

        Notes.add(app, "Trip", "Travel", "Japan", "# Kyoto");
        EventBus.getDefault().post(new SyncRecord("EditFinish", 0, 0, "", "", "", "", "", 0, ""));
        EventBus.getDefault().post(new SyncRecord("DataBaseAdd", 0, note(app, "Trip").getId(), "", "", "", "", "", 0, ""));
        String file = url + "Markdown/Travel/Japan/Trip.md";
        waitFor(() -> exists(dav, file) && note(app, "Trip").isOnline() == 1);

        dav.put(file, "# Kyoto and Nara".getBytes(StandardCharsets.UTF_8));
        Shadows.shadowOf(list.getActivity()).clickMenuItem(R.id.sync);
        // Downloading the changed file proves the slashless address also reads from url +
        // Markdown/.
        waitFor(() -> note(app, "Trip").getContent().equals("# Kyoto and Nara"));
    }
}
