/*
 * Most calls identify rows by table, column and value strings. The update calls pass the columns
 * to set followed by whereColumn and whereValue pairs that select the rows.
 */
package app.account.callback;

import android.content.Context;

/**
 * The local store's operations, under MarkStore's own names (MarkStore implements them over the
 * "MarkdateBase" SQLite database; results go to an app.editor.fragment.ExportCallback).
 */
public interface JsBridge {

    void deleteWhere(String table, String column, String value, String column2, String value2);

    /**
     * The paged queries (queryAllPaged, queryPaged, queryWhereAnd, searchRecords) each take an
     * offset, and all except searchRecords also take byTime.
     */
    void queryAllPaged(String table, int code, int offset, boolean byTime);

    void queryRecords(String table, String column, String value, int code);

    /**
     * open is the only call that takes a Context.
     */
    void open(Context context);

    void deleteTable(String table);

    void loadAll(String table, int code);

    /**
     * The Book and Chara calls take no table argument.
     */
    void updateBookFields(String column, String value, String column2, String value2, String column3, String value3, String whereColumn, String whereValue);

    void updateCharaColumn(String column, String value, String whereColumn, String whereValue);

    void insertBook(String tag, String content, String pic);

    void insertFlag(String content, String time);

    /**
     * updateRecord and deleteRecord address a row by its int id. deleteTable takes only the table,
     * and the other updates and deletes match by column values.
     */
    void updateRecord(String table, int id, String title, String content, String tag, String time, String onlineId, int isOnline, String chara);

    void deleteRecord(String table, int id);

    void updateWhere(String table, String column, String value, String whereColumn, String whereValue, String whereColumn2, String whereValue2);

    void queryWhereAnd(String table, String column, String value, String column2, String value2, int code, int offset, boolean byTime);

    void updateCharaWhere(String column, String value, String whereColumn, String whereValue, String whereColumn2, String whereValue2);

    void insertRecordWithCode(String table, String title, String tag, String content, String time, String onlineId, int isOnline, String chara, int code);

    void updateColumn(String table, String column, String value, String whereColumn, String whereValue);

    void queryWhere2(String table, String column, String value, String column2, String value2, int code);

    void queryPaged(String table, String column, String value, int code, int offset, boolean byTime);

    void searchRecords(String table, String column, String term, int code, int offset);

    void insertChara(String tag, String content, String chara, String priority);

    void updateBookTwoFields(String column, String value, String column2, String value2, String whereColumn, String whereValue);

    /**
     * The only call with a result: insertRecord returns a long, while insertRecordWithCode takes
     * the same fields plus a code and returns nothing.
     */
    long insertRecord(String table, String title, String tag, String content, String time, String onlineId, int isOnline, String chara);

    void updateCharaBoth(String column, String value, String column2, String value2, String whereColumn, String whereValue, String whereColumn2, String whereValue2);

    void insertTodo(String content, String time, int isRepeat);
}
