/*
 * Checks the settings tab and its account row against a local AppServer. ServerUrls.base is
 * pointed at that server, and tearDown logs out, clears the base and closes the server so later
 * tests start signed out. The test follows a user's steps: the privacy consent, the login screen
 * while signed out, then the account centre once signed in. Last it opens the feature page through
 * ContainerActivity and polls for the invite code that the page fetches in the background.
 */
package cn.lantatra.libv.settings;

import app.account.TestAccounts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.account.ServerUrls;
import app.editor.fragment.LoginFragment;
import app.editor.fragment.SettingsFragment3;
import app.editor.fragment.SettingsHostFragment;
import appserver.AppServer;
import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobUser;
import cn.lantatra.libv.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The settings tab (SettingsHostFragment) as MainFragment shows it: its rows, the account row and the account page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsTabTest {
    /**
     * Created by the test; tearDown closes it only if one was started.
     */
    private AppServer server;

    @After
    public void tearDown() {
        Host.close();
        BmobUser.logOut();
        ServerUrls.base = null;
        if (server != null) server.close();
    }

    static SettingsHostFragment openTab(Host host) {
        SettingsHostFragment tab = new SettingsHostFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.mainContainer, tab).commitNow();
        // Lets the tab create its "preference" and "user" child fragments before callers look them
        // up.
        ShadowLooper.idleMainLooper();
        return tab;
    }

    @Test
    public void theAccountRowOpensLoginThenTheAccountPageWhichFetchesTheInviteCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bmob.initialize(app, "");
        // Starts signed out, so the account row shows id_unlogin, which the first assertion
        // expects.
        BmobUser.logOut();
        server = new AppServer();
        // Set before Host and the tab start, so the app's server base already points here when the
        // screens load.
        ServerUrls.base = server.url();
        Host host = Host.start();
        SettingsHostFragment tab = openTab(host);
        SettingsHostFragment.SettingsPrefsFragment list =
                (SettingsHostFragment.SettingsPrefsFragment) tab.getChildFragmentManager().findFragmentByTag("preference");
        SettingsHostFragment.UserFragment user =
                (SettingsHostFragment.UserFragment) tab.getChildFragmentManager().findFragmentByTag("user");
        assertEquals(app.getString(R.string.id_unlogin), user.userPref.getTitle().toString());

        // the privacy row: "Ok" stores the consent
        list.findPreference("privacy").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The positive button of the privacy dialog must store isFirst as true.
        assertTrue(app.getSharedPreferences("libvSettings", Context.MODE_PRIVATE).getBoolean("isFirst", false));

        // While signed out, the account row replaces mainContainer with LoginFragment.
        user.userPref.performClick();
        ShadowLooper.idleMainLooper();
        Fragment shown = host.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        assertTrue(String.valueOf(shown), shown instanceof LoginFragment);

        // A unique name on each run keeps the sign-up from clashing with accounts left on the
        // server by earlier runs.
        BmobUser account = TestAccounts.signUp("settings-" + java.util.UUID.randomUUID(), "pw");
        // Stores the same password under libvUser's code key, next to the signed-up account.
        app.getSharedPreferences("libvUser", Context.MODE_PRIVATE).edit().putString("code", "pw").commit();
        user.userPref.performClick();
        ShadowLooper.idleMainLooper();
        // signed in, the row opens the account centre, whose feature row shows the account preferences
        android.content.Intent centre = org.robolectric.Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(cn.lantatra.libv.composePage.AccountActivity.class.getName(), centre.getComponent().getClassName());
        // The test starts ContainerActivity with fragment=userFun itself, the screen the account
        // centre's feature row leads to.
        cn.lantatra.libv.view.ContainerActivity container = org.robolectric.Robolectric.buildActivity(cn.lantatra.libv.view.ContainerActivity.class,
                new android.content.Intent(app, cn.lantatra.libv.view.ContainerActivity.class).putExtra("fragment", "userFun")).setup().get();
        ShadowLooper.idleMainLooper();
        SettingsFragment3.PreferencesFragment page =
                (SettingsFragment3.PreferencesFragment) container.getSupportFragmentManager().findFragmentById(R.id.container);
        // The l-code row shows the signed-in user's object id.
        assertEquals(BmobUser.getCurrentUser(BmobUser.class).getObjectId(), page.findPreference("l-code").getSummary());

        page.findPreference("invitedCode").performClick();
        String code = "";
        // Polls up to 200 times, 25 ms apart (about 5 seconds), running the looper each round so
        // the background reply's main-thread work can store iCode.
        for (int i = 0; i < 200 && code.isEmpty(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            code = app.getSharedPreferences("libvUser", Context.MODE_PRIVATE).getString("iCode", "");
        }
        // The fetched invite code has six characters.
        assertEquals(6, code.length());
    }
}
