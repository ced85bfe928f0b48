package cn.lantatra.libv.desktop;

import static org.junit.Assert.assertEquals;

import android.app.Application;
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
import cn.lantatra.libv.view.TodosTest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TodoRemoteViewsServiceTest {
    @Test
    public void factoryListsTheAppsTodosInTheOrderTheyWereAdded() {
        Context context = RuntimeEnvironment.getApplication();
        // The databases are held for the process: a fresh start opens this test's.
        store.LocalDataSource.holder = null;
        TodosTest.add("Water the plants");
        TodosTest.add("Buy bread");
        TodoRemoteViewsService service = Robolectric.buildService(TodoRemoteViewsService.class).create().get();
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(new Intent());
        // The factory is driven by hand in the order a widget host uses: onCreate, then getCount
        // and getViewAt.
        factory.onCreate();
        assertEquals(2, factory.getCount());
        FrameLayout parent = new FrameLayout(context);
        // apply inflates the RemoteViews into a real view under parent, so its text and id can be
        // read.
        TextView first = (TextView) factory.getViewAt(0).apply(context, parent);
        assertEquals("Water the plants", first.getText().toString());
        assertEquals(R.id.todo_item_text, first.getId());
    }
}
