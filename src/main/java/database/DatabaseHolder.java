package database;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.lantatra.libv.data.Template;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The second, "passage" database (also named storage.DatabaseHolder by the code). Passages are rows
 * of data.Template: tables "passage" and "todo" (which nothing writes: the widgets' todos are the
 * app's own, see store.LocalDataSource) carry the columns Template.convertToPassage reads; "book"
 * holds a book's cover. Callers give only the version, so the helper opens the file for the running
 * Application.
 */
public class DatabaseHolder extends SQLiteOpenHelper {
    public static final String NAME = "PassageBase";
    private static final String TEMPLATE_COLUMNS = " ( id integer primary key,tag text,time text,content text,title text,"
            + "onlineId text,isOnline integer,chapter text,mode integer,rank integer,fid text,pid text,timestamp integer,type integer)";
    private static DatabaseHolder current;

    public DatabaseHolder(int version) {
        this(application(), version);
    }

    public DatabaseHolder(Context context, int version) {
        super(context, NAME, null, version);
        current = this;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table passage" + TEMPLATE_COLUMNS);
        db.execSQL("create table todo" + TEMPLATE_COLUMNS);
        db.execSQL("create table book ( id integer primary key,tag text,cover text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Sets values on the row with that id (CoverChooseActivity: a book's cover). */
    public static int update(String table, ContentValues values, int id) {
        DatabaseHolder holder = current != null ? current : new DatabaseHolder(3);
        return holder.getWritableDatabase().update(table, values, "id = ?", new String[]{String.valueOf(id)});
    }

    /** Every row of a Template table, oldest first. */
    public List<Template> templates(String table) {
        return templates(getReadableDatabase().query(table, null, null, null, null, null, "id"));
    }

    /** The cursor's rows as Templates; closes the cursor. */
    public static List<Template> templates(Cursor rowsCursor) {
        List<Map<String, Object>> rows = new ArrayList<>();
        try (Cursor cursor = rowsCursor) {
            while (cursor.moveToNext()) {
                Map<String, Object> row = new HashMap<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String column = cursor.getColumnName(i);
                    if (cursor.isNull(i)) {
                        row.put(column, null);
                    } else if (column.equals("timestamp")) {
                        row.put(column, cursor.getLong(i));
                    } else if (cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER) {
                        row.put(column, cursor.getInt(i));
                    } else {
                        row.put(column, cursor.getString(i));
                    }
                }
                rows.add(row);
            }
        }
        return Template.Companion.convertListToPassageList(rows);
    }

    private static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
