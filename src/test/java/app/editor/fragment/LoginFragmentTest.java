/*
 * Drives the account flows from MainActivity's settings tab: opening login from the account row,
 * sign-up, login, a wrong password and the daily check-in. setUp logs out any user, builds
 * MainActivity, and joins InitTask threads before idling. It then fetches the settings tab by tag
 * "f2" and its "user" child. openLogin taps the account row and returns whatever fragment is in
 * mainContainer; fill sets field text and lastToast reads the custom toast's text. checkIn makes a
 * freshly signed-up user a member through BmobCloud against a short-lived AppServer, taps the main
 * screen's card and polls until punchTips shows done_punch.
 */
package app.editor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.account.ServerUrls;
import app.account.TestAccounts;
import app.editor.ui.ViewIds;
import appserver.AppServer;
import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobCloud;
import cn.bmob.v3.BmobUser;
import cn.lantatra.libv.MainActivity;
import cn.lantatra.libv.R;
import cn.lantatra.libv.bean.LibvUser;
import cn.lantatra.libv.view.ContainerActivity;
import cn.lantatra.libv.view.MainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/** The account screens as a new user reaches them (the settings tab's account row): sign-up, login, daily check-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginFragmentTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private SettingsHostFragment.UserFragment accountRow;

    @Before
    public void setUp() throws Exception {
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY,
                ShadowDisplayManager.ModeBuilder.modeBuilder(1).setWidth(1080).setHeight(1920).setRefreshRate(60f).build());
        // the id the app gives Bmob: the native library's, which the stand-in of libv leaves empty
        Bmob.initialize(RuntimeEnvironment.getApplication(), "");
        // Logging out first means each test starts with nobody signed in.
        BmobUser.logOut();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Joining the app's InitTask threads lets their work finish, so whatever they post is
        // there for the idle that follows.
        for (Thread thread : Thread.getAllStackTraces().keySet()) if (thread instanceof InitTask) thread.join();
        ShadowLooper.idleMainLooper();
        // The settings tab is found by its tag "f2", and the account row by the tag "user" inside
        // the tab's child manager.
        SettingsHostFragment tab = (SettingsHostFragment) activity.getSupportFragmentManager().findFragmentByTag("f2");
        accountRow = (SettingsHostFragment.UserFragment) tab.getChildFragmentManager().findFragmentByTag("user");
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        BmobUser.logOut();
    }

    private Fragment openLogin() {
        accountRow.userPref.performClick();
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
    }

    private void fill(Fragment fragment, int id, String text) {
        ((EditText) fragment.requireView().findViewById(id)).setText(text);
    }

    private String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void signUpThenLoginShowsTheAccount() {
        Fragment login = openLogin();
        // Sign-up opens from the login screen into menu_container, not into mainContainer where
        // the login fragment sits.
        login.requireView().findViewById(ViewIds.normal_signUp).performClick();
        ShadowLooper.idleMainLooper();
        Fragment signUp = activity.getSupportFragmentManager().findFragmentById(R.id.menu_container);
        fill(signUp, R.id.usernameInput, "dan");
        fill(signUp, R.id.passwordInput, "pw-dan");
        signUp.requireView().findViewById(R.id.card_view).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.register_successfully), lastToast());
        // Logging out after sign-up makes the login below start from a signed-out state while the
        // login fragment is still shown.
        BmobUser.logOut();

        fill(login, R.id.usernameInput, "dan");
        fill(login, R.id.passwordInput, "pw-dan");
        login.requireView().findViewById(R.id.login).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(activity.getString(R.string.loginSuccess), lastToast());
        // After login, the account row's title shows the username and the password is kept under
        // "code".
        assertEquals("dan", accountRow.userPref.getTitle().toString());
        assertEquals("pw-dan", activity.getSharedPreferences("libvUser", Context.MODE_PRIVATE).getString("code", ""));
    }

    @Test
    public void wrongPasswordShowsTheFailureText() {
        TestAccounts.signUp("eve", "right");
        BmobUser.logOut();

        Fragment login = openLogin();
        fill(login, R.id.usernameInput, "eve");
        fill(login, R.id.passwordInput, "wrong");
        login.requireView().findViewById(R.id.card_view).performClick();
        ShadowLooper.idleMainLooper();

        // The failure toast shows the backend's code and message run together, and afterwards no
        // LibvUser is signed in.
        assertEquals("101username or password incorrect.", lastToast());
        assertNull(BmobUser.getCurrentUser(LibvUser.class));
    }

    /** A member taps the check-in card on the main screen and waits until it says done. */
    private MainFragment checkIn(String name) throws Exception {
        // The check-in card belongs to the MainFragment held in the activity's container.
        MainFragment main = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // The server exists only for the check-in. try-with-resources closes it, and finally
        // clears ServerUrls.base even if a step throws.
        try (AppServer server = new AppServer()) {
            ServerUrls.base = server.url();
            String id = TestAccounts.signUp(name, "pw").getObjectId();
            BmobCloud.update("_User", id, Map.of("VIP", id)); // a member, as the server grants it
            // The password is stored as "code", as a real login does, before the card is tapped.
            activity.getSharedPreferences("libvUser", Context.MODE_PRIVATE).edit().putString("code", "pw").commit();
            main.card.performClick();
            // Polls up to 200 times at 25 ms, about five seconds, without asserting; callers check
            // the outcome through what they read afterwards.
            for (int i = 0; i < 200 && !main.punchTips.getText().toString().equals(activity.getString(R.string.done_punch)); i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
        } finally {
            ServerUrls.base = null;
        }
        return main;
    }

    @Test
    public void aCheckInIsKeptOnTheAccount() throws Exception {
        checkIn("gus");
        // The "userFun" extra makes ContainerActivity show the account preference page.
        ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class,
                new Intent(activity, ContainerActivity.class).putExtra("fragment", "userFun")).setup().get();
        Preference punched = ((PreferenceFragmentCompat) page.getSupportFragmentManager().findFragmentById(R.id.container)).findPreference("punch_time");
        // A single check-in shows as one day, and the summary ends with today's date in yyyy-MM-dd
        // format under the US locale.
        assertEquals("Checked in 1 days", punched.getTitle().toString());
        assertEquals(activity.getString(R.string.last_punch) + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), punched.getSummary().toString());
    }

    @Test
    public void tappingTheCheckInCardAgainTheSameDaySaysItIsDone() throws Exception {
        MainFragment main = checkIn("hal");
        // A second tap on the same day only toasts done_punch, and the assertion expects it
        // without any looper idle.
        main.card.performClick();
        assertEquals(activity.getString(R.string.done_punch), lastToast());
    }

    @Test
    public void theAccountPageOpensWhileNobodyIsSignedIn() {
        ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class,
                new Intent(activity, ContainerActivity.class).putExtra("fragment", "userFun")).setup().get();
        PreferenceFragmentCompat account = (PreferenceFragmentCompat) page.getSupportFragmentManager().findFragmentById(R.id.container);
        // With nobody signed in, the activate and punch_time rows show their default texts instead
        // of account data.
        assertEquals(activity.getString(R.string.havent_active), account.findPreference("activate").getSummary().toString());
        assertEquals(activity.getString(R.string.have_punch), account.findPreference("punch_time").getTitle().toString());
    }
}
