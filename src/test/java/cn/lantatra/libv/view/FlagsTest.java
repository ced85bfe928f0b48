/*
 * Exercises the daily flag list and its editor, reading the flag table back directly after each UI
 * action. Flags are added and edited through FlagEditFragment, which is opened from
 * FlagListFragment. They are checked off and deleted through each row's check box, and reordered
 * through the list's ItemTouchHelper callback. Each test first writes the isNewDay key in
 * libvSettings. A stored date older than today makes opening the list uncheck finished flags, and
 * today's date in yyyy-MM-dd leaves them as they are.
 */
package cn.lantatra.libv.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Display;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

import app.page.sync.DatabaseHelper;
import app.theme.ui.ThemedActivity;
import cn.lantatra.libv.MainActivity;
import cn.lantatra.libv.R;

/** Daily flags: add, check off, delete, and the reset on a new day. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlagsTest {
    /** Host with the two containers the flag screens open into (MainActivity's in the app). */
    public static class Host extends ThemedActivity {
        /**
         * Sets an AppCompat NoActionBar theme before super.onCreate, so the base activity is
         * themed when it builds its views. It then lays out the edit and list containers side by
         * side, so each fragment can be looked up by its container id.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            FrameLayout list = new FrameLayout(this);
            list.setId(R.id.fragment_containerx);
            FrameLayout edit = new FrameLayout(this);
            edit.setId(R.id.fragment_container);
            // -1 is MATCH_PARENT. With weight 1 on both children of a horizontal LinearLayout, the
            // edit and list containers split the row evenly.
            root.addView(edit, new LinearLayout.LayoutParams(-1, -1, 1));
            root.addView(list, new LinearLayout.LayoutParams(-1, -1, 1));
            setContentView(root);
        }
    }

    private Context context;
    private Host host;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // ThemedActivity picks the display's fastest mode: the device has one.
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY, new Display.Mode(1080, 2340, 60f));
    }

    /**
     * Each call builds a new DatabaseHelper and opens a writable handle. Both seeding and
     * read-backs go through it.
     */
    private SQLiteDatabase db() {
        return new DatabaseHelper(context, 17).getWritableDatabase();
    }

    /**
     * Builds a fresh Host and commits a new list into fragment_containerx synchronously with
     * commitNow. It then drains the main looper, so work posted during creation is done. host is
     * kept so a test can later find the editor in the other container.
     */
    private FlagListFragment openList() {
        host = Robolectric.buildActivity(Host.class).setup().get();
        FlagListFragment list = new FlagListFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.fragment_containerx, list).commitNow();
        ShadowLooper.idleMainLooper();
        return list;
    }

    /**
     * Nothing is drawn under Robolectric, so the recycler is measured and laid out by hand at
     * 1000x2000 to get holders bound. It returns null when the position is not laid out.
     */
    private RecyclerView.ViewHolder row(FlagListFragment list, int position) {
        list.flagRecycler.measure(1000, 2000);
        list.flagRecycler.layout(0, 0, 1000, 2000);
        return list.flagRecycler.findViewHolderForAdapterPosition(position);
    }

    /**
     * Returns isFinish for the first row with that content, or -1 when no row matches. This is how
     * a deletion is confirmed.
     */
    private int finished(String content) {
        try (Cursor c = db().rawQuery("SELECT isFinish FROM flag WHERE content = ?", new String[]{content})) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    @Test
    public void aFlagIsAddedCheckedOffAndDeleted() {
        // Today's date as isNewDay keeps the list from running its new-day reset, so the flag
        // checked below stays checked.
        context.getSharedPreferences("libvSettings", Context.MODE_PRIVATE).edit()
                .putString("isNewDay", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())).commit();
        FlagListFragment list = openList();
        assertEquals(0, list.flagAdapter.getItemCount());

        list.addButton.performClick();
        ShadowLooper.idleMainLooper();
        // The add button opens the editor in fragment_container, the Host container that is not
        // the list's.
        FlagEditFragment edit = (FlagEditFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        edit.contentInput.setText("Read 20 pages");
        edit.floatingActionButton.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, list.flagAdapter.getItemCount());
        // A newly added flag starts unfinished, with isFinish 0.
        assertEquals(0, finished("Read 20 pages"));
        RecyclerView.ViewHolder holder = row(list, 0);
        assertEquals("Read 20 pages", ((TextView) holder.itemView.findViewById(R.id.indexTri)).getText().toString());

        holder.itemView.findViewById(R.id.checkTri).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, finished("Read 20 pages"));
        assertEquals(1, list.flagAdapter.dates.get(0).isOnline());

        // The row is fetched again after the click, since it may have been rebound. A long click
        // on the check box deletes the flag, so finished then returns -1.
        row(list, 0).itemView.findViewById(R.id.checkTri).performLongClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.flagAdapter.getItemCount());
        assertEquals(-1, finished("Read 20 pages"));
    }

    @Test
    public void aFlagTappedInTheMainScreensDrawerIsEditedAndSaved() throws Exception {
        context.getSharedPreferences("libvSettings", Context.MODE_PRIVATE).edit()
                .putString("isNewDay", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())).commit();
        // Bmob is initialized before MainActivity is built, as setUp does in the other screen
        // tests.
        cn.bmob.v3.Bmob.initialize(context, "");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // In MainActivity the list lives in R.id.framelayout, unlike in Host.
        FlagListFragment list = (FlagListFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.framelayout);
        // Adds "Read" and then "Run". Later asserts find "Run" at row 0, so the newest flag lists
        // first.
        for (String flag : new String[]{"Read", "Run"}) {
            list.addButton.performClick();
            ShadowLooper.idleMainLooper();
            FlagEditFragment add = (FlagEditFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            add.contentInput.setText(flag);
            add.floatingActionButton.performClick();
            ShadowLooper.idleMainLooper();
        }

        // A done flag stays done when its text is edited.
        row(list, 0).itemView.findViewById(R.id.checkTri).performClick();
        ShadowLooper.idleMainLooper();
        // Tapping the row body, rather than its check box, opens the editor filled with that flag.
        // In MainActivity the editor lands in fragment_containerx.
        row(list, 0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        FlagEditFragment edit = (FlagEditFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.fragment_containerx);
        assertEquals("Run", edit.contentInput.getText().toString());
        edit.contentInput.setText("Run 5 km");
        edit.floatingActionButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Run 5 km", ((TextView) row(list, 0).itemView.findViewById(R.id.indexTri)).getText().toString());
        assertEquals("Read", ((TextView) row(list, 1).itemView.findViewById(R.id.indexTri)).getText().toString());
        // isFinish stays 1 after the text edit, and the adapter item keeps isOnline 1.
        assertEquals(1, finished("Run 5 km"));
        assertEquals(1, list.flagAdapter.dates.get(0).isOnline());
        // Tears MainActivity down, so it does not outlive the test.
        main.pause().stop().destroy();
    }

    @Test
    public void aNewDayUnchecksTheFlagsOnceAndTheyCanBeCheckedAgain() {
        SQLiteDatabase db = db();
        // "Run" has the larger time, '2', so it sits at row 0; the list orders by higher time
        // first, as the drag test's query confirms. Both rows start in different finished states.
        db.execSQL("INSERT INTO flag (content, time, isFinish) VALUES ('Run', '2', 1), ('Sleep early', '1', 0)");
        // A past isNewDay date makes opening the list count as a new day.
        context.getSharedPreferences("libvSettings", Context.MODE_PRIVATE).edit().putString("isNewDay", "2000-01-01").commit();
        FlagListFragment list = openList();
        // The list is laid out once, and the looper is drained, before isFinish is read, so the
        // reset has run by then.
        row(list, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(0, finished("Run"));
        CheckBox check = row(list, 0).itemView.findViewById(R.id.checkTri);
        assertEquals(false, check.isChecked());

        // After the reset, checking the flag again sticks, both in the table and in the rebound
        // check box.
        check.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, finished("Run"));
        assertTrue(((CheckBox) row(list, 0).itemView.findViewById(R.id.checkTri)).isChecked());
    }

    @Test
    public void draggingAFlagRewritesEveryPlace() throws Exception {
        db().execSQL("INSERT INTO flag (content, time, isFinish) VALUES ('Run', '2', 0), ('Read', '1', 0)");
        context.getSharedPreferences("libvSettings", Context.MODE_PRIVATE).edit()
                .putString("isNewDay", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())).commit();
        FlagListFragment list = openList();
        RecyclerView.ViewHolder run = row(list, 0), read = row(list, 1);
        // ItemTouchHelper keeps its callback in the private field mCallback. Reflection reads it
        // from whichever item decoration is an ItemTouchHelper.
        java.lang.reflect.Field f = androidx.recyclerview.widget.ItemTouchHelper.class.getDeclaredField("mCallback");
        f.setAccessible(true);
        androidx.recyclerview.widget.ItemTouchHelper.Callback drag = null;
        for (int i = 0; i < list.flagRecycler.getItemDecorationCount(); i++) {
            if (list.flagRecycler.getItemDecorationAt(i) instanceof androidx.recyclerview.widget.ItemTouchHelper) {
                drag = (androidx.recyclerview.widget.ItemTouchHelper.Callback) f.get(list.flagRecycler.getItemDecorationAt(i));
            }
        }
        // Calls onMoved directly, as a drag of "Read" from position 1 to 0 would, with zero
        // coordinates. The asserts expect both the adapter order and the stored times to change.
        drag.onMoved(list.flagRecycler, read, 1, run, 0, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("Read", list.flagAdapter.dates.get(0).getContent());
        // CAST compares time as a number, so '10' sorts above '9' instead of below it as text
        // would.
        try (Cursor c = db().rawQuery("SELECT content FROM flag ORDER BY CAST(time AS INTEGER) DESC", null)) {
            c.moveToFirst();
            assertEquals("Read", c.getString(0));
            c.moveToNext();
            assertEquals("Run", c.getString(0));
        }
    }
}
