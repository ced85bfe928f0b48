package cn.lantatra.libv.appWidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.page.sync.DatabaseHelper;
import cn.lantatra.libv.desktop.FlagWidget;
import cn.lantatra.libv.view.TodosTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import cn.lantatra.libv.R;
import cn.lantatra.libv.appWidget.config.BoardConfigActivity;
import cn.lantatra.libv.desktop.FlagBlockWidget;
import quotes.QuoteServer;

/** The widgets that draw from libvSettings and from the quote server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
    private final SharedPreferences settings = context.getSharedPreferences("libvSettings", Context.MODE_PRIVATE);

    /**
     * Robolectric hands a broadcast that names its receiver to every manifest receiver whose filter
     * matches (a device gives it to the named one only): each widget would redraw the board's ids
     * with its own layout. Only the widgets these tests reach by broadcast stay registered: the two
     * the board's config screen updates and the quote widget whose button refreshes it.
     */
    @Before
    public void onlyTheWidgetsReachedByBroadcastReceive() {
        for (ShadowApplication.Wrapper wrapper : shadowOf((Application) context).getRegisteredReceivers()) {
            BroadcastReceiver receiver = wrapper.broadcastReceiver;
            if (!(receiver instanceof BoardWidget || receiver instanceof FlagBlockWidget || receiver instanceof SaidWidget)) {
                context.unregisterReceiver(wrapper.broadcastReceiver);
            }
        }
    }

    private String text(int widgetId, int viewId) {
        return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    @Test
    public void boardTextIsSetInItsConfigAndShownByBothBoardWidgets() {
        int board = widgets.createWidget(BoardWidget.class, R.layout.board_widget);
        int block = widgets.createWidget(FlagBlockWidget.class, R.layout.flag_block_widget);
        // No "flag_block" yet: the board keeps its layout text, the block shows nothing.
        assertEquals(context.getString(R.string.board_widget_default), text(board, R.id.flag_block));
        assertEquals("", text(block, R.id.txtFlag));

        // A tap on the board opens its config screen.
        widgets.getViewFor(board).findViewById(R.id.board_info_block).performClick();
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BoardConfigActivity.class.getName(), opened.getComponent().getClassName());

        BoardConfigActivity config = Robolectric.buildActivity(BoardConfigActivity.class, opened).setup().get();
        ((EditText) config.findViewById(R.id.board_config_text)).setText("Run 5 km");
        config.findViewById(R.id.board_config_save).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("Run 5 km", settings.getString("flag_block", null));
        assertEquals("Run 5 km", text(board, R.id.flag_block));
        assertEquals("Run 5 km", text(block, R.id.txtFlag));
    }

    @Test
    public void saidWidgetShowsTheServersQuoteAndRefreshesIt() throws Exception {
        QuoteServer server = new QuoteServer();
        try {
            settings.edit().putString("said_url", server.url()).commit();
            // The server holds no quote yet (404): the widget stays empty.
            int id = widgets.createWidget(SaidWidget.class, R.layout.said_widget);
            awaitQuote(id, "");
            assertEquals("", text(id, R.id.said_content));

            server.add("Stay hungry.", "Steve", "Stanford");
            Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(context, SaidWidget.class);
            update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id});
            widgets.getAppWidgetProviderFor(id).onReceive(context, update);
            assertEquals("Stay hungry.", awaitQuote(id, "Stay hungry."));
            assertEquals("Steve", text(id, R.id.said_author));
            assertEquals("Stanford", text(id, R.id.said_from));

            // The refresh button fetches the server's new quote.
            server.add("Less is more.", "Mies", "Barcelona");
            widgets.getViewFor(id).findViewById(R.id.saidRefresh).performClick();
            assertEquals("Less is more.", awaitQuote(id, "Less is more."));
        } finally {
            server.stop();
        }
    }

    @Test
    public void todoWidgetsDrawTheStoresTodosOrTheirEmptyState() {
        // The rows and the passage database are held for the process: a fresh one starts without them.
        task.ImageLoadTask.items.clear();
        store.LocalDataSource.holder = null;
        int desk = widgets.createWidget(cn.lantatra.libv.desktop.TodoWidget.class, R.layout.widget_todo_layout);
        int four = widgets.createWidget(TodoWidget.class, R.layout.todo_widget);
        assertEquals(context.getString(R.string.todo_widget_empty), text(desk, R.id.text_todo_list));
        assertEquals(View.VISIBLE, widgets.getViewFor(four).findViewById(R.id.todo_empty).getVisibility());
        assertEquals(View.INVISIBLE, widgets.getViewFor(four).findViewById(R.id.todo_widget_text1).getVisibility());

        TodosTest.add("Buy bread");
        TodosTest.add("Water the plants");
        new DatabaseHelper(context, 17).getWritableDatabase().execSQL(
                "INSERT INTO todo (content, time, isRepeat, isFinish) VALUES ('Dentist', '2030-01-05 09:30', 0, 0), ('Done one', 'null', 0, 1)");
        for (int id : new int[]{desk, four}) {
            Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id});
            widgets.getAppWidgetProviderFor(id).onReceive(context, update);
        }
        ShadowLooper.idleMainLooper();
        // Unfinished todos only, untimed ones as "Tips".
        assertEquals("Tips:Buy bread\nTips:Water the plants\n2030-01-05 09:30:Dentist\n", text(desk, R.id.text_todo_list));
        assertEquals("Buy bread", text(four, R.id.todo_text1));
        assertEquals("Water the plants", text(four, R.id.todo_text2));
        assertEquals(View.GONE, widgets.getViewFor(four).findViewById(R.id.todo_empty).getVisibility());
    }

    @Test
    public void todoWidgetListsTodosAMinuteApartInTimeOrder() {
        // One RemoteViews and one store for the process: a fresh start for this test's database.
        cn.lantatra.libv.desktop.TodoWidget.views = null;
        cn.lantatra.libv.desktop.TodoWidget.helper = null;
        int desk = widgets.createWidget(cn.lantatra.libv.desktop.TodoWidget.class, R.layout.widget_todo_layout);
        new DatabaseHelper(context, 17).getWritableDatabase().execSQL(
                "INSERT INTO todo (content, time, isRepeat, isFinish) VALUES ('Bus', '2030-01-08 09:31', 0, 0), ('Coffee', '2030-01-08 09:30', 0, 0)");
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{desk});
        widgets.getAppWidgetProviderFor(desk).onReceive(context, update);
        ShadowLooper.idleMainLooper();
        assertEquals("2030-01-08 09:30:Coffee\n2030-01-08 09:31:Bus\n", text(desk, R.id.text_todo_list));
    }

    @Test
    public void flagWidgetDrawsTheFlagsAndTodaysPunchOrItsEmptyState() {
        // One RemoteViews and one store for the process: a fresh start for this test's database.
        FlagWidget.views = null;
        FlagWidget.helper = null;
        // The local punch day counts only while nobody is logged in (another test may have left a user).
        cn.bmob.v3.BmobUser.logOut();
        int id = widgets.createWidget(FlagWidget.class, R.layout.widget_layout);
        assertEquals(context.getString(R.string.flag_widget_empty), text(id, R.id.text_flag));
        assertEquals(context.getString(R.string.app_button_punch), text(id, R.id.btn_flag_clock));

        new DatabaseHelper(context, 17).getWritableDatabase().execSQL(
                "INSERT INTO flag (content, time, isFinish) VALUES ('Read', '2', '0'), ('Run', '1', '0')");
        settings.edit().putString("punch_s", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())).commit();
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id});
        widgets.getAppWidgetProviderFor(id).onReceive(context, update);
        assertEquals("1.Read\n2.Run\n", text(id, R.id.text_flag));
        assertEquals(context.getString(R.string.punch_success), text(id, R.id.btn_flag_clock));
    }

    private String awaitQuote(int id, String expected) throws InterruptedException {
        for (int i = 0; i < (expected.isEmpty() ? 50 : 200); i++) {
            ShadowLooper.idleMainLooper();
            if (expected.equals(text(id, R.id.said_content)) && !expected.isEmpty()) break;
            Thread.sleep(40);
        }
        return text(id, R.id.said_content);
    }
}
