package repository;

import android.content.Context;

import listener.DataListener;
import store.LocalDataSource;

/**
 * The passage database as appWidget.TodoWidget calls it: init once, then query(code, table).
 */
public class DataRepository {
    public final LocalDataSource source;

    public DataRepository(DataListener listener) {
        source = new LocalDataSource(listener);
    }

    public static void init(Context context) {
        LocalDataSource.open(context);
    }

    public void query(int code, String table) {
        source.query(table, code);
    }
}
