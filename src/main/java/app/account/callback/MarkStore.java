/*
 * Stores and reads rows of a local SQLite database for a JsBridge caller, and reports each outcome
 * through an ExportCallback. open must run first, because it creates the DatabaseHelper and the
 * shared db handle; several insert and update methods fetch a fresh writable handle from that
 * helper and store it back in db. Read methods clear the shared marks list, walk a cursor, turn
 * each row into a MarkDate with placeholder strings for NULL columns, and hand that same list to
 * onDataLoaded or onCharaLoaded. Every insert and every successful update ends with notifyUpdate,
 * while the delete methods send nothing. Table and column names pass through quoteIdentifier, and
 * most values are bound as arguments.
 */
package app.account.callback;

import app.editor.fragment.ExportCallback;
import app.page.sync.DatabaseHelper;
import app.page.sync.SyncRecord;

import app.telemetry.text.TextHelper;

import org.greenrobot.eventbus.EventBus;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.lantatra.libv.bean.MarkDate;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances keep state between calls: db, dbHelper, marks and lastMark are all overwritten by
 * later calls, so results depend on the order in which methods run.
 */
public class MarkStore implements JsBridge {
    /**
     * Receiver of every result list and change notification; only the constructor sets it here.
     */
    public ExportCallback callback;
    /**
     * Shared handle used by every query; open sets it, and the methods that call
     * getWritableDatabase themselves replace it.
     */
    public SQLiteDatabase db;
    public DatabaseHelper dbHelper;
    /**
     * Most recently built row; each read loop overwrites it before adding it to marks, so after a
     * read that matched nothing it still holds a row from an earlier read.
     */
    public MarkDate lastMark;
    /**
     * Reused result list: each read clears it first and then passes this very object to the
     * callback, so a receiver that keeps the reference sees it emptied and refilled by the next
     * read.
     */
    public List<MarkDate> marks = new ArrayList();

    @Override // app.account.callback.JsBridge
    public void open(Context context) {
        this.dbHelper = new DatabaseHelper(context, 17);
        // A failure here is only printed: db keeps its earlier value, which is null on a first
        // call, and any later method that uses db without refetching it will then throw.
        try {
            this.db = this.dbHelper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // app.account.callback.JsBridge
    public long insertRecord(String str, String str2, String str3, String str4, String str5, String str6, int i, String str7) {
        // Only the mark and QuickBar tables are written. For any other name nothing is inserted,
        // but the insertDate notification still fires. The new mark row's id is returned, else -1.
        long id = -1;
        // contentEquals compares the whole character sequence, so the table name must match
        // exactly, including case.
        if (str.contentEquals("mark")) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("title", str2);
            contentValues.put("tag", str3);
            contentValues.put("content", str4);
            contentValues.put("time", str5);
            contentValues.put("onlineId", str6);
            contentValues.put("isOnline", Integer.valueOf(i));
            contentValues.put("Chara", str7);
            id = this.db.insert(str, null, contentValues);
        } else if (str.contentEquals("QuickBar")) {
            ContentValues contentValues2 = new ContentValues();
            contentValues2.put("title", str2);
            contentValues2.put("tag", str3);
            contentValues2.put("content", str4);
            contentValues2.put("time", str5);
            // The QuickBar row id is discarded, so this path still returns -1.
            this.db.insert(str, null, contentValues2);
        }
        // The last argument is 0 here, while insertRecordWithCode passes its own code in that
        // position.
        this.callback.notifyUpdate(true, "insertDate", str, 0);
        return id;
    }

    @Override // app.account.callback.JsBridge
    public void updateRecord(String str, int i, String str2, String str3, String str4, String str5, String str6, int i2, String str7) {
        try {
            if (str.contentEquals("todo")) {
                // String.valueOf on a null String yields the text "null", so a null argument is
                // stored as those four characters rather than as SQL NULL.
                this.db.execSQL("UPDATE " + quoteIdentifier(str) + " SET isRepeat = ?,content = ?,time = ?,isFinish = ? WHERE id = ?",
                        new Object[]{String.valueOf(str6), String.valueOf(str3), String.valueOf(str5), String.valueOf(i2), String.valueOf(i)});
                this.callback.notifyUpdate(true, "updateData", str, 0);
            } else if (!str.contentEquals("flag")) {
                if (str.contentEquals("mark")) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("content", str3);
                    contentValues.put("title", str2);
                    contentValues.put("time", str5);
                    contentValues.put("tag", str4);
                    contentValues.put("onlineId", str6);
                    contentValues.put("Chara", str7);
                    contentValues.put("isOnline", Integer.valueOf(i2));
                    this.db.update(str, contentValues, "id = ?", new String[]{i + ""});
                } else if (str.contentEquals("QuickBar")) {
                    ContentValues contentValues2 = new ContentValues();
                    contentValues2.put("content", str3);
                    contentValues2.put("title", str2);
                    contentValues2.put("time", str5);
                    contentValues2.put("tag", str4);
                    this.db.update(str, contentValues2, "id = ?", new String[]{i + ""});
                }
                this.callback.notifyUpdate(true, "updateData", str, 0);
            } else {
                this.db.execSQL("UPDATE " + quoteIdentifier(str) + " SET content = ?,time = ?,isFinish = ? WHERE id = ?",
                        new Object[]{String.valueOf(str3), String.valueOf(str5), String.valueOf(i2), String.valueOf(i)});
                this.callback.notifyUpdate(true, "updateData", str, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // app.account.callback.JsBridge
    public void queryRecords(String str, String str2, String str3, int i) {
        this.marks.clear();
        boolean contentEquals = str.contentEquals("Chara");
        // str4 and str5 act as per-row defaults; the flag branch overwrites str4, so both are
        // reset after each row to keep one row's content from leaking into the next.
        String str4 = "null";
        String str5 = " ";
        // All three choices build the same equality query, except that Chara adds DISTINCT; str3
        // is bound through String.valueOf, so a null str3 matches the stored text null.
        Cursor rawQuery = contentEquals ? this.db.rawQuery("SELECT DISTINCT * FROM " + quoteIdentifier(str) + " WHERE " + quoteIdentifier(str2) + " = ?", new String[]{String.valueOf(str3)}) : str2.contentEquals("id") ? this.db.rawQuery("SELECT * FROM " + quoteIdentifier(str) + " WHERE " + quoteIdentifier(str2) + " = ?", new String[]{String.valueOf(str3)}) : this.db.rawQuery("SELECT * FROM " + quoteIdentifier(str) + " WHERE " + quoteIdentifier(str2) + " = ?", new String[]{String.valueOf(str3)});
        try {
        // On an empty result the loop body never runs, and the callback is still called with the
        // empty list.
        while (rawQuery.moveToNext()) {
            if (str.contentEquals("Chara")) {
                String string = rawQuery.getString(rawQuery.getColumnIndex("content"));
                String string2 = rawQuery.getString(rawQuery.getColumnIndex("Chara"));
                String string3 = rawQuery.getString(rawQuery.getColumnIndex("priority"));
                // A NULL priority becomes "0".
                if (string3 == null) {
                    string3 = "0";
                }
                // When the Chara column is NULL, both content and Chara are blanked; for example
                // content "hi", Chara NULL and priority NULL yield content "", Chara "" and
                // priority "0".
                if (string2 == null) {
                    string = "";
                    string2 = string;
                }
                // The first MarkDate argument is the name of the searched column, str2, not a
                // value taken from the row.
                this.lastMark = new MarkDate(str2, "", string, " ", 0, string3, "", 0, string2);
            } else if (str.contentEquals("todo")) {
                int i2 = rawQuery.getInt(rawQuery.getColumnIndex("id"));
                String string4 = rawQuery.getString(rawQuery.getColumnIndex("content"));
                String string5 = rawQuery.getString(rawQuery.getColumnIndex("time"));
                // getString is read next to getInt so that a NULL isFinish is detected explicitly
                // and mapped to 0.
                int i3 = rawQuery.getInt(rawQuery.getColumnIndex("isFinish"));
                String string6 = rawQuery.getString(rawQuery.getColumnIndex("isFinish"));
                int i4 = rawQuery.getInt(rawQuery.getColumnIndex("isRepeat"));
                if (string6 == null) {
                    i3 = 0;
                }
                // Missing content or time become the literal text "null", and isRepeat is turned
                // into a string before it is passed.
                MarkDate markDate = new MarkDate("", str5, string4 == null ? "null" : string4, str5, i2, string5 == null ? "null" : string5, TextHelper.concatInt("", i4), i3, "");
                this.lastMark = markDate;
            } else if (str.contentEquals("flag")) {
                int i5 = rawQuery.getInt(rawQuery.getColumnIndex("id"));
                String string7 = rawQuery.getString(rawQuery.getColumnIndex("content"));
                String string8 = rawQuery.getString(rawQuery.getColumnIndex("time"));
                int i6 = rawQuery.getInt(rawQuery.getColumnIndex("isFinish"));
                if (rawQuery.getString(rawQuery.getColumnIndex("isFinish")) == null) {
                    i6 = 0;
                }
                // Only here does str4 take the row's content; otherwise it stays "null".
                if (string7 != null) {
                    str4 = string7;
                }
                if (string8 == null) {
                    string8 = "null";
                }
                MarkDate markDate2 = new MarkDate(str2, str5, str4, str5, i5, string8, str5, i6, "");
                this.lastMark = markDate2;
            } else if (str.contentEquals("book")) {
                String string9 = rawQuery.getString(rawQuery.getColumnIndex("tag"));
                String string10 = rawQuery.getString(rawQuery.getColumnIndex("content"));
                MarkDate markDate3 = new MarkDate("", string9, string10, "", 0, "", "", 0, "");
                this.lastMark = markDate3;
            } else {
                String string11 = rawQuery.getString(rawQuery.getColumnIndex("content"));
                String string12 = rawQuery.getString(rawQuery.getColumnIndex("tag"));
                String string13 = rawQuery.getString(rawQuery.getColumnIndex("title"));
                String string14 = rawQuery.getString(rawQuery.getColumnIndex("time"));
                int i7 = rawQuery.getInt(rawQuery.getColumnIndex("id"));
                String string15 = rawQuery.getString(rawQuery.getColumnIndex("onlineId"));
                int i8 = rawQuery.getInt(rawQuery.getColumnIndex("isOnline"));
                String string16 = rawQuery.getString(rawQuery.getColumnIndex("isOnline"));
                String string17 = rawQuery.getString(rawQuery.getColumnIndex("Chara"));
                // Placeholders for the full row: an isOnline of NULL gives 0, an onlineId of NULL
                // gives "undefined", a tag of NULL gives "temp", and a NULL content, title, time
                // or Chara gives "null".
                if (string16 == null) {
                    i8 = 0;
                }
                if (string15 == null) {
                    string15 = "undefined";
                }
                MarkDate markDate4 = new MarkDate(str2, string12 == null ? "temp" : string12, string11 == null ? "null" : string11, string13 == null ? "null" : string13, i7, string14 != null ? string14 : "null", string15, i8, string17 == null ? "null" : string17);
                this.lastMark = markDate4;
            }
            this.marks.add(this.lastMark);
            str4 = "null";
            str5 = " ";
        }
        } finally {
            // Closing in finally releases the cursor even when a column lookup or conversion
            // throws partway through the loop.
            rawQuery.close();
        }
        // Only the Chara table with request code 1101 is routed to onCharaLoaded; every other
        // combination, including Chara with another code, goes to onDataLoaded.
        if (str.contentEquals("Chara") && i == 1101) {
            this.callback.onCharaLoaded(this.marks, i);
            return;
        }
        // If onDataLoaded throws, the failure is not rethrown but posted as a SyncRecord event on
        // the default EventBus, carrying the request code i.
        try {
            this.callback.onDataLoaded(this.marks, i);
        } catch (Exception e) {
            EventBus.getDefault().post(new SyncRecord("DatabaseNUll", i, 0, "", "", "", "", "", 1, "null"));
        }
    }

    @Override // app.account.callback.JsBridge
    public void loadAll(String str, int i) {
        this.marks.clear();
        try {
            // DISTINCT drops only rows that are identical in every column.
            Cursor rawQuery = this.db.rawQuery("SELECT DISTINCT * FROM " + quoteIdentifier(str), null);
            try {
            while (rawQuery.moveToNext()) {
                if (i == 2) {
                    String string = rawQuery.getString(rawQuery.getColumnIndex("tag"));
                    String string2 = rawQuery.getString(rawQuery.getColumnIndex("content"));
                    String string3 = rawQuery.getString(rawQuery.getColumnIndex("Pic"));
                    // A Pic that is NULL or holds the text "null" becomes "0"; it travels in the
                    // sixth argument slot.
                    if (string3 == null || string3.contentEquals("null")) {
                        string3 = "0";
                    }
                    // A NULL tag blanks both tag and content, the same rule the Chara branch of
                    // queryRecords applies to its Chara column.
                    if (string == null) {
                        string = "";
                        string2 = string;
                    }
                    MarkDate markDate = new MarkDate("", string, string2, "", 0, string3, "", 0, "");
                    this.lastMark = markDate;
                } else if (str.contentEquals("todo")) {
                    int i2 = rawQuery.getInt(rawQuery.getColumnIndex("id"));
                    String string4 = rawQuery.getString(rawQuery.getColumnIndex("content"));
                    String string5 = rawQuery.getString(rawQuery.getColumnIndex("time"));
                    int i3 = rawQuery.getInt(rawQuery.getColumnIndex("isFinish"));
                    String string6 = rawQuery.getString(rawQuery.getColumnIndex("isFinish"));
                    int i4 = rawQuery.getInt(rawQuery.getColumnIndex("isRepeat"));
                    if (string6 == null) {
                        i3 = 0;
                    }
                    // Unlike queryRecords, the first argument is empty here, not a column name.
                    MarkDate markDate2 = new MarkDate("", " ", string4 == null ? "null" : string4, " ", i2, string5 == null ? "null" : string5, "" + i4, i3, "");
                    this.lastMark = markDate2;
                } else if (str.contentEquals("flag")) {
                    int i5 = rawQuery.getInt(rawQuery.getColumnIndex("id"));
                    String string7 = rawQuery.getString(rawQuery.getColumnIndex("content"));
                    String string8 = rawQuery.getString(rawQuery.getColumnIndex("time"));
                    int i6 = rawQuery.getInt(rawQuery.getColumnIndex("isFinish"));
                    if (rawQuery.getString(rawQuery.getColumnIndex("isFinish")) == null) {
                        i6 = 0;
                    }
                    if (string7 == null) {
                        string7 = "null";
                    }
                    if (string8 == null) {
                        string8 = "null";
                    }
                    MarkDate markDate3 = new MarkDate("", " ", string7, " ", i5, string8, " ", i6, "");
                    this.lastMark = markDate3;
                } else if (i == 444) {
                    // The id is read as text and parsed; a NULL or non-numeric id throws, the
                    // outer catch swallows it, and no callback is made for that load.
                    int parseInt = Integer.parseInt(rawQuery.getString(rawQuery.getColumnIndex("id")));
                    String string9 = rawQuery.getString(rawQuery.getColumnIndex("content"));
                    String string10 = rawQuery.getString(rawQuery.getColumnIndex("time"));
                    String string11 = rawQuery.getString(rawQuery.getColumnIndex("tag"));
                    String string12 = rawQuery.getString(rawQuery.getColumnIndex("title"));
                    // No placeholders are applied in this branch, so NULL columns are passed on as
                    // null.
                    MarkDate markDate4 = new MarkDate("", string11, string9, string12, parseInt, string10, " ", 0, "");
                    this.lastMark = markDate4;
                } else {
                    String string13 = rawQuery.getString(rawQuery.getColumnIndex("content"));
                    String string14 = rawQuery.getString(rawQuery.getColumnIndex("tag"));
                    String string15 = rawQuery.getString(rawQuery.getColumnIndex("title"));
                    String string16 = rawQuery.getString(rawQuery.getColumnIndex("time"));
                    int i7 = rawQuery.getInt(rawQuery.getColumnIndex("id"));
                    String string17 = rawQuery.getString(rawQuery.getColumnIndex("onlineId"));
                    int i8 = rawQuery.getInt(rawQuery.getColumnIndex("isOnline"));
                    String string18 = rawQuery.getString(rawQuery.getColumnIndex("isOnline"));
                    String string19 = rawQuery.getString(rawQuery.getColumnIndex("Chara"));
                    if (string18 == null) {
                        i8 = 0;
                    }
                    if (string17 == null) {
                        string17 = "undefined";
                    }
                    if (string13 == null) {
                        string13 = "null";
                    }
                    if (string14 == null) {
                        string14 = "temp";
                    }
                    String str2 = string15 == null ? "null" : string15;
                    if (string16 == null) {
                        string16 = "null";
                    }
                    String str3 = string19 == null ? "null" : string19;
                    MarkDate markDate5 = new MarkDate("", string14, string13, str2, i7, string16, string17, i8, str3);
                    this.lastMark = markDate5;
                }
                this.marks.add(this.lastMark);
            }
            } finally {
                rawQuery.close();
            }
            if (i == 444) {
                this.callback.onCharaLoaded(this.marks, i);
            } else {
                this.callback.onDataLoaded(this.marks, i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the callback is set; db and dbHelper stay null until open runs, so open must come
     * before any other call.
     */
    public MarkStore(ExportCallback exportCallback) {
        new ArrayList();
        this.callback = exportCallback;
    }

    /**
     * Returns one page of up to 15 rows from table str whose column str2 contains str3, newest
     * time first, using the full mark layout for every table.
     */
    @Override // app.account.callback.JsBridge
    public void searchRecords(String str, String str2, String str3, int i, int i2) {
        this.marks.clear();
        try {
            // The pattern wraps str3 in % on both ends and binds it, so % or _ inside str3 still
            // act as LIKE wildcards. limit i2,15 skips i2 rows, so i2 = 30 returns the 31st to
            // 45th rows in time order.
            Cursor rawQuery = this.db.rawQuery("SELECT * FROM " + quoteIdentifier(str) + " WHERE " + quoteIdentifier(str2) + " Like ? ORDER BY time DESC limit " + i2 + ",15", new String[]{"%" + str3 + "%"});
            try {
            while (rawQuery.moveToNext()) {
                String string = rawQuery.getString(rawQuery.getColumnIndex("content"));
                String string2 = rawQuery.getString(rawQuery.getColumnIndex("tag"));
                String string3 = rawQuery.getString(rawQuery.getColumnIndex("title"));
                String string4 = rawQuery.getString(rawQuery.getColumnIndex("time"));
                int i3 = rawQuery.getInt(rawQuery.getColumnIndex("id"));
                String string5 = rawQuery.getString(rawQuery.getColumnIndex("onlineId"));
                int i4 = rawQuery.getInt(rawQuery.getColumnIndex("isOnline"));
                String string6 = rawQuery.getString(rawQuery.getColumnIndex("isOnline"));
                String string7 = rawQuery.getString(rawQuery.getColumnIndex("Chara"));
                // Same placeholder rules as the full-row branch of queryRecords.
                if (string6 == null) {
                    i4 = 0;
                }
                if (string5 == null) {
                    string5 = "undefined";
                }
                if (string == null) {
                    string = "null";
                }
                if (string2 == null) {
                    string2 = "temp";
                }
                if (string3 == null) {
                    string3 = "null";
                }
                if (string4 == null) {
                    string4 = "null";
                }
                if (string7 == null) {
                    string7 = "null";
                }
                MarkDate markDate = new MarkDate(str2, string2, string, string3, i3, string4, string5, i4, string7);
                this.lastMark = markDate;
                this.marks.add(markDate);
            }
            } finally {
                rawQuery.close();
            }
            // Results always go to onDataLoaded here, whatever i is; an exception from the query
            // or the callback is printed and swallowed.
            this.callback.onDataLoaded(this.marks, i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Equality version of searchRecords: z true orders by time and false orders by id, both
     * descending, with the same 15-row page starting after i2 rows.
     */
    @Override // app.account.callback.JsBridge
    public void queryPaged(String str, String str2, String str3, int i, int i2, boolean z) {
        this.marks.clear();
        try {
            Cursor rawQuery = z ? this.db.rawQuery("SELECT * FROM " + quoteIdentifier(str) + " WHERE " + quoteIdentifier(str2) + " = ? ORDER BY time DESC limit " + i2 + ",15", new String[]{String.valueOf(str3)}) : this.db.rawQuery("SELECT * FROM " + quoteIdentifier(str) + " WHERE " + quoteIdentifier(str2) + " = ? ORDER BY id DESC limit " + i2 + ",15", new String[]{String.valueOf(str3)});
            try {
            while (rawQuery.moveToNext()) {
                String string = rawQuery.getString(rawQuery.getColumnIndex("content"));
                String string2 = rawQuery.getString(rawQuery.getColumnIndex("tag"));
                String string3 = rawQuery.getString(rawQuery.getColumnIndex("title"));
                String string4 = rawQuery.getString(rawQuery.getColumnIndex("time"));
                int i3 = rawQuery.getInt(rawQuery.getColumnIndex("id"));
                String string5 = rawQuery.getString(rawQuery.getColumnIndex("onlineId"));
                int i4 = rawQuery.getInt(rawQuery.getColumnIndex("isOnline"));
                String string6 = rawQuery.getString(rawQuery.getColumnIndex("isOnline"));
                String string7 = rawQuery.getString(rawQuery.getColumnIndex("Chara"));
                if (string6 == null) {
                    i4 = 0;
                }
                if (string5 == null) {
                    string5 = "undefined";
                }
                if (string == null) {
                    string = "null";
                }
                if (string2 == null) {
                    string2 = "temp";
                }
                if (string3 == null) {
                    string3 = "null";
                }
                if (string4 == null) {
                    string4 = "null";
                }
                if (string7 == null) {
                    string7 = "null";
                }
                // Each row carries str2, the filter column name, as its first argument.
                MarkDate markDate = new MarkDate(str2, string2, string, string3, i3, string4, string5, i4, string7);
                this.lastMark = markDate;
                this.marks.add(markDate);
            }
            } finally {
                rawQuery.close();
            }
            this.callback.onDataLoaded(this.marks, i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes rows whose id matches i, compared against a quoted text form; i = 5 gives WHERE id =
     * '5'. No notification follows, and exceptions reach the caller.
     */
    @Override // app.account.callback.JsBridge
    public void deleteRecord(String str, int i) {
        this.db.execSQL("DELETE FROM " + quoteIdentifier(str) + " WHERE id = '" + i + "'");
    }

    /**
     * Same mark insert as insertRecord, but it returns nothing and forwards i2 as the last
     * notifyUpdate argument; for any table other than mark nothing is written, yet the
     * notification still goes out.
     */
    @Override // app.account.callback.JsBridge
    public void insertRecordWithCode(String str, String str2, String str3, String str4, String str5, String str6, int i, String str7, int i2) {
        if (str.contentEquals("mark")) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("title", str2);
            contentValues.put("tag", str3);
            contentValues.put("content", str4);
            contentValues.put("time", str5);
            contentValues.put("onlineId", str6);
            contentValues.put("isOnline", Integer.valueOf(i));
            contentValues.put("Chara", str7);
            this.db.insert(str, null, contentValues);
        }
        this.callback.notifyUpdate(true, "insertDate", str, i2);
    }

    /**
     * Always writes to the flag table, setting only content and time, then notifies under the flag
     * table name.
     */
    @Override // app.account.callback.JsBridge
    public void insertFlag(String str, String str2) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("content", str);
        contentValues.put("time", str2);
        this.db.insert("flag", null, contentValues);
        this.callback.notifyUpdate(true, "insertDate", "flag", 0);
    }

    /**
     * Sets column str to str2 in every Chara row whose column str3 equals str4. It fetches a
     * writable handle first, and unlike open it lets a failure propagate.
     */
    @Override // app.account.callback.JsBridge
    public void updateCharaColumn(String str, String str2, String str3, String str4) {
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        // Storing the new handle in db means later methods that do not refetch it use this handle
        // too.
        this.db = writableDatabase;
        writableDatabase.execSQL("UPDATE Chara SET " + quoteIdentifier(str) + " = ? WHERE " + quoteIdentifier(str3) + " = ?",
                new Object[]{String.valueOf(str2), String.valueOf(str4)});
        this.callback.notifyUpdate(true, "updateData", "Chara", 0);
    }

    /**
     * Generic form: in table str, sets column str2 to str3 wherever column str4 equals str5; every
     * matching row changes, not just one.
     */
    @Override // app.account.callback.JsBridge
    public void updateColumn(String str, String str2, String str3, String str4, String str5) {
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        this.db = writableDatabase;
        writableDatabase.execSQL("UPDATE " + quoteIdentifier(str) + " SET " + quoteIdentifier(str2) + " = ? WHERE " + quoteIdentifier(str4) + " = ?",
                new Object[]{String.valueOf(str3), String.valueOf(str5)});
        this.callback.notifyUpdate(true, "updateData", str, 0);
    }

    /**
     * Unfiltered page of 15 distinct rows from table str, ordered by time when z is true and by id
     * otherwise, starting after i2 rows. Each row is built by its table's layout, without the
     * i-based branches of loadAll.
     */
    @Override // app.account.callback.JsBridge
    public void queryAllPaged(String str, int i, int i2, boolean z) {
        this.marks.clear();
        try {
            Cursor rawQuery = z ? this.db.rawQuery("SELECT DISTINCT * FROM " + quoteIdentifier(str) + " ORDER BY time DESC limit " + i2 + ",15", null) : this.db.rawQuery("SELECT DISTINCT * FROM " + quoteIdentifier(str) + " ORDER BY id DESC limit " + i2 + ",15", null);
            try {
            while (rawQuery.moveToNext()) {
                // Book rows carry only tag and content, with nulls passed through.
                if (str.contentEquals("book")) {
                    String string = rawQuery.getString(rawQuery.getColumnIndex("tag"));
                    String string2 = rawQuery.getString(rawQuery.getColumnIndex("content"));
                    MarkDate markDate = new MarkDate("", string, string2, "", 0, "", "", 0, "");
                    this.lastMark = markDate;
                } else if (str.contentEquals("todo")) {
                    int i3 = rawQuery.getInt(rawQuery.getColumnIndex("id"));
                    String string3 = rawQuery.getString(rawQuery.getColumnIndex("content"));
                    String string4 = rawQuery.getString(rawQuery.getColumnIndex("time"));
                    int i4 = rawQuery.getInt(rawQuery.getColumnIndex("isFinish"));
                    String string5 = rawQuery.getString(rawQuery.getColumnIndex("isFinish"));
                    int i5 = rawQuery.getInt(rawQuery.getColumnIndex("isRepeat"));
                    if (string5 == null) {
                        i4 = 0;
                    }
                    MarkDate markDate2 = new MarkDate("", " ", string3 == null ? "null" : string3, " ", i3, string4 == null ? "null" : string4, "" + i5, i4, "");
                    this.lastMark = markDate2;
                } else if (str.contentEquals("flag")) {
                    int i6 = rawQuery.getInt(rawQuery.getColumnIndex("id"));
                    String string6 = rawQuery.getString(rawQuery.getColumnIndex("content"));
                    String string7 = rawQuery.getString(rawQuery.getColumnIndex("time"));
                    int i7 = rawQuery.getInt(rawQuery.getColumnIndex("isFinish"));
                    if (rawQuery.getString(rawQuery.getColumnIndex("isFinish")) == null) {
                        i7 = 0;
                    }
                    if (string6 == null) {
                        string6 = "null";
                    }
                    if (string7 == null) {
                        string7 = "null";
                    }
                    MarkDate markDate3 = new MarkDate("", " ", string6, " ", i6, string7, " ", i7, "");
                    this.lastMark = markDate3;
                } else {
                    String string8 = rawQuery.getString(rawQuery.getColumnIndex("content"));
                    String string9 = rawQuery.getString(rawQuery.getColumnIndex("tag"));
                    String string10 = rawQuery.getString(rawQuery.getColumnIndex("title"));
                    String string11 = rawQuery.getString(rawQuery.getColumnIndex("time"));
                    int i8 = rawQuery.getInt(rawQuery.getColumnIndex("id"));
                    String string12 = rawQuery.getString(rawQuery.getColumnIndex("onlineId"));
                    int i9 = rawQuery.getInt(rawQuery.getColumnIndex("isOnline"));
                    String string13 = rawQuery.getString(rawQuery.getColumnIndex("isOnline"));
                    String string14 = rawQuery.getString(rawQuery.getColumnIndex("Chara"));
                    if (string13 == null) {
                        i9 = 0;
                    }
                    if (string12 == null) {
                        string12 = "undefined";
                    }
                    if (string8 == null) {
                        string8 = "null";
                    }
                    if (string9 == null) {
                        string9 = "temp";
                    }
                    if (string10 == null) {
                        string10 = "null";
                    }
                    if (string11 == null) {
                        string11 = "null";
                    }
                    String str2 = string14 == null ? "null" : string14;
                    MarkDate markDate4 = new MarkDate("", string9, string8, string10, i8, string11, string12, i9, str2);
                    this.lastMark = markDate4;
                }
                this.marks.add(this.lastMark);
            }
            } finally {
                rawQuery.close();
            }
            // Always reports through onDataLoaded; errors from the query or the callback are
            // printed and swallowed.
            this.callback.onDataLoaded(this.marks, i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every row of table str but keeps the table itself; no notification is sent, and
     * exceptions reach the caller.
     */
    @Override // app.account.callback.JsBridge
    public void deleteTable(String str) {
        String concat = TextHelper.concat("DELETE FROM ", quoteIdentifier(str));
        this.db.execSQL(concat);
    }

    /**
     * In book, sets column str to str2 and column str3 to str4 on rows where column str currently
     * equals str6, so the WHERE clause tests the old value of a column being replaced. With str =
     * tag, str2 = "b" and str6 = "a", every book row tagged a is retagged b.
     */
    @Override // app.account.callback.JsBridge
    public void updateBookTwoFields(String str, String str2, String str3, String str4, String str5, String str6) {
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        this.db = writableDatabase;
        writableDatabase.execSQL("UPDATE book SET " + quoteIdentifier(str) + " = ?," + quoteIdentifier(str3) + " = ? WHERE " + quoteIdentifier(str) + " = ?",
                new Object[]{String.valueOf(str2), String.valueOf(str4), String.valueOf(str6)});
        this.callback.notifyUpdate(true, "updateData", "book", 0);
    }

    /**
     * Two-condition update: in table str, sets column str2 to str3 where column str4 equals str5
     * and column str6 equals str7.
     */
    @Override // app.account.callback.JsBridge
    public void updateWhere(String str, String str2, String str3, String str4, String str5, String str6, String str7) {
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        this.db = writableDatabase;
        writableDatabase.execSQL("UPDATE " + quoteIdentifier(str) + " SET " + quoteIdentifier(str2) + " = ? WHERE " + quoteIdentifier(str4) + " = ? AND " + quoteIdentifier(str6) + " = ?",
                new Object[]{String.valueOf(str3), String.valueOf(str5), String.valueOf(str7)});
        this.callback.notifyUpdate(true, "updateData", str, 0);
    }

    /**
     * In Chara, sets columns str and str3 to str2 and str4 on rows where column str equals str6
     * and column str7 equals str8.
     */
    @Override // app.account.callback.JsBridge
    public void updateCharaBoth(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8) {
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        this.db = writableDatabase;
        writableDatabase.execSQL("UPDATE Chara SET " + quoteIdentifier(str) + " = ?," + quoteIdentifier(str3) + " = ? WHERE " + quoteIdentifier(str) + " = ? AND " + quoteIdentifier(str7) + " = ?",
                new Object[]{String.valueOf(str2), String.valueOf(str4), String.valueOf(str6), String.valueOf(str8)});
        this.callback.notifyUpdate(true, "updateData", "Chara", 0);
    }

    /**
     * Chara-only form of updateWhere: sets column str to str2 where column str3 equals str4 and
     * column str5 equals str6.
     */
    @Override // app.account.callback.JsBridge
    public void updateCharaWhere(String str, String str2, String str3, String str4, String str5, String str6) {
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        this.db = writableDatabase;
        writableDatabase.execSQL("UPDATE Chara SET " + quoteIdentifier(str) + " = ? WHERE " + quoteIdentifier(str3) + " = ? AND " + quoteIdentifier(str5) + " = ?",
                new Object[]{String.valueOf(str2), String.valueOf(str4), String.valueOf(str6)});
        this.callback.notifyUpdate(true, "updateData", "Chara", 0);
    }

    /**
     * Finds rows of table str where column str2 equals str3 and column str4 equals str5, with no
     * paging, and reports them through onDataLoaded; with no catch, a query or callback error
     * reaches the caller.
     */
    @Override // app.account.callback.JsBridge
    public void queryWhere2(String str, String str2, String str3, String str4, String str5, int i) {
        this.marks.clear();
        Cursor rawQuery = this.db.rawQuery("SELECT * FROM " + quoteIdentifier(str) + " WHERE " + quoteIdentifier(str2) + " = ? AND " + quoteIdentifier(str4) + " = ?",
                new String[]{String.valueOf(str3), String.valueOf(str5)});
        try {
        while (rawQuery.moveToNext()) {
            if (str.contentEquals("Chara")) {
                String string = rawQuery.getString(rawQuery.getColumnIndex("content"));
                String string2 = rawQuery.getString(rawQuery.getColumnIndex("Chara"));
                String string3 = rawQuery.getString(rawQuery.getColumnIndex("priority"));
                if (string3 == null) {
                    string3 = "0";
                }
                if (string2 == null) {
                    string = "";
                    string2 = string;
                }
                // Unlike queryRecords, the Chara row gets an empty first argument rather than the
                // filter column name.
                MarkDate markDate2 = new MarkDate("", "", string, " ", 0, string3, "", 0, string2);
                this.lastMark = markDate2;
            } else {
                String string4 = rawQuery.getString(rawQuery.getColumnIndex("content"));
                String string5 = rawQuery.getString(rawQuery.getColumnIndex("tag"));
                String string6 = rawQuery.getString(rawQuery.getColumnIndex("title"));
                String string7 = rawQuery.getString(rawQuery.getColumnIndex("time"));
                int i2 = rawQuery.getInt(rawQuery.getColumnIndex("id"));
                String string8 = rawQuery.getString(rawQuery.getColumnIndex("onlineId"));
                int i3 = rawQuery.getInt(rawQuery.getColumnIndex("isOnline"));
                String string9 = rawQuery.getString(rawQuery.getColumnIndex("isOnline"));
                String string10 = rawQuery.getString(rawQuery.getColumnIndex("Chara"));
                if (string9 == null) {
                    i3 = 0;
                }
                if (string8 == null) {
                    string8 = "undefined";
                }
                if (string4 == null) {
                    string4 = "null";
                }
                if (string5 == null) {
                    string5 = "temp";
                }
                if (string6 == null) {
                    string6 = "null";
                }
                if (string7 == null) {
                    string7 = "null";
                }
                if (string10 == null) {
                    string10 = "null";
                }
                MarkDate markDate3 = new MarkDate(str2, string5, string4, string6, i2, string7, string8, i3, string10);
                this.lastMark = markDate3;
            }
            this.marks.add(this.lastMark);
        }
        } finally {
            rawQuery.close();
        }
        this.callback.onDataLoaded(this.marks, i);
    }

    /**
     * Argument order differs from column order: str is stored as tag, str2 as content and str3 as
     * Pic, the three columns loadAll reads when i is 2.
     */
    @Override // app.account.callback.JsBridge
    public void insertBook(String str, String str2, String str3) {
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        this.db = writableDatabase;
        ContentValues contentValues = new ContentValues();
        contentValues.put("content", str2);
        contentValues.put("tag", str);
        contentValues.put("Pic", str3);
        this.db.insert("book", null, contentValues);
        this.callback.notifyUpdate(true, "insertDate", "book", 0);
    }

    /**
     * Stores str as tag, str2 as content, str3 as Chara and str4 as priority, using the current db
     * rather than refetching it.
     */
    @Override // app.account.callback.JsBridge
    public void insertChara(String str, String str2, String str3, String str4) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("content", str2);
        contentValues.put("tag", str);
        contentValues.put("Chara", str3);
        contentValues.put("priority", str4);
        this.db.insert("Chara", null, contentValues);
        this.callback.notifyUpdate(true, "insertDate", "Chara", 0);
    }

    /**
     * In book, sets columns str, str3 and str5 to str2, str4 and str6 on rows where column str7
     * equals str8.
     */
    @Override // app.account.callback.JsBridge
    public void updateBookFields(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8) {
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        this.db = writableDatabase;
        writableDatabase.execSQL("UPDATE book SET " + quoteIdentifier(str) + " = ?," + quoteIdentifier(str3) + " = ?," + quoteIdentifier(str5) + " = ? WHERE " + quoteIdentifier(str7) + " = ?",
                new Object[]{String.valueOf(str2), String.valueOf(str4), String.valueOf(str6), String.valueOf(str8)});
        this.callback.notifyUpdate(true, "updateData", "book", 0);
    }

    /**
     * Paged two-condition query that combines the filter of queryWhere2 with the ordering of
     * queryPaged; every row uses the full mark layout whatever the table.
     */
    @Override // app.account.callback.JsBridge
    public void queryWhereAnd(String str, String str2, String str3, String str4, String str5, int i, int i2, boolean z) {
        this.marks.clear();
        // The bound arguments are built once and shared by both the time-ordered and the
        // id-ordered form.
        String[] args = new String[]{String.valueOf(str3), String.valueOf(str5)};
        Cursor rawQuery = z ? this.db.rawQuery("SELECT * FROM " + quoteIdentifier(str) + " WHERE " + quoteIdentifier(str2) + " = ? AND " + quoteIdentifier(str4) + " = ? ORDER BY time DESC limit " + i2 + ",15", args) : this.db.rawQuery("SELECT * FROM " + quoteIdentifier(str) + " WHERE " + quoteIdentifier(str2) + " = ? AND " + quoteIdentifier(str4) + " = ? ORDER BY id DESC limit " + i2 + ",15", args);
        try {
        while (rawQuery.moveToNext()) {
            String string = rawQuery.getString(rawQuery.getColumnIndex("content"));
            String string2 = rawQuery.getString(rawQuery.getColumnIndex("tag"));
            String string3 = rawQuery.getString(rawQuery.getColumnIndex("title"));
            String string4 = rawQuery.getString(rawQuery.getColumnIndex("time"));
            int i3 = rawQuery.getInt(rawQuery.getColumnIndex("id"));
            String string5 = rawQuery.getString(rawQuery.getColumnIndex("onlineId"));
            int i4 = rawQuery.getInt(rawQuery.getColumnIndex("isOnline"));
            String string6 = rawQuery.getString(rawQuery.getColumnIndex("isOnline"));
            String string7 = rawQuery.getString(rawQuery.getColumnIndex("Chara"));
            if (string6 == null) {
                i4 = 0;
            }
            if (string5 == null) {
                string5 = "undefined";
            }
            if (string == null) {
                string = "null";
            }
            if (string2 == null) {
                string2 = "temp";
            }
            if (string3 == null) {
                string3 = "null";
            }
            if (string4 == null) {
                string4 = "null";
            }
            if (string7 == null) {
                string7 = "null";
            }
            MarkDate markDate = new MarkDate(str2, string2, string, string3, i3, string4, string5, i4, string7);
            this.lastMark = markDate;
            this.marks.add(markDate);
        }
        } finally {
            rawQuery.close();
        }
        // Reached only when the loop and close succeed; nothing here catches a failure, so errors
        // propagate.
        this.callback.onDataLoaded(this.marks, i);
    }

    /**
     * Deletes rows of table str where column str2 equals str3 and column str4 equals str5; no
     * notification follows.
     */
    @Override // app.account.callback.JsBridge
    public void deleteWhere(String str, String str2, String str3, String str4, String str5) {
        this.db.execSQL("DELETE FROM " + quoteIdentifier(str) + " WHERE " + quoteIdentifier(str2) + " = ? AND " + quoteIdentifier(str4) + " = ?",
                new Object[]{String.valueOf(str3), String.valueOf(str5)});
    }

    @Override // app.account.callback.JsBridge
    public void insertTodo(String str, String str2, int i) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("content", str);
        contentValues.put("isRepeat", Integer.valueOf(i));
        contentValues.put("time", str2);
        this.db.insert("todo", null, contentValues);
        this.callback.notifyUpdate(true, "insertDate", "todo", 0);
    }

    /**
     * Wraps a table or column name in double quotes and doubles any embedded quote, so SQLite
     * reads it as one identifier: my"tab becomes "my""tab". A null name throws
     * NullPointerException.
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}
