package storage;

import android.content.ContentValues;

import database.DatabaseHolder;

/**
 * Writes a passage into the passage database (the code also calls this
 * passage.PassageImporter.importPassage). The arguments come in the order the import screens pass
 * them; rank starts at 0.
 */
public final class PassageStore {
    private PassageStore() {
    }

    /** table null = "passage". Returns the new row id, or -1. */
    public static long insertPassage(DatabaseHolder holder, String table, String title, String tag, String content,
                                     String time, String onlineId, int isOnline, String chapter, int mode,
                                     String fid, String pid, long timestamp, int type) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("tag", tag);
        values.put("content", content);
        values.put("time", time);
        values.put("onlineId", onlineId);
        values.put("isOnline", isOnline);
        values.put("chapter", chapter);
        values.put("mode", mode);
        values.put("rank", 0);
        values.put("fid", fid);
        values.put("pid", pid);
        values.put("timestamp", timestamp);
        values.put("type", type);
        return holder.getWritableDatabase().insert(table == null ? "passage" : table, null, values);
    }
}
