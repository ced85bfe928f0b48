package store;

import android.content.Context;

import database.DatabaseHolder;
import listener.DataListener;

/**
 * The passage database on this device: query(table, code) hands every row of the table to the
 * listener's onListLoaded, oldest first.
 */
public class LocalDataSource implements DataSource {
    public static DatabaseHolder holder;
    public final DataListener listener;

    public LocalDataSource(DataListener listener) {
        this.listener = listener;
    }

    public static void open(Context context) {
        if (holder == null) {
            holder = new DatabaseHolder(context.getApplicationContext(), 3);
        }
    }

    @Override
    public void init(Context context) {
        open(context);
    }

    @Override
    public void query(String table, int code) {
        listener.onListLoaded(holder.templates(table), code);
    }
}
