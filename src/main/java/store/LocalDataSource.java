package store;

import android.content.Context;

import app.page.sync.DatabaseHelper;
import database.DatabaseHolder;
import listener.DataListener;

/**
 * The passage database on this device: query(table, code) hands every row of the table to the
 * listener's onListLoaded, oldest first. "todo" is the app's own todo table (MarkdateBase), each
 * row's id as its title.
 */
public class LocalDataSource implements DataSource {
    public static DatabaseHolder holder;
    public static DatabaseHelper todos;
    public final DataListener listener;

    public LocalDataSource(DataListener listener) {
        this.listener = listener;
    }

    public static void open(Context context) {
        if (holder == null) {
            holder = new DatabaseHolder(context.getApplicationContext(), 3);
            todos = new DatabaseHelper(context.getApplicationContext(), 17);
        }
    }

    @Override
    public void init(Context context) {
        open(context);
    }

    @Override
    public void query(String table, int code) {
        listener.onListLoaded(table.equals("todo") ? DatabaseHolder.templates(todos.getReadableDatabase().rawQuery(
                "select id, time, content, id as title, 0 as isOnline, 0 as mode, 0 as rank, 0 as timestamp, 0 as type from todo order by id",
                null)) : holder.templates(table), code);
    }
}
