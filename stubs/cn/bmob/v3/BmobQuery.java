// Stand-in for the Bmob SDK (cn.bmob.v3, not served): a query on the local store that stands in for
// the Bmob cloud, with the conditions the code uses: equal-to (a pointer column matches its row's
// objectId), order ("-key" descending, comma-separated), include (expand pointer columns),
// limit (default 100) and skip; getObject by objectId. The row class comes from the listener's type.
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BmobQuery<T> {
    private final String tableName;
    private final Map<String, Object> equalTo = new LinkedHashMap<>();
    private final Set<String> includes = new LinkedHashSet<>();
    private String order;
    private int limit = 100;
    private int skip;

    public BmobQuery() {
        this(null);
    }

    public BmobQuery(String tableName) {
        this.tableName = tableName;
    }

    public BmobQuery<T> addWhereEqualTo(String key, Object value) {
        equalTo.put(key, value);
        return this;
    }

    public BmobQuery<T> order(String keys) {
        order = keys;
        return this;
    }

    public BmobQuery<T> include(String keys) {
        for (String key : keys.split(",")) {
            if (!key.trim().isEmpty()) includes.add(key.trim());
        }
        return this;
    }

    public BmobQuery<T> setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public BmobQuery<T> setSkip(int skip) {
        this.skip = skip;
        return this;
    }

    private String table(Class<?> type) {
        return tableName != null ? tableName : Store.tableOf(type);
    }

    public void findObjects(FindListener<T> listener) {
        Class<T> type = Store.typeArgument(listener, null);
        List<T> rows = null;
        BmobException error = null;
        try {
            rows = Store.find(table(type), type, equalTo, order, includes, skip, limit);
        } catch (BmobException e) {
            error = e;
        }
        List<T> result = rows;
        BmobException e = error;
        Store.post(() -> listener.done(result, e));
    }

    public void getObject(String objectId, QueryListener<T> listener) {
        Class<T> type = Store.typeArgument(listener, null);
        T row = null;
        BmobException error = null;
        try {
            row = Store.get(table(type), type, objectId, includes);
        } catch (BmobException e) {
            error = e;
        }
        T result = row;
        BmobException e = error;
        Store.post(() -> listener.done(result, e));
    }
}
