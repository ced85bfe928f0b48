package cn.lantatra.libv.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Display;
import android.provider.CalendarContract;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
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

import app.account.CalendarHelperTest;
import cn.bmob.v3.Bmob;
import app.page.sync.DatabaseHelper;
import app.theme.ui.ThemedActivity;
import cn.lantatra.libv.R;

/** Todos: saved from the widget's screen (with the calendar event of a dated one), listed, checked off, deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TodosTest {
    /** Host of the todo list (MainFragment's pager in the app) with the container it opens the editor in. */
    public static class Host extends ThemedActivity {
        /**
         * Sets the theme before super.onCreate, then gives the root view the mainContainer id so
         * the list fragment can be added to it.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(R.id.mainContainer);
            setContentView(root);
        }
    }

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // ThemedActivity picks the display's fastest mode: the device has one.
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY, new Display.Mode(1080, 2340, 60f));
        // The app's start (SdkInitThread) gives the toasts their context.
        Bmob.initialize(context, "");
        // Registers the fake provider under the calendar authority, so the calendar inserts and
        // queries made during these tests reach it.
        Robolectric.setupContentProvider(CalendarHelperTest.FakeCalendarProvider.class, CalendarContract.AUTHORITY);
    }

    /**
     * Columns are read by index: 0 is content, 1 is time, 2 is isRepeat and 3 is isFinish.
     * Ordering by id keeps rows in insertion order, and callers must close the cursor.
     */
    private Cursor todos() {
        return new DatabaseHelper(context, 17).getReadableDatabase().rawQuery("SELECT content, time, isRepeat, isFinish FROM todo ORDER BY id", null);
    }

    /**
     * Counts events whose description equals the given text. A null cursor counts as 0.
     */
    private int events(String description) {
        try (Cursor c = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI, null,
                CalendarContract.Events.DESCRIPTION + " = ?", new String[]{description}, null)) {
            return c == null ? 0 : c.getCount();
        }
    }

    /**
     * The widget activity hosts its editor in R.id.rootView.
     */
    private todoEditFragment widgetEditor(TodoWidgetActivity activity) {
        return (todoEditFragment) activity.getSupportFragmentManager().findFragmentById(R.id.rootView);
    }

    /** An untimed todo saved as the app saves one: typed into TodoWidgetActivity's editor and saved. */
    public static void add(String content) {
        // As a static method, add() cannot rely on setUp, so it sets the display mode and
        // initializes Bmob itself before building the activity.
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY, new Display.Mode(1080, 2340, 60f));
        Bmob.initialize(RuntimeEnvironment.getApplication(), "");
        ActivityController<TodoWidgetActivity> run = Robolectric.buildActivity(TodoWidgetActivity.class).setup();
        todoEditFragment editor = (todoEditFragment) run.get().getSupportFragmentManager().findFragmentById(R.id.rootView);
        editor.contentInput.setText(content);
        editor.floatingActionButton.performClick();
        ShadowLooper.idleMainLooper();
        // The activity is destroyed only after the looper has run the save.
        run.pause().stop().destroy();
    }

    @Test
    public void fromTheWidgetAnUntimedTodoIsSavedAndADatedOneReachesTheCalendar() {
        ActivityController<TodoWidgetActivity> firstRun = Robolectric.buildActivity(TodoWidgetActivity.class).setup();
        TodoWidgetActivity first = firstRun.get();
        widgetEditor(first).contentInput.setText("Buy bread");
        widgetEditor(first).floatingActionButton.performClick();
        ShadowLooper.idleMainLooper();
        // Saving finishes the widget activity.
        assertTrue(first.isFinishing());
        firstRun.pause().stop().destroy();

        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        TodoWidgetActivity second = Robolectric.buildActivity(TodoWidgetActivity.class).setup().get();
        todoEditFragment editor = widgetEditor(second);
        editor.contentInput.setText("Dentist");
        // dateText is assigned directly, in the same format the time column later holds. The
        // checked box is read back as isRepeat 1.
        editor.dateText = "2030-01-05 09:30";
        editor.checkBox.setChecked(true);
        editor.floatingActionButton.performClick();
        ShadowLooper.idleMainLooper();

        try (Cursor c = todos()) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals("Buy bread", c.getString(0));
            assertEquals("null", c.getString(1));
            c.moveToNext();
            assertEquals("Dentist", c.getString(0));
            assertEquals("2030-01-05 09:30", c.getString(1));
            assertEquals(1, c.getInt(2));
        }
        assertEquals(1, events("Dentist"));
        assertEquals(0, events("Buy bread"));
    }

    @Test
    public void theListChecksOffTodosKeepingARepeatingOneRepeatingEditsAndSwipeDeletes() {
        // Seeds one timed, non-repeating row and one untimed, repeating row. By id, "Dentist"
        // comes first and "Stretch" second.
        new DatabaseHelper(context, 17).getWritableDatabase().execSQL(
                "INSERT INTO todo (content, time, isRepeat, isFinish) VALUES ('Dentist', '2030-01-05 09:30', 0, 0), ('Stretch', 'null', 1, 0)");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        todoListFragment list = new todoListFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.mainContainer, list).commitNow();
        ShadowLooper.idleMainLooper();
        // Untimed rows sort first; a timed row shows its time.
        assertEquals("Stretch", content(row(list, 0)));
        assertEquals("Dentist", content(row(list, 1)));
        assertEquals("2030-01-05 09:30", ((TextView) row(list, 1).itemView.findViewById(R.id.mark_list_item3_time)).getText().toString());

        // Checks both rows. The table then has isFinish 1 on both, and "Stretch" keeps isRepeat 1.
        row(list, 0).itemView.findViewById(R.id.mark_list_item3_checkBox).performClick();
        row(list, 1).itemView.findViewById(R.id.mark_list_item3_checkBox).performClick();
        ShadowLooper.idleMainLooper();
        try (Cursor c = todos()) {
            c.moveToFirst();
            assertEquals("Dentist", c.getString(0));
            assertEquals(1, c.getInt(3));
            c.moveToNext();
            assertEquals(1, c.getInt(3));
            assertEquals(1, c.getInt(2));
        }

        // A tap opens the row in the editor; saving rewrites it.
        row(list, 0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // The list opens the editor in fragment_modal_todo.
        todoEditFragment editor = (todoEditFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragment_modal_todo);
        assertEquals("Stretch", editor.contentInput.getText().toString());
        editor.contentInput.setText("Stretch 10 min");
        editor.floatingActionButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Stretch 10 min", content(row(list, 0)));
        try (Cursor c = todos()) {
            // moveToLast reaches "Stretch" because it was inserted second. After the edit,
            // isRepeat still reads back as "1".
            c.moveToLast();
            assertEquals("Stretch 10 min", c.getString(0));
            assertEquals("1", c.getString(2));
        }

        swipe(list).onSwiped(row(list, 1), ItemTouchHelper.LEFT);
        ShadowLooper.idleMainLooper();
        try (Cursor c = todos()) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("Stretch 10 min", c.getString(0));
        }
        assertEquals(1, list.adapter.getItemCount());
    }

    /**
     * Lays out the recycler by hand, so holders are bound before the lookup. It returns null for a
     * position that is not laid out.
     */
    private RecyclerView.ViewHolder row(todoListFragment list, int position) {
        list.recyclerView.measure(1000, 2000);
        list.recyclerView.layout(0, 0, 1000, 2000);
        return list.recyclerView.findViewHolderForAdapterPosition(position);
    }

    private String content(RecyclerView.ViewHolder row) {
        return ((TextView) row.itemView.findViewById(R.id.mark_list_item3_content)).getText().toString();
    }

    /** The list's swipe-to-delete callback (its ItemTouchHelper is one of the list's decorations). */
    private ItemTouchHelper.Callback swipe(todoListFragment list) {
        // Returns the callback of the first ItemTouchHelper decoration, read from its private
        // mCallback field. The test fails if the field cannot be read or no helper is attached.
        for (int i = 0; i < list.recyclerView.getItemDecorationCount(); i++) {
            if (list.recyclerView.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                try {
                    java.lang.reflect.Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
                    f.setAccessible(true);
                    return (ItemTouchHelper.Callback) f.get(list.recyclerView.getItemDecorationAt(i));
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        throw new AssertionError("no ItemTouchHelper");
    }
}
