/*
 * Drives the settings screen the way a user does, inside Host. openSettings adds the settings tab,
 * clicks its "settings" row and returns the preferences fragment that opens in R.id.shadow. press
 * clicks a row and runs the main looper. The tests then read SharedPreferences, the notes list,
 * started activities and EventBus messages to see what each row changed. host is static and shared
 * by the helpers and by WebDavTest. The @After method closes it and unregisters any listener, so
 * no test leaves subscribed fragments behind.
 */
package cn.lantatra.libv.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import app.editor.fragment.SettingsHostFragment;
import app.page.sync.SyncMessage;

import cn.lantatra.libv.MainActivity;
import cn.lantatra.libv.R;
import cn.lantatra.libv.bean.MarkDate;
import cn.lantatra.libv.view.MarkFragment;
import cn.lantatra.libv.view.SettingsFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsScreenTest {

    /**
     * Set by each openSettings call and read by listedTitles, the theme test and WebDavTest.
     */
    static Host host;

    /** The settings tab, then its "settings" row, as a user opens them. */
    static SettingsFragment.PreferencesFragment openSettings() {
        host = Host.start();
        SettingsHostFragment tab = new SettingsHostFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.mainContainer, tab).commitNow();
        // Lets the tab's pending work run, so its child "preference" fragment exists before it is
        // looked up.
        ShadowLooper.idleMainLooper();
        SettingsHostFragment.SettingsPrefsFragment list =
                (SettingsHostFragment.SettingsPrefsFragment) tab.getChildFragmentManager().findFragmentByTag("preference");
        list.findPreference("settings").performClick();
        ShadowLooper.idleMainLooper();
        // The settings row opens SettingsFragment in R.id.shadow, the inner container Host adds.
        SettingsFragment settings = (SettingsFragment) host.getSupportFragmentManager().findFragmentById(R.id.shadow);
        return (SettingsFragment.PreferencesFragment) settings.getChildFragmentManager().findFragmentByTag("preference");
    }

    static void press(SettingsFragment.PreferencesFragment screen, String key) {
        Preference preference = screen.findPreference(key);
        preference.performClick();
        // Runs the click handlers' posted work so the caller sees the result at once.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void switchesOnTheScreenSetWhatTheEditorAndListsRead() {
        SettingsFragment.PreferencesFragment screen = openSettings();
        // One press each turns these switches from off to on; the assertions below expect true in
        // the stores named.
        for (String key : new String[]{"safe", "safe_auto", "_desc", "preFirst", "closeAnim", "PIN_lock", "DarkModeAuto"}) {
            press(screen, key);
        }
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app.getSharedPreferences("libvText", 0).getBoolean("safe", false));
        assertTrue(app.getSharedPreferences("libvText", 0).getBoolean("safe_auto", false));
        assertTrue(app.getSharedPreferences("libvSettings", 0).getBoolean("_desc", false));
        assertTrue(app.getSharedPreferences("libvSettings", 0).getBoolean("preFirst", false));
        assertTrue(app.getSharedPreferences("libvSettings", 0).getBoolean("closeAnim", false));
        // The PIN_lock row stores under the key PIN, and DarkModeAuto stores darkauto in the
        // default preferences.
        assertTrue(app.getSharedPreferences("libvSettings", 0).getBoolean("PIN", false));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("darkauto", false));

        // Runs the row's change listener with a value, without showing its input dialog.
        screen.findPreference("safe_custom").callChangeListener("key-1");
        assertEquals("key-1", app.getSharedPreferences("libvText", 0).getString("safe_key", ""));
        press(screen, "_desc");
        // getBoolean defaults to true here, so only a stored false from the second press passes.
        assertTrue(!app.getSharedPreferences("libvSettings", 0).getBoolean("_desc", true));
    }

    /**
     * Adds a new MarkFragment, reads its adapter's order once the looper idles, then removes it.
     * The next call therefore builds a new list that reads the current setting.
     */
    static List<String> listedTitles() {
        MarkFragment list = new MarkFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.mainContainer, list).commitNow();
        ShadowLooper.idleMainLooper();
        List<String> titles = new ArrayList<>();
        for (MarkDate mark : list.adapter.items) titles.add(mark.getTitle());
        host.getSupportFragmentManager().beginTransaction().remove(list).commitNow();
        return titles;
    }

    @Test
    public void theOrderSwitchReordersTheNotesList() {
        Context app = RuntimeEnvironment.getApplication();
        // Write order and time disagree on purpose, so the two sortings give opposite lists and
        // the switch visibly changes the order.
        Notes.add(app, "Older write, newer time", "Default", "Default", "1", "2026-12-16 12:00:00");
        Notes.add(app, "Newer write, older time", "Default", "Default", "2", "2026-12-16 08:00:00");
        SettingsFragment.PreferencesFragment screen = openSettings();
        assertEquals("Sort notes by creation, not last edit", screen.findPreference("_desc").getTitle().toString());
        assertEquals(List.of("Older write, newer time", "Newer write, older time"), listedTitles());
        press(screen, "_desc");
        assertEquals(List.of("Newer write, older time", "Older write, newer time"), listedTitles());
    }

    @Test
    public void aNewThemeIsStoredAndMainActivityRestarts() {
        SettingsFragment.PreferencesFragment screen = openSettings();
        ListPreference theme = screen.findPreference("theme");
        // Choosing a theme stores it, starts MainActivity and finishes the current activity, as
        // the next three checks expect.
        theme.callChangeListener("Blue");
        assertEquals("Blue", PreferenceManager.getDefaultSharedPreferences(host).getString("theme", ""));
        Intent next = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(host.isFinishing());
    }

    /**
     * Records each SyncMessage as title=message, in the order it arrives.
     */
    public static class Events {
        final List<String> seen = new ArrayList<>();

        @Subscribe
        public void on(SyncMessage message) {
            seen.add(message.title + "=" + message.message);
        }
    }

    Events events;

    @After
    public void unregister() {
        // Closing Host first makes its fragments leave EventBus; Events is unregistered only when
        // a test registered it.
        Host.close();
        if (events != null) EventBus.getDefault().unregister(events);
    }

    @Test
    public void fontAndCssSwitchesAskMainActivityForAFile() {
        SettingsFragment.PreferencesFragment screen = openSettings();
        events = new Events();
        EventBus.getDefault().register(events);
        // custom_ttf sends true, and the two custom_css presses send true then false, so each
        // press flips the switch it asks about.
        press(screen, "custom_ttf");
        press(screen, "custom_css");
        press(screen, "custom_css");
        assertEquals(List.of("ttf=true", "css=true", "css=false"), events.seen);
    }
}
