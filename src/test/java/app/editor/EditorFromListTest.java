/*
 * Robolectric tests that drive the editor the way a user reaches it from the main screen, and from
 * the quick-note notification. start() gives the display a mode, initializes Bmob, builds
 * MainActivity, waits for any InitTask threads and drains the main looper. Each test then types
 * into EditorActivity, flips between preview and edit, leaves with the back key, and reads
 * MarkFragment's adapter rows to see what was saved. The controller field holds the main activity
 * so that tearDown can close it after every test. The WebView shadow comes from EditorTest, so
 * page script calls there answer "null".
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.fragment.EditorActivity;
import app.editor.fragment.EditorFragment;
import app.editor.fragment.EditorFragment2;
import app.editor.fragment.EditorFragment3;
import app.editor.fragment.InitTask;
import cn.bmob.v3.Bmob;
import cn.lantatra.libv.MainActivity;
import cn.lantatra.libv.R;
import cn.lantatra.libv.bean.MarkDate;
import cn.lantatra.libv.view.MarkFragment;
import cn.lantatra.libv.view.ShortCutsActivity;

import org.junit.After;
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

/** The editor through the main screen: add button, type, back, the note in the list, tap, text and preview; a quick note from the notification. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = EditorTest.ScriptlessWebView.class)
public class EditorFromListTest {
    /**
     * Set only by start(). It stays null when a test fails before start() runs.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        // The null check covers a test that failed before start() assigned the controller.
        if (controller != null) controller.pause().stop().destroy();
    }

    private static void idle() {
        // Several passes are made so that messages posted while earlier ones ran also get run
        // before the test reads any state.
        for (int i = 0; i < 5; i++) ShadowLooper.idleMainLooper();
    }

    /**
     * Looks through the activity's top-level fragments and one level of their child fragments, and
     * returns the first instance of the type. Deeper nesting is not searched. When nothing
     * matches, the test fails with an AssertionError naming the class.
     */
    private static <T extends Fragment> T find(androidx.fragment.app.FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            for (Fragment child : f.getChildFragmentManager().getFragments()) if (type.isInstance(child)) return type.cast(child);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private MainActivity start() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Gives the default display one 1080x1920, 60 Hz mode, so screen code that reads the
        // supported modes finds at least one.
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY,
                ShadowDisplayManager.ModeBuilder.modeBuilder(1).setWidth(1080).setHeight(1920).setRefreshRate(60f).build());
        Bmob.initialize(app, "");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Joins every live InitTask thread, so anything they write is in place before the test
        // looks. join is why start() declares InterruptedException.
        for (Thread thread : Thread.getAllStackTraces().keySet()) if (thread instanceof InitTask) thread.join();
        // Runs the messages those threads posted to the main thread.
        idle();
        return controller.get();
    }

    /** The toolbar's Preview shows the rendered page, Edit the text again. */
    private static void previewThenEdit(app.theme.ui.ThemedFragment editor) {
        androidx.viewpager2.widget.ViewPager2 pager = editor.rootView.findViewById(R.id.editor_viewpager);
        // On this toolbar, toolbar_save is the Preview item. The idle lets the pager's page change
        // finish before currentItem is read.
        editor.toolbar.getMenu().performIdentifierAction(R.id.toolbar_save, 0);
        idle();
        assertEquals(1, pager.getCurrentItem());
        editor.toolbar.getMenu().performIdentifierAction(R.id.toolbar_edit, 0);
        idle();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void noteAddedFromTheListReopensFromItsRow() throws Exception {
        MainActivity activity = start();
        // The notes list is looked up by its fragment tag. If the cast fails or the result is
        // null, the test fails here.
        MarkFragment marks = (MarkFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");

        // The add button puts an EditorFragment into mark_fragment_container, which is read back
        // on the next lines.
        marks.addFab.performClick();
        idle();
        EditorFragment editor = (EditorFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mark_fragment_container);
        // find is used because the text page may sit among the editor's child fragments and not at
        // the top level.
        EditorActivity page = find(activity, EditorActivity.class);
        page.getTitle_input().setText("Groceries");
        page.content_input.setText("# Buy\n\n- eggs");
        idle();
        // One preview/edit round trip before the lock, so the lock is tested on a pager that has
        // already been used.
        previewThenEdit(editor);
        // The preview's lock menu item posts "lock": the first one turns page swiping off.
        org.greenrobot.eventbus.EventBus.getDefault().post(new app.page.sync.SyncMessage("lock", ""));
        idle();
        assertTrue(!((androidx.viewpager2.widget.ViewPager2) editor.rootView.findViewById(R.id.editor_viewpager)).isUserInputEnabled());
        // The back key goes through the activity. The assertions that follow show that it removes
        // the editor and stores the note as a list row.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(!editor.isAdded());

        // The scan keeps the last matching index and leaves -1 when no row is titled "Groceries".
        int row = -1;
        for (int i = 0; i < marks.adapter.items.size(); i++) if ("Groceries".equals(marks.adapter.items.get(i).getTitle())) row = i;
        assertTrue("not in the list", row >= 0);
        MarkDate mark = marks.adapter.items.get(row);
        assertEquals("# Buy\n\n- eggs", mark.getContent());

        RecyclerView list = marks.recyclerView;
        // Measuring and laying out the list makes RecyclerView create view holders;
        // findViewHolderForAdapterPosition returns null before any layout. The row must fall
        // inside the 1920 px height to get a holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
        // Tapping a row opens EditorFragment2, with the row's title and text loaded into its first
        // page.
        EditorFragment2 reopened = find(activity, EditorFragment2.class);
        assertEquals("# Buy\n\n- eggs", reopened.getFirstFragment().content_input.getText().toString());
        assertEquals("Groceries", reopened.getFirstFragment().getTitle_input().getText().toString());

        reopened.onOptionsItemSelected(new RoboMenuItem(R.id.toolbar_save));
        idle();
        WebView web = reopened.getSecondFragment().rootView.findViewById(R.id.markdown_content_old);
        // Reports the page as fully loaded. The shadowed script gives "null", so the preview
        // renders the Markdown itself and loads the result as data.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        idle();
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h1>Buy</h1>") && html.contains("<li>eggs</li>"));

        // An edit of the reopened note updates its row in the list (DataBaseUpdate with the row's id).
        reopened.getFirstFragment().content_input.setText("# Buy\n\n- eggs\n- tea");
        idle();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(!reopened.isAdded());
        // All rows titled "Groceries" are collected so that a single-element list proves the edit
        // replaced the existing row and did not add a second one.
        java.util.List<String> groceries = new java.util.ArrayList<>();
        for (MarkDate m : marks.adapter.items) if ("Groceries".equals(m.getTitle())) groceries.add(m.getContent());
        assertEquals(java.util.List.of("# Buy\n\n- eggs\n- tea"), groceries);
    }

    @Test
    public void quickNoteFromTheNotificationPreviewsAndIsListed() throws Exception {
        // The setting is committed before start() so that MainActivity sees it on launch and posts
        // the notification read below.
        RuntimeEnvironment.getApplication().getSharedPreferences("libvSettings", 0).edit().putBoolean("notification_record", true).commit();
        MainActivity activity = start();
        MarkFragment marks = (MarkFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");
        android.app.NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class);
        // Launches ShortCutsActivity with the intent saved in notification 1's contentIntent,
        // which is what a tap on the notification would send.
        ActivityController<ShortCutsActivity> quick = Robolectric.buildActivity(ShortCutsActivity.class,
                shadowOf(shadowOf(notifications).getNotification(1).contentIntent).getSavedIntent()).setup();
        idle();
        EditorFragment3 editor = (EditorFragment3) quick.get().getSupportFragmentManager().findFragmentById(R.id.rootView);
        EditorActivity page = find(quick.get(), EditorActivity.class);
        page.getTitle_input().setText("Idea");
        page.content_input.setText("# Tea");
        idle();
        previewThenEdit(editor);
        quick.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Closed here because tearDown only closes the main activity's controller.
        quick.pause().stop().destroy();

        // Pulling the list down shows the quick note in the book the list opens on.
        marks.onRefresh();
        idle();
        boolean listed = false;
        // With |=, any matching row sets the flag, and later rows cannot clear it.
        for (MarkDate m : marks.adapter.items) listed |= "Idea".equals(m.getTitle());
        assertTrue(listed);
    }
}
