// Stand-in for Bmob's server-side REST API (the master-key access the app's own servers have to the
// Bmob cloud; part of the cn.bmob.v3 stand-in). The page / punch / invite / VIP server stand-ins in
// stubs/appserver use it to check an account and to write rows into the same local store the app's
// BmobQuery reads.
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Map;

public final class BmobCloud {
    private BmobCloud() {
    }

    /** The user row of username when password is its password, else null. */
    public static JsonObject user(String username, String password) {
        return Store.checkedUser(username, password);
    }

    /** Adds a row; a value that is a JsonObject pointer (see pointer) is kept as a pointer. */
    public static String insert(String table, Map<String, ?> columns) throws BmobException {
        return Store.insertRow(table, new Gson().toJsonTree(columns).getAsJsonObject());
    }

    /** Sets columns of a row; 101 when it does not exist. */
    public static void update(String table, String objectId, Map<String, ?> columns) throws BmobException {
        Store.updateRow(table, objectId, new Gson().toJsonTree(columns).getAsJsonObject());
    }

    /** The stored row, or null. */
    public static JsonObject row(String table, String objectId) {
        return Store.row(table, objectId);
    }

    public static JsonObject pointer(String table, String objectId) {
        JsonObject pointer = new JsonObject();
        pointer.addProperty("__type", "Pointer");
        pointer.addProperty("className", table);
        pointer.addProperty("objectId", objectId);
        return pointer;
    }

}
