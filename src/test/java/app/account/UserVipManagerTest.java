/*
 * Robolectric tests of UserVipManager against a local AppServer whose membership answers refuse.
 * setUp initialises Bmob, points ServerUrls.base at the server and signs up a user. It then stores
 * a code in libvUser and registers on the default EventBus to collect SyncMessage posts. tearDown
 * undoes the registration, the URL and the server. The tests check that a refused check turns off
 * member settings and posts a message, that punch shows the not-member toast without calling
 * onBegin, and that an empty stored code asks to log in again.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.account.callback.LifecycleCallback;
import app.page.sync.SyncMessage;
import appserver.AppServer;
import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobUser;
import cn.lantatra.libv.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The member (VIP) checks against the licence server stand-in, which always refuses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserVipManagerTest {
    /**
     * Copy-on-write because messages may be posted from another thread while waitFor reads the
     * list.
     */
    private final List<SyncMessage> messages = new CopyOnWriteArrayList<>();
    private AppServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Bmob.initialize(app, "");
        server = new AppServer();
        ServerUrls.base = server.url();
        BmobUser user = TestAccounts.signUp("cat", "pw");
        // A non-empty code, so checkVip goes on to ask the server; the last test clears it to
        // reach the log-in prompt.
        app.getSharedPreferences("libvUser", Context.MODE_PRIVATE).edit().putString("code", "pw").commit();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        ServerUrls.base = null;
        server.close();
    }

    @Subscribe
    public void onMessage(SyncMessage message) {
        messages.add(message);
    }

    /**
     * Polls up to 500 times, 20 ms apart (about 10 s), idling the main looper each round so
     * callbacks posted to it run. It returns on timeout without failing, leaving the caller's
     * asserts to report it.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void refusedVipCheckTurnsOffTheMemberSwitchesThenSignsIn() throws Exception {
        SharedPreferences settings = app.getSharedPreferences("libvSettings", 0);
        // All three are set true first; reading false with a default of true shows the refusal
        // turned them off.
        settings.edit().putBoolean("autoload", true).putBoolean("fast", true).putBoolean("record_dialog", true).commit();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();

        new UserVipManager().checkVip("Main", "ok", activity);
        waitFor(() -> !messages.isEmpty());

        assertEquals("Main", messages.get(0).title);
        assertFalse(settings.getBoolean("autoload", true));
        assertFalse(settings.getBoolean("fast", true));
        assertFalse(settings.getBoolean("record_dialog", true));
        assertFalse(UserVipManager.isVip());
    }

    @Test
    public void punchOfANonMemberIsRefused() throws Exception {
        boolean[] begun = {false};
        new UserVipManager().punch("Mylocal", "Punch", app, new LifecycleCallback() {
            public void onBegin() { begun[0] = true; }
            public void onEnd() { }
        });
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals(app.getString(R.string.not_vip), text.getText().toString());
        assertFalse(begun[0]);
    }

    @Test
    public void checkWithoutAStoredCodeAsksToLogInAgain() throws Exception {
        app.getSharedPreferences("libvUser", Context.MODE_PRIVATE).edit().putString("code", "").commit();
        new UserVipManager().checkVip("Main", "ok", Robolectric.buildActivity(AppCompatActivity.class).get());
        // One idle is enough here: the toast comes without waiting on the server, and no
        // SyncMessage is posted.
        ShadowLooper.idleMainLooper();
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals(app.getString(R.string.log_in_error), text.getText().toString());
        assertTrue(messages.isEmpty());
    }
}
