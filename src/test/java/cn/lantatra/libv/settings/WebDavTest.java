package cn.lantatra.libv.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import app.account.MarkdownFetchThread;
import app.account.PreferencesStore;
import app.editor.fragment.SettingsFragment4;

import cn.lantatra.libv.R;
import cn.lantatra.libv.view.SettingsFragment;

import com.thegrizzlylabs.sardineandroid.Sardine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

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

    static SettingsFragment4 openWebDavSettings() {
        SettingsFragment.PreferencesFragment screen = SettingsScreenTest.openSettings();
        SettingsScreenTest.press(screen, screen.getString(R.string.pref_add_shortcuts));
        return (SettingsFragment4) SettingsScreenTest.host.getSupportFragmentManager().findFragmentById(R.id.setting);
    }

    static String check(SettingsFragment4 page, String password, String url) throws InterruptedException {
        ShadowToast.reset();
        page.webNameInput.setText(DavServer.USER);
        page.passwordInput.setText(password);
        page.urlInput.setText(url);
        page.rootView.findViewById(R.id.btn_sync).performClick();
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // DialogUtils.showToast shows its text in a custom view (R.id.text)
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void theWebDavPageStoresTheAccountAndAWrongPasswordGivesTheConnectionError() throws Exception {
        String url = DavServer.freshFolder();
        SettingsFragment4 page = openWebDavSettings();
        assertEquals(page.getString(R.string.msg_sync), check(page, "wrong", url));
        PreferencesStore settings = new PreferencesStore(page.parentActivity, "libvSettings");
        assertEquals("wrong", settings.getString("web_pass", ""));
        assertEquals(url, settings.getString("web_url", ""));

        DavServer.client().createDirectory(url + "Markdown/");
        assertEquals(page.getString(R.string.login_error), check(page, DavServer.PASSWORD, url));
    }
}
