/*
 * Creates and upgrades the app's SQLite database named MarkdateBase at the version the caller
 * passes. onCreate builds all six tables with their current columns, while onUpgrade replays
 * per-version steps from the old version upward so an older file gains the tables and columns
 * added since.
 */
package app.page.sync;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * The version passed here decides whether the framework calls onCreate or onUpgrade when the
     * database is opened.
     */
    public DatabaseHelper(Context context, int version) {
        super(context, "MarkdateBase", null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // These column lists must match the state onUpgrade ends in, since a fresh install never
        // runs the upgrade steps.
        db.execSQL("create table mark ( id integer primary key,tag text,content text,title text,time text,onlineId text,isOnline text,Chara text)");
        db.execSQL("create table todo ( id integer primary key,content text,time text,isRepeat text,isFinish text)");
        db.execSQL("create table flag ( id integer primary key,content text,time text,isFinish text)");
        db.execSQL("create table book ( id integer primary key,content text,Pic text,tag text)");
        db.execSQL("create table Chara ( id integer primary key,content text,tag text,priority text,Chara text)");
        db.execSQL("create table QuickBar ( id integer primary key,content text,title text,time text,tag text)");
    }

    // Each case is the step from that version to the next; the cases fall through, so an old
    // database gets every later step in order. A step's table or column that already exists (the
    // create statements carry today's columns) fails inside its try: printed, and the upgrade goes on.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // newVersion is not read: every step from oldVersion through 16 runs. An oldVersion
        // outside 1 to 16 matches only default and changes nothing.
        switch (oldVersion) {
            case 1:
                // Outside any try, so if this fails the exception leaves onUpgrade and no later
                // step runs; the same holds for case 2.
                db.execSQL("alter table mark ADD COLUMN title text");
                try {
                    // markTemporary is never created in this helper, so the insert depends on that
                    // table already being in the file; a failure is only printed.
                    db.execSQL("INSERT INTO markTemporary VALUES ('1', '', '', '','')");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 2:
                db.execSQL("alter table mark ADD COLUMN time text");
                try {
                    db.execSQL("INSERT INTO markTemporary VALUES ('1', '', '', '','')");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 3:
                try {
                    db.execSQL("INSERT INTO markTemporary VALUES ('1', '', '', '','')");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 4:
                try {
                    db.execSQL("INSERT INTO markTemporary VALUES ('1', '', '', '','')");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 5:
                try {
                    // Both columns share one try: if onlineId already exists, isOnline is not
                    // added by this step.
                    db.execSQL("alter table mark ADD COLUMN onlineId text");
                    db.execSQL("alter table mark ADD COLUMN isOnline text");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 6:
                try {
                    db.execSQL("alter table markTemporary ADD COLUMN onlineId text");
                    db.execSQL("alter table markTemporary ADD COLUMN isOnline text");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 7:
                db.execSQL("create table todo ( id integer primary key,content text,time text,isRepeat text,isFinish text)");
            case 8:
                try {
                    db.execSQL("alter table todo ADD COLUMN isFinish text");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 9:
                try {
                    db.execSQL("alter table mark ADD COLUMN Chara text");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 10:
                // Version 10 added nothing of its own; its users still need the steps below.
            case 11:
                try {
                    // Same column as case 9: when case 9 has just run, this repeats it and fails
                    // inside the try.
                    db.execSQL("alter table mark ADD COLUMN Chara text");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 12:
                try {
                    // Shared try: if book exists, its create fails and Chara is not created by
                    // this step.
                    db.execSQL("create table book ( id integer primary key,content text,Pic text,tag text)");
                    db.execSQL("create table Chara ( id integer primary key,content text,tag text,priority text,Chara text)");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 13:
                try {
                    // markTemporary, which the steps for versions 1 to 6 write to, is dropped here.
                    db.execSQL("DROP TABLE IF EXISTS markTemporary");
                    db.execSQL("create table QuickBar ( id integer primary key,content text,title text,time text,tag text)");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 14:
                try {
                    db.execSQL("create table flag ( id integer primary key,content text,time text,isFinish text)");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 15:
                try {
                    db.execSQL("alter table Chara ADD COLUMN priority text");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 16:
                try {
                    db.execSQL("alter table todo ADD COLUMN isRepeat text");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            default:
        }
    }
}
