package app.editor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobUser;
import cn.lantatra.libv.R;
import cn.lantatra.libv.bean.LibvUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Sign-up then login on the account screens, as a new user does it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginFragmentTest {
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        Bmob.initialize(RuntimeEnvironment.getApplication(), "");
        org.robolectric.android.controller.ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        activity = controller.get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.menu_container);
        activity.setContentView(container);
    }

    private Fragment show(Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction().add(R.id.menu_container, fragment).addToBackStack(null).commit();
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    private void fill(Fragment fragment, int id, String text) {
        ((EditText) fragment.requireView().findViewById(id)).setText(text);
    }

    private String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void signUpThenLoginShowsTheAccount() {
        Fragment signUp = show(new SignUpFragment());
        fill(signUp, R.id.usernameInput, "dan");
        fill(signUp, R.id.passwordInput, "pw-dan");
        signUp.requireView().findViewById(R.id.card_view).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.register_successfully), lastToast());
        BmobUser.logOut();

        Fragment login = show(new LoginFragment());
        fill(login, R.id.usernameInput, "dan");
        fill(login, R.id.passwordInput, "pw-dan");
        login.requireView().findViewById(R.id.login).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(activity.getString(R.string.loginSuccess), lastToast());
        assertEquals("dan", BmobUser.getCurrentUser(LibvUser.class).getUsername());
        assertEquals("pw-dan", activity.getSharedPreferences("libvUser", Context.MODE_PRIVATE).getString("code", ""));
    }

    @Test
    public void wrongPasswordShowsTheFailureText() {
        Fragment signUp = show(new SignUpFragment());
        fill(signUp, R.id.usernameInput, "eve");
        fill(signUp, R.id.passwordInput, "right");
        signUp.requireView().findViewById(R.id.card_view).performClick();
        ShadowLooper.idleMainLooper();
        BmobUser.logOut();

        Fragment login = show(new LoginFragment());
        fill(login, R.id.usernameInput, "eve");
        fill(login, R.id.passwordInput, "wrong");
        login.requireView().findViewById(R.id.card_view).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("101username or password incorrect.", lastToast());
        assertNull(BmobUser.getCurrentUser(LibvUser.class));
    }
}
