package cn.lantatra.libv.appWidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
     * matches (a device gives it to the named one only): the widget that only opens the passage
     * editor would redraw these widgets with its button. It sits this test out.
     */
    @Before
    public void onlyTheWidgetsUnderTestReceive() {
        for (ShadowApplication.Wrapper wrapper : shadowOf((Application) context).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof NewPassageWidget) {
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

    private String awaitQuote(int id, String expected) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            if (expected.equals(text(id, R.id.said_content)) && !expected.isEmpty()) break;
            Thread.sleep(40);
        }
        return text(id, R.id.said_content);
    }
}
