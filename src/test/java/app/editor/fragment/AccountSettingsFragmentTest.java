/*
 * Runs the account settings fragment inside a bare AppCompatActivity against a Bmob backend set up
 * for tests. setUp signs up an account, lays in a FrameLayout with menu_container's id and commits
 * the fragment into it. changePassword fills both password fields, taps the change button and
 * returns the newest toast's text. The single test checks the shown username, a refused change, an
 * accepted change, the stored "code" preference and a fresh login with the new password.
 */
package app.editor.fragment;

import app.account.TestAccounts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;
import cn.lantatra.libv.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The account screen: it shows the signed-in account and changes its password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountSettingsFragmentTest {
    private AppCompatActivity activity;
    private AccountSettingsFragment fragment;

    @Before
    public void setUp() {
        // Bmob has to be initialized before TestAccounts.signUp runs, and the new account stays
        // signed in for the fragment to show.
        Bmob.initialize(RuntimeEnvironment.getApplication(), "");
        BmobUser user = TestAccounts.signUp("fay", "old-pw");
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        activity = controller.get();
        // The theme is set before setup so that the AppCompat widgets inflate under an AppCompat
        // theme.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        // The container takes menu_container's id so the transaction below has a view to add the
        // fragment into.
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.menu_container);
        activity.setContentView(container);
        fragment = new AccountSettingsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.menu_container, fragment).addToBackStack(null).commit();
        // Idling runs the committed transaction, so the fragment's view exists before any test
        // calls requireView.
        ShadowLooper.idleMainLooper();
    }

    private String changePassword(String oldPassword, String newPassword) {
        ((EditText) fragment.requireView().findViewById(R.id.old_password)).setText(oldPassword);
        ((EditText) fragment.requireView().findViewById(R.id.new_password)).setText(newPassword);
        fragment.requireView().findViewById(R.id.change_password).performClick();
        ShadowLooper.idleMainLooper();
        // Reads the text view inside the toast's own view and not the plain toast text. It assumes
        // the click led to a toast.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void passwordChangeNeedsTheOldPasswordThenTakesTheNewOne() {
        assertEquals("fay", ((EditText) fragment.requireView().findViewById(R.id.username)).getText().toString());
        // A wrong old password must be refused; the test only checks that the toast text contains
        // "210".
        assertTrue(changePassword("nope", "new-pw").contains("210"));

        assertEquals(activity.getString(R.string.change_successfully), changePassword("old-pw", "new-pw"));
        // An accepted change is also written to the "libvUser" preferences under "code".
        assertEquals("new-pw", activity.getSharedPreferences("libvUser", Context.MODE_PRIVATE).getString("code", ""));
        // The one-slot array lets the anonymous listener write back. It starts non-null, so a
        // listener that never runs makes the final null check fail.
        BmobException[] result = {new BmobException(0, "not called")};
        // Logging out first makes the login below depend on the password stored on the server and
        // not on the current session.
        BmobUser.logOut();
        BmobUser.loginByAccount("fay", "new-pw", new LogInListener<BmobUser>() {
            @Override
            public void done(BmobUser u, BmobException e) {
                result[0] = e;
            }
        });
        ShadowLooper.idleMainLooper();
        assertEquals(null, result[0]);
    }
}
