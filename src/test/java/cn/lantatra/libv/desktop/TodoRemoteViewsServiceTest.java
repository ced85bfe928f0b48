package cn.lantatra.libv.desktop;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.lantatra.libv.R;
import database.DatabaseHolder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TodoRemoteViewsServiceTest {
    /** A row of the passage database's todo table; title holds the todo's order. */
    public static void addTodo(Context context, String order, String content) {
        ContentValues row = new ContentValues();
        row.put("tag", "todo");
        row.put("time", "2030-01-05 09:30");
        row.put("content", content);
        row.put("title", order);
        row.put("onlineId", "undefined");
        for (String column : new String[]{"isOnline", "mode", "rank", "timestamp", "type"}) row.put(column, 0);
        new DatabaseHolder(context, 3).getWritableDatabase().insert("todo", null, row);
    }

    @Test
    public void factoryListsTheTodosInTheirNumericOrder() {
        Context context = RuntimeEnvironment.getApplication();
        addTodo(context, "10", "Water the plants");
        addTodo(context, "2", "Buy bread");
        TodoRemoteViewsService service = Robolectric.buildService(TodoRemoteViewsService.class).create().get();
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(new Intent());
        factory.onCreate();
        assertEquals(2, factory.getCount());
        FrameLayout parent = new FrameLayout(context);
        TextView first = (TextView) factory.getViewAt(0).apply(context, parent);
        assertEquals("Buy bread", first.getText().toString());
        assertEquals(R.id.todo_item_text, first.getId());
    }
}
