/*
 * Tests the cloud notes list against a local AppServer whose URL goes into ServerUrls.base, with a
 * Bmob account signed up and its password stored as "code". openListWithOneNote uploads a note
 * through PageSyncTask and polls cloudNotes until the server holds it. It then opens
 * TabbedFragment in Host and waits until the first tab's adapter lists the note. row forces a
 * layout so the RecyclerView has a view for position 0. The tests cover opening and deleting a
 * note from DetailFragment, long-press deletion with the quick-delete preference, and the list
 * after the activity is recreated.
 */
package app.editor.fragment;

import app.account.TestAccounts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.account.ServerUrls;
import app.page.sync.PageSyncTask;
import app.theme.ui.ThemedActivity;
import appserver.AppServer;
import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.lantatra.libv.R;
import cn.lantatra.libv.bean.Mark;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The cloud notes screen: a synced note is listed, opens in DetailFragment, and is deleted there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudFileFragmentTest {
    /** The settings screen's host: TabbedFragment opens into its nav_host_fragment. */
    public static class Host extends ThemedActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The theme must be set before super.onCreate so the activity's AppCompat views pick
            // it up.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // This id is what both the transaction and the rotation test's findFragmentById look
            // for.
            container.setId(R.id.nav_host_fragment);
            setContentView(container);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // Giving the default display a single 1080x1920, 60 Hz mode keeps display and layout
        // queries on fixed values.
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY,
                ShadowDisplayManager.ModeBuilder.modeBuilder(1).setWidth(1080).setHeight(1920).setRefreshRate(60f).build());
        Bmob.initialize(app, "");
        server = new AppServer();
        // Sends the app's server calls to the local server; tearDown clears it before closing the
        // server.
        ServerUrls.base = server.url();
        BmobUser user = TestAccounts.signUp("ann", "pw1");
        // The login screen keeps the password as the account's code.
        app.getSharedPreferences("libvUser", Context.MODE_PRIVATE).edit().putString("code", "pw1").commit();
    }

    @After
    public void tearDown() {
        ServerUrls.base = null;
        server.close();
    }

    /**
     * Polls up to 500 rounds, idling the main looper and sleeping 20 ms each time, so about ten
     * seconds at most. A last idle delivers late callbacks, and the assertion then fails the test
     * if the condition is still false.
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
     * Lists the current user's Mark rows. Only results delivered by the time the looper has been
     * idled are counted, so an unanswered query gives an empty list.
     */
    private List<Mark> cloudNotes() {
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
        return found;
    }

    private org.robolectric.android.controller.ActivityController<Host> hostController;
    private Host host;

    /** A note synced to the cloud, then the cloud list opened as the settings' "Yun" entry opens it. */
    private CloudFileFragment openListWithOneNote() throws Exception {
        // The note is submitted under the same password that setUp stored as "code".
        new PageSyncTask("pw1").submit("7", "Title", "Body", "2026-12-16", "Book", "Chara", "undefined", "0");
        waitFor(() -> cloudNotes().size() == 1);
        hostController = Robolectric.buildActivity(Host.class).setup();
        host = hostController.get();
        TabbedFragment tabbed = new TabbedFragment();
        host.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.editor_in, R.anim.editor_stay, R.anim.editor_stay, R.anim.editor_out)
                .add(R.id.nav_host_fragment, tabbed).addToBackStack(null).commit();
        ShadowLooper.idleMainLooper();
        // The cloud list is taken as TabbedFragment's first tab, read straight from its fragments
        // field.
        CloudFileFragment list = (CloudFileFragment) tabbed.fragments.get(0);
        // The wait covers both the adapter not yet existing and the adapter still being empty.
        waitFor(() -> list.adapter != null && list.adapter.marks.size() == 1);
        assertEquals("Title", list.adapter.marks.get(0).getTitle());
        return list;
    }

    private static android.view.View row(CloudFileFragment list) {
        // With no real frame pass here, measuring and laying out by hand at 1000x2000 makes the
        // RecyclerView bind its first row so findViewHolderForAdapterPosition(0) returns a holder.
        RecyclerView rows = list.listView.getRecyclerView();
        rows.measure(1000, 2000);
        rows.layout(0, 0, 1000, 2000);
        return rows.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void syncedNoteIsListedOpensInDetailAndIsDeleted() throws Exception {
        CloudFileFragment list = openListWithOneNote();
        row(list).performClick();
        ShadowLooper.idleMainLooper();
        // Tapping a row is expected to place DetailFragment in the host's fragment_containerx.
        DetailFragment detail = (DetailFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragment_containerx);
        // DetailFragment's time field holding the note body "Body" is taken as the sign that
        // loading has finished.
        waitFor(() -> "Body".equals(detail.time));
        assertEquals("Title", detail.toolbar.getTitle().toString());
        assertEquals("file:///android_asset/markdown.html", shadowOf(detail.webView).getLastLoadedUrl());

        // Delete asks for confirmation first; after the positive button, both the adapter and the
        // server query must come back empty.
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.adapter.marks.isEmpty());
        assertEquals(0, cloudNotes().size());
    }

    @Test
    public void longPressAsksUntilQuickDeleteIsOnThenDeletesAtOnce() throws Exception {
        CloudFileFragment list = openListWithOneNote();
        SharedPreferences settings = app.getSharedPreferences("libvSettings", Context.MODE_PRIVATE);
        // With YunQuickDelete off, a long press only opens a dialog and deletes nothing; its
        // positive button turns the setting on but still keeps the note.
        row(list).performLongClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, cloudNotes().size());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(settings.getBoolean("YunQuickDelete", false));
        assertEquals(1, list.adapter.marks.size());

        // Now that YunQuickDelete is on, a long press deletes without a dialog.
        row(list).performLongClick();
        waitFor(() -> list.adapter.marks.isEmpty());
        assertEquals(0, cloudNotes().size());

        // action_star turns the setting back off; reading it with default true means a removed key
        // would also fail.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_star));
        assertFalse(settings.getBoolean("YunQuickDelete", true));
    }

    @Test
    public void theCloudListShowsTheNotesAgainAfterRotation() throws Exception {
        openListWithOneNote();
        // recreate rebuilds the activity as a rotation would. The fragment manager restores the
        // fragments, so the new TabbedFragment and list are looked up again instead of reusing the
        // old references.
        host = hostController.recreate().get();
        ShadowLooper.idleMainLooper();
        TabbedFragment tabbed = (TabbedFragment) host.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The restored list is taken from TabbedFragment's child fragment manager.
        CloudFileFragment list = (CloudFileFragment) tabbed.getChildFragmentManager().getFragments().get(0);
        waitFor(() -> list.adapter.marks.size() == 1);
        assertEquals("Title", list.adapter.marks.get(0).getTitle());
    }
}
