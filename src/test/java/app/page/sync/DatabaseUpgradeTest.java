/*
 * Builds the MarkdateBase database the way several older versions had it and stamps that version
 * on it. DatabaseHelper at version 17 then opens it, and every table's column set is compared with
 * what a fresh install produces. A second test puts a note into a version-12 file and reads it
 * back after the upgrade. createVersion, schemaAfterOpening and the tests share the one database
 * name, so the file is deleted before each next version is built.
 */
package app.page.sync;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An old "MarkdateBase" opened at version 17 ends with the tables and columns of a fresh install. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseUpgradeTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void everyOlderVersionReachesTheFreshSchema() {
        // The reference schema comes from opening a database that does not exist yet. Deleting it
        // afterwards lets createVersion start from an empty file.
        Map<String, TreeSet<String>> fresh = schemaAfterOpening();
        context.deleteDatabase("MarkdateBase");
        // 1: every step; 10: the version with no step of its own; 12: the last before books and characters.
        for (int version : new int[]{1, 10, 12, 16}) {
            // The version stamped by createVersion decides which upgrade steps the helper runs.
            // From 12 that is steps 12 through 16.
            createVersion(version);
            // TreeMap and TreeSet keep names sorted, so table and column order never affects the
            // comparison, only the names do.
            assertEquals("from version " + version, fresh, schemaAfterOpening());
            context.deleteDatabase("MarkdateBase");
        }
    }

    @Test
    public void rowsSurviveTheUpgrade() {
        // At version 12 the mark table already has all seven columns the insert names, but book
        // and Chara do not exist yet.
        createVersion(12);
        SQLiteDatabase old = context.openOrCreateDatabase("MarkdateBase", 0, null);
        old.execSQL("insert into mark (tag, content, title, time, onlineId, isOnline, Chara) values (?,?,?,?,?,?,?)",
                new Object[]{"Work", "kept", "Note", "2020-01-01", "undefined", "0", "Me"});
        // The raw connection is closed before the helper opens the same file, so the upgrade works
        // on its own connection.
        old.close();
        SQLiteDatabase db = new DatabaseHelper(context, 17).getWritableDatabase();
        // Only the content column is read back; "kept" proves the row came through the steps that
        // rebuild or extend the tables.
        try (Cursor c = db.rawQuery("select content from mark", null)) {
            c.moveToFirst();
            assertEquals("kept", c.getString(0));
        }
        db.close();
    }

    /** The tables as each version had them, read off the upgrade steps (step N leads from N to N+1). */
    private void createVersion(int v) {
        SQLiteDatabase db = context.openOrCreateDatabase("MarkdateBase", 0, null);
        // Columns are appended in the order the steps added them. For example, version 6 yields
        // id, tag, content, title, time, onlineId, isOnline.
        StringBuilder mark = new StringBuilder("create table mark ( id integer primary key,tag text,content text");
        if (v >= 2) mark.append(",title text");
        if (v >= 3) mark.append(",time text");
        if (v >= 6) mark.append(",onlineId text,isOnline text");
        if (v >= 10) mark.append(",Chara text");
        db.execSQL(mark.append(")").toString());
        // markTemporary exists only up to version 13. Because the fresh schema must match from 16
        // too, the upgrade has to leave no such table behind.
        if (v <= 13) {
            db.execSQL("create table markTemporary ( id integer primary key,tag text,content text,title text,time text"
                    + (v >= 7 ? ",onlineId text,isOnline text" : "") + ")");
        }
        if (v >= 8) {
            db.execSQL("create table todo ( id integer primary key,content text,time text" + (v >= 9 ? ",isFinish text" : "") + ")");
        }
        if (v >= 13) {
            db.execSQL("create table book ( id integer primary key,content text,Pic text,tag text)");
            // Chara gains priority only from version 16 on, so 1, 10 and 12 start without the
            // table and 16 starts with the full one.
            db.execSQL("create table Chara ( id integer primary key,content text,tag text,Chara text" + (v >= 16 ? ",priority text" : "") + ")");
        }
        if (v >= 14) db.execSQL("create table QuickBar ( id integer primary key,content text,title text,time text,tag text)");
        if (v >= 15) db.execSQL("create table flag ( id integer primary key,content text,time text,isFinish text)");
        // Without this stamp the file would report version 0, and opening it would not replay the
        // steps from the intended version.
        db.setVersion(v);
        db.close();
    }

    private Map<String, TreeSet<String>> schemaAfterOpening() {
        DatabaseHelper helper = new DatabaseHelper(context, 17);
        SQLiteDatabase db = helper.getWritableDatabase();
        Map<String, TreeSet<String>> tables = new TreeMap<>();
        // android_metadata and sqlite_sequence are bookkeeping tables the platform and SQLite add,
        // so they are kept out of both schemas.
        try (Cursor t = db.rawQuery("select name from sqlite_master where type='table' and name not in ('android_metadata','sqlite_sequence')", null)) {
            while (t.moveToNext()) {
                TreeSet<String> columns = new TreeSet<>();
                try (Cursor c = db.rawQuery("pragma table_info(" + t.getString(0) + ")", null)) {
                    while (c.moveToNext()) columns.add(c.getString(1));
                }
                tables.put(t.getString(0), columns);
            }
        }
        // Closing the helper releases the file, so the caller can delete it before building the
        // next version.
        helper.close();
        return tables;
    }
}
