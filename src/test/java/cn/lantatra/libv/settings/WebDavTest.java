package cn.lantatra.libv.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.account.MarkdownFetchThread;
import app.account.PreferencesStore;

import com.thegrizzlylabs.sardineandroid.Sardine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebDavTest {

    @Test
    public void deletingANoteDeletesItsFileOnTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = DavServer.freshFolder();
        Sardine dav = DavServer.client();
        dav.createDirectory(url + "Markdown/");
        dav.createDirectory(url + "Markdown/Book/");
        dav.createDirectory(url + "Markdown/Book/Chara/");
        dav.put(url + "Markdown/Book/Chara/Note.md", "# Note".getBytes());
        PreferencesStore settings = new PreferencesStore(app, "libvSettings");
        settings.putString("web_url", url);

        MarkdownFetchThread thread = new MarkdownFetchThread(dav, settings, "Book", "Chara", "Note");
        thread.start();
        thread.join();

        assertFalse(dav.exists(url + "Markdown/Book/Chara/Note.md"));
        assertTrue(dav.exists(url + "Markdown/Book/Chara/"));
    }
}
