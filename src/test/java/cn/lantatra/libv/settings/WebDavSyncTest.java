package cn.lantatra.libv.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** WebDAV sync of the notes list (MarkFragment): notes go up as Markdown/<book>/<chara>/<title>.md and come back down. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebDavSyncTest {

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    static MarkDate note(Application app, String title) {
        for (MarkDate mark : Notes.all(app)) if (mark.getTitle().equals(title)) return mark;
        return null;
    }

    static boolean exists(Sardine dav, String url) {
        try {
            return dav.exists(url);
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void notesGoToTheServerAndComeBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bmob.initialize(app, "");
        String url = DavServer.freshFolder();
        Sardine dav = DavServer.client();
        PreferencesStore settings = new PreferencesStore(app, "libvSettings");
        settings.putString("web_url", url);
        settings.putString("web_name", DavServer.USER);
        settings.putString("web_pass", DavServer.PASSWORD);
        settings.putBoolean("webdav", true);
        Host host = Host.start();
        MarkFragment list = new MarkFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.mainContainer, list).commitNow();

        // a note written in the editor: leaving it posts what EditorFragment.onBack posts, and the list syncs it up
        Notes.add(app, "Trip", "Travel", "Japan", "# Kyoto");
        EventBus.getDefault().post(new SyncRecord("EditFinish", 0, 0, "", "", "", "", "", 0, ""));
        EventBus.getDefault().post(new SyncRecord("DataBaseAdd", 0, note(app, "Trip").getId(), "", "", "", "", "", 0, ""));
        String file = url + "Markdown/Travel/Japan/Trip.md";
        waitFor(() -> exists(dav, file) && note(app, "Trip").isOnline() == 1);
        try (InputStream in = dav.get(file)) {
            assertEquals("# Kyoto", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }

        // changed and new files on the server come down with the sync button
        dav.put(file, "# Kyoto and Nara".getBytes(StandardCharsets.UTF_8));
        dav.createDirectory(url + "Markdown/Work/");
        dav.createDirectory(url + "Markdown/Work/Plans/");
        dav.put(url + "Markdown/Work/Plans/Q1.md", "- ship".getBytes(StandardCharsets.UTF_8));
        Shadows.shadowOf(host).clickMenuItem(R.id.sync);
        waitFor(() -> note(app, "Q1") != null && note(app, "Trip").getContent().equals("# Kyoto and Nara"));
        assertEquals("Work", note(app, "Q1").getTag());
        assertEquals("Plans", note(app, "Q1").getChara());
        assertEquals("- ship", note(app, "Q1").getContent());
    }
}
