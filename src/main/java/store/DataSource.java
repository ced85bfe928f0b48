package store;

import android.content.Context;

/**
 * A source of passage-database rows (data.Template); results go to its listener.DataListener.
 */
public interface DataSource {
    void init(Context context);

    void query(String table, int code);
}
