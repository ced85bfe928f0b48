/*
 * Opens a cloud note on the main screen and checks that saving it on the device happens once and
 * that toolbar navigation closes it. setUp starts a local AppServer, points ServerUrls.base at it,
 * signs up a Bmob account and stores its password as "code". The test uploads a note with
 * PageSyncTask and waits for cloudNoteId to return its object id. It then posts a "passage_ID"
 * SyncMessage on EventBus, reads DetailFragment from main_container, and checks the local mark
 * table through localCopies.
 */
package app.editor.fragment;

import app.account.TestAccounts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.view.Display;
import android.view.View;

import app.account.ServerUrls;
import app.page.sync.DatabaseHelper;
import app.page.sync.PageSyncTask;
import app.page.sync.SyncMessage;
import appserver.AppServer;
import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.lantatra.libv.MainActivity;
import cn.lantatra.libv.R;
import cn.lantatra.libv.bean.Mark;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A cloud note opened on the main screen (MainFragment's "passage_ID"): saved on this device once, and the toolbar's
 * back pops it off MainActivity's stack (the app's checks finish the activity under test, so only the pop is read).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DetailFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppServer server;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY,
                ShadowDisplayManager.ModeBuilder.modeBuilder(1).setWidth(1080).setHeight(1920).setRefreshRate(60f).build());
        Bmob.initialize(app, "");
        server = new AppServer();
        ServerUrls.base = server.url();
        BmobUser user = TestAccounts.signUp("ann", "pw1");
        app.getSharedPreferences("libvUser", Context.MODE_PRIVATE).edit().putString("code", "pw1").commit();
    }

    @After
    public void tearDown() {
        // main stays null if the test failed before MainActivity was built, so only a started
        // activity is torn down.
        if (main != null) main.pause().stop().destroy();
        ServerUrls.base = null;
        server.close();
    }

    /**
     * Same polling as elsewhere: up to 500 rounds of looper idle plus a 20 ms sleep, then a final
     * idle and assertion.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns the object id of the current user's first Mark, or null while the query finds none.
     * It serves both as the poll condition and as the id source.
     */
    private String cloudNoteId() {
        List<Mark> found = new ArrayList<>();
        BmobQuery<Mark> query = new BmobQuery<>();
        query.addWhereEqualTo("User", BmobUser.getCurrentUser(BmobUser.class).getObjectId());
        query.findObjects(new FindListener<Mark>() {
            @Override
            public void done(List<Mark> list, BmobException e) {
                found.addAll(list);
            }
        });
        ShadowLooper.idleMainLooper();
        return found.isEmpty() ? null : found.get(0).getObjectId();
    }

    /**
     * Counts local mark rows with the given onlineId. If there is at least one, it copies the
     * first row's title, tag, content and Chara into row, in that order. try-with-resources closes
     * the cursor.
     */
    private int localCopies(String onlineId, String[] row) {
        try (Cursor c = new DatabaseHelper(app, 17).getReadableDatabase().rawQuery(
                "select title, tag, content, Chara from mark where onlineId = ?", new String[]{onlineId})) {
            if (c.moveToFirst()) for (int i = 0; i < 4; i++) row[i] = c.getString(i);
            return c.getCount();
        }
    }

    @Test
    public void cloudNoteOpensOnTheMainScreenIsSavedOnceAndBackClosesIt() throws Exception {
        new PageSyncTask("pw1").submit("7", "Title", "Body", "2026-12-16", "Book", "Chara", "undefined", "0");
        waitFor(() -> cloudNoteId() != null);
        String id = cloudNoteId();

        main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // The event goes out only after setup and an idle, so MainActivity and its fragments are
        // fully created when it arrives.
        EventBus.getDefault().post(new SyncMessage("passage_ID", id));
        ShadowLooper.idleMainLooper();
        DetailFragment detail = (DetailFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.main_container);
        waitFor(() -> "Body".equals(detail.time));

        // The first edit action stores one local copy, with tag "Book" and content "Body" taken
        // from the submitted note.
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.edit));
        ShadowLooper.idleMainLooper();
        String[] row = new String[4];
        assertEquals(1, localCopies(id, row));
        assertEquals("Title|Book|Body|Chara", String.join("|", row));
        // A second edit must not store a duplicate: it toasts has_been_saved and the count stays
        // at 1.
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.edit));
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.has_been_saved), ShadowToast.getTextOfLatestToast());
        assertEquals(1, localCopies(id, row));

        View nav = null;
        // The toolbar's navigation button is found as its ImageButton child; if there are several,
        // the loop keeps the last one.
        for (int i = 0; i < detail.toolbar.getChildCount(); i++) {
            if (detail.toolbar.getChildAt(i) instanceof android.widget.ImageButton) nav = detail.toolbar.getChildAt(i);
        }
        nav.performClick();
        ShadowLooper.idleMainLooper();
        // Once the fragment has been popped, main_container holds no fragment.
        assertNull(main.get().getSupportFragmentManager().findFragmentById(R.id.main_container));
    }
}
