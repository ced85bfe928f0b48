/*
 * Drives the account centre under Robolectric on a tall screen, for a signed-in user alice. Her
 * session is held in the libvUser preferences, a Bmob user is signed up in-process, and a local
 * user API server's base URL is stored as the api_url setting. Each test builds the activity,
 * reads and clicks its Compose rows through ComposeTree, then checks the next started intent, the
 * dialog shown or the session left behind. setUp clears the CurrentUser singleton by reflection
 * before anything reads it, and tearDown closes the server, so every test gets a fresh one.
 */
package cn.lantatra.libv.composePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.lantatra.libv.R;
import cn.lantatra.libv.data.CurrentUser;
import cn.lantatra.libv.view.ContainerActivity;
import cn.lantatra.libv.view.info.ActivatedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;

import app.editor.fragment.SettingsHostFragment;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import userapi.UserApiServer;

import static org.robolectric.Shadows.shadowOf;

/** Account centre: shows the user's data; its rows open the info editor, the membership page and the feature settings; logout clears the session. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w480dp-h1600dp")
public class AccountActivityTest {
    private Application app;
    /**
     * Created anew in each setUp; its accounts map is what the deletion test reads to see whether
     * the account survived.
     */
    private UserApiServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Makes one 1080 by 1920, 60 Hz mode the only supported mode of the default display, so
        // every test here lays out against the same display.
        org.robolectric.shadows.ShadowDisplayManager.setSupportedModes(android.view.Display.DEFAULT_DISPLAY,
                org.robolectric.shadows.ShadowDisplayManager.ModeBuilder.modeBuilder(1).setWidth(1080).setHeight(1920).setRefreshRate(60f).build());
        // Drops the cached CurrentUser instance so the next getInstance() builds one from the
        // preferences written below, not from whatever an earlier test in this JVM left.
        Field f = CurrentUser.class.getDeclaredField("currentUser");
        f.setAccessible(true);
        f.set(null, null);
        CurrentUser.application = app;
        // the account centre opens for a signed-in user (settings' user row)
        Bmob.initialize(app, "");
        BmobUser u = new BmobUser();
        u.setUsername("alice");
        u.setPassword("pw1");
        u.signUp(new SaveListener<BmobUser>() {
            @Override
            public void done(BmobUser user, BmobException e) {
            }
        });
        // The session the activity reads: username, token and iCode; commit() writes
        // synchronously, so the values exist before the activity is built.
        app.getSharedPreferences("libvUser", Context.MODE_PRIVATE).edit()
                .putString("un", "alice").putString("token", "tok").putString("iCode", "c1").commit();
        // 1234 is the text opensWithTheUsersDataAndItsRowsLeadOn expects to find on the card.
        app.getSharedPreferences("libvText", Context.MODE_PRIVATE).edit().putInt("length", 1234).commit();
        server = new UserApiServer();
        // Registers alice with password pw1 and token tok, matching the session above, so a delete
        // request can find her account.
        server.addAccount("alice", "pw1", "alice", "", "tok");
        app.getSharedPreferences("libvSettings", Context.MODE_PRIVATE).edit().putString("api_url", server.baseUrl()).commit();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Clicks the delete row, types the password into the first child of the dialog's custom view
     * and presses the positive button; the answer arrives later, so callers await its effect.
     */
    private static void deleteWith(AccountActivity a, String password) {
        ComposeTree.click(a, a.getString(R.string.account_delete));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = (EditText) ((android.view.ViewGroup) d.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        input.setText(password);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void deleteAccountNeedsTheRightPassword() throws Exception {
        AccountActivity a = Robolectric.buildActivity(AccountActivity.class).setup().get();
        deleteWith(a, "wrong");
        // Polls until the latest toast starts with that resource string; String.valueOf turns an
        // absent toast into the text "null", so startsWith never throws while waiting.
        ComposeTree.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(a.getString(2131755282)));
        // The wrong password leaves the account on the server and the delete row on screen, so the
        // second attempt runs on the same activity.
        assertTrue(server.accounts.containsKey("alice"));
        assertTrue(ComposeTree.texts(a).contains(a.getString(R.string.account_delete)));
        deleteWith(a, "pw1");
        // The right password finishes the activity once the request has answered; by then the
        // server holds no accounts and the local token is empty.
        ComposeTree.await(a::isFinishing);
        assertTrue(server.accounts.isEmpty());
        assertEquals("", CurrentUser.getInstance().getToken());
    }

    /**
     * Returns the class name of the next activity the shadow recorded, or null when none; each
     * call consumes one recorded intent, so checks must follow their clicks one for one.
     */
    private static String next(AccountActivity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void settingsUserRowOpensTheAccountCentre() {
        // The user row is hosted in a bare AppCompatActivity; commitNow attaches the fragment
        // synchronously so userPref is there to click.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SettingsHostFragment.UserFragment row = new SettingsHostFragment.UserFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, row).commitNow();
        row.userPref.performClick();
        Intent i = shadowOf(host).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), i.getComponent().getClassName());
    }

    @Test
    public void opensWithTheUsersDataAndItsRowsLeadOn() {
        AccountActivity a = Robolectric.buildActivity(AccountActivity.class).setup().get();
        List<String> texts = ComposeTree.texts(a);
        // Passing texts.toString() as the message prints everything found on screen if alice is
        // missing.
        assertTrue(texts.toString(), texts.contains("alice"));
        assertTrue(texts.contains("1234"));
        // without membership the card says so: nothing here grants it
        assertTrue(texts.contains(a.getString(R.string.havent_active)));

        ComposeTree.click(a, a.getString(R.string.edit_info));
        assertEquals(InfoEditActivity.class.getName(), next(a));
        // Clicking the row that shows the username opens ActivatedActivity.
        ComposeTree.click(a, "alice");
        assertEquals(ActivatedActivity.class.getName(), next(a));
        // "know more about VIP": the pricing page in a bottom sheet
        ComposeTree.click(a, a.getString(R.string.know_more_about_vip));
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof com.google.android.material.bottomsheet.BottomSheetDialog && sheet.isShowing());
        assertEquals("https://app.example/pricing.html", shadowOf((android.webkit.WebView) sheet.findViewById(R.id.webView1)).getLastLoadedUrl());
        // Dismissed before the next row is clicked, so the sheet does not stay over the activity.
        sheet.dismiss();
        ComposeTree.click(a, a.getString(R.string.fun_pref));
        Intent fun = shadowOf(a).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), fun.getComponent().getClassName());
        // the feature settings: SettingsFragment3's preferences, member switches off without membership
        ContainerActivity c = Robolectric.buildActivity(ContainerActivity.class, fun).setup().get();
        PreferenceFragmentCompat prefs = (PreferenceFragmentCompat) c.getSupportFragmentManager().findFragmentById(R.id.container);
        assertFalse(prefs.findPreference("AutoLoad").isEnabled());

        // No await follows: logout must empty the token and iCode, drop the Bmob current user and
        // finish the activity within the click itself.
        ComposeTree.click(a, a.getString(R.string.user_exit));
        assertEquals("", CurrentUser.getInstance().getToken());
        assertNull(BmobUser.getCurrentUser(BmobUser.class));
        assertEquals("", app.getSharedPreferences("libvUser", Context.MODE_PRIVATE).getString("iCode", null));
        assertTrue(a.isFinishing());
    }
}
