/*
 * Tests the account info page against a local user API server. Each test opens InfoEditActivity
 * for alice, clicks a row through ComposeTree, fills the AlertDialog that appears and presses its
 * positive button, then waits for a toast or dialog message and checks the server's account
 * record. setUp resets the CurrentUser singleton and writes the session and the server's base URL
 * into preferences before any activity reads them. The password is shown as an eight-asterisk
 * mask, which is also the row clicked to change it.
 */
package cn.lantatra.libv.composePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import cn.lantatra.libv.R;
import cn.lantatra.libv.data.CurrentUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import userapi.UserApiServer;

/** Account info: rename and password change go through the user API (stand-in on 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InfoEditActivityTest {
    private UserApiServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clears the cached CurrentUser so the next getInstance() reads this test's preferences.
        Field f = CurrentUser.class.getDeclaredField("currentUser");
        f.setAccessible(true);
        f.set(null, null);
        CurrentUser.application = app;
        server = new UserApiServer();
        // Name alice, password pw1, email and token match the libvUser entries written below, so
        // server and device agree from the start.
        server.addAccount("alice", "pw1", "alice", "alice@mail.test", "tok");
        app.getSharedPreferences("libvSettings", Context.MODE_PRIVATE).edit().putString("api_url", server.baseUrl()).commit();
        app.getSharedPreferences("libvUser", Context.MODE_PRIVATE).edit()
                .putString("un", "alice").putString("code", "pw1").putString("Email", "alice@mail.test")
                .putString("token", "tok").commit();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Builds the page and checks it shows the name, the email and the masked password before
     * anything changes.
     */
    private InfoEditActivity open() {
        InfoEditActivity a = Robolectric.buildActivity(InfoEditActivity.class).setup().get();
        assertTrue(ComposeTree.texts(a).containsAll(java.util.Arrays.asList("alice", "alice@mail.test", "********")));
        return a;
    }

    /**
     * The cast throws ClassCastException if the latest dialog is of another kind.
     */
    private static AlertDialog latest() {
        Dialog d = ShadowDialog.getLatestDialog();
        return (AlertDialog) d;
    }

    @Test
    public void renameAndNewEmailGoThroughTheUserApiAndStayWhenThePageOpensAgain() throws Exception {
        InfoEditActivity a = open();
        // After the rename the server keys the account as bob, and the open page shows the new
        // name without being rebuilt.
        change(a, "alice", "bob");
        assertEquals("bob", server.accounts.get("bob").name);
        assertTrue(ComposeTree.texts(a).contains("bob"));
        // The email row is found by its current text, which the rename left as it was.
        change(a, "alice@mail.test", "bob@mail.test");
        assertEquals("bob@mail.test", server.accounts.get("bob").email);
        // A second activity built after finish must read back the new name and email, showing they
        // outlast the page.
        a.finish();
        assertTrue(ComposeTree.texts(Robolectric.buildActivity(InfoEditActivity.class).setup().get())
                .containsAll(java.util.Arrays.asList("bob", "bob@mail.test")));
    }

    /**
     * Resets the toast record first so the await cannot match a success toast from an earlier
     * change; the dialog's single EditText is found by walking its decor view.
     */
    private static void change(InfoEditActivity a, String row, String value) throws Exception {
        ShadowToast.reset();
        ComposeTree.click(a, row);
        AlertDialog d = latest();
        findEditText(d.getWindow().getDecorView()).setText(value);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ComposeTree.await(() -> a.getString(R.string.account_update_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void passwordChangeChecksTheRepeatThenGoesThroughTheUserApi() throws Exception {
        InfoEditActivity a = open();
        // a mismatched repeat stops with its message and sends nothing
        changePassword(a, "pw1", "pw2", "pw3");
        // If the latest dialog is not an AlertDialog the expected message is compared with null
        // and the assertion fails.
        assertEquals(a.getString(R.string.password_mismatch), ShadowDialog.getLatestDialog() instanceof AlertDialog
                ? messageOf(latest()) : null);
        assertEquals("pw1", server.accounts.get("alice").code);
        // a wrong old password: the server refuses and the reason is shown, the mask comes back
        changePassword(a, "nope", "pw2", "pw2");
        // Waits for a message that starts with the failure text; the server's reason follows it in
        // the same message.
        ComposeTree.await(() -> messageOf(latest()).startsWith(a.getString(R.string.account_update_failed)));
        assertEquals("pw1", server.accounts.get("alice").code);
        assertTrue(ComposeTree.texts(a).contains("********"));
        // the right one: the password changes and the user is logged out
        changePassword(a, "pw1", "pw2", "pw2");
        // The success message comes first; the logout that follows is awaited separately below.
        ComposeTree.await(() -> a.getString(R.string.password_changed).equals(messageOf(latest())));
        assertEquals("pw2", server.accounts.get("alice").code);
        ComposeTree.await(() -> "".equals(CurrentUser.getInstance().getToken()));
    }

    /**
     * Fills the old, new and repeated password fields by id and confirms; settle only runs the
     * main looper, so callers expecting a server answer await it afterwards.
     */
    private static void changePassword(InfoEditActivity a, String old, String neu, String repeat) {
        ComposeTree.click(a, "********");
        AlertDialog d = latest();
        ((EditText) d.findViewById(R.id.old_password)).setText(old);
        ((EditText) d.findViewById(R.id.new_password)).setText(neu);
        ((EditText) d.findViewById(R.id.new_password_verified)).setText(repeat);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ComposeTree.settle();
    }

    /**
     * Gives an empty string when the dialog has no message view, so startsWith inside an await
     * returns false rather than throwing.
     */
    private static String messageOf(AlertDialog d) {
        android.widget.TextView m = d.findViewById(android.R.id.message);
        return m == null ? "" : String.valueOf(m.getText());
    }

    /**
     * Depth-first search returning the first EditText under v, or null when there is none.
     */
    private static EditText findEditText(android.view.View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = findEditText(g.getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}
