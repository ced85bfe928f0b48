package repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import androidx.recyclerview.widget.Oooo0_2;

import core.EditState;
import database.DatabaseHolder;
import listener.DataListener;
import storage.PassageStore;
import store.LocalDataSource;

/**
 * The passage database as appWidget.TodoWidget calls it: init once, then query(code, table). The
 * passage editor's state (Oooo0_2) holds one too and writes its passage through save (also named
 * host.PageHost.updatePage by MiaScrollView).
 */
public class DataRepository {
    public final LocalDataSource source;
    private final Oooo0_2 state;
    private final DatabaseHolder holder;

    public DataRepository(DataListener listener) {
        source = new LocalDataSource(listener);
        state = null;
        holder = null;
    }

    public DataRepository(Context context, Oooo0_2 state) {
        source = null;
        this.state = state;
        holder = new DatabaseHolder(context, 3);
    }

    public static void init(Context context) {
        LocalDataSource.open(context);
    }

    public void query(int code, String table) {
        source.query(table, code);
    }

    /**
     * Writes the edited passage: a new one (id -1) becomes a row of table passage in the editor's
     * book and chapter and the state takes its id; id -2 is the passage of that book, chapter and
     * title; a known id is updated. edited marks the state as changed.
     */
    public void save(int id, boolean edited, int isOnline, String time, String title, String content) {
        if (id == -2) {
            Cursor cursor = find(EditState.book, EditState.chapter, title);
            try {
                if (cursor.moveToFirst()) {
                    id = cursor.getInt(0);
                }
            } finally {
                cursor.close();
            }
        }
        if (id < 0) {
            id = (int) PassageStore.insertPassage(holder, null, title, EditState.book, content, time,
                    EditState.onlineId == null ? "undefined" : EditState.onlineId, isOnline, EditState.chapter,
                    EditState.mode, "", "", System.currentTimeMillis(), 0);
            EditState.id = id;
        } else {
            ContentValues values = new ContentValues();
            values.put("title", title);
            values.put("content", content);
            values.put("time", time);
            values.put("isOnline", isOnline);
            holder.getWritableDatabase().update("passage", values, "id = ?", new String[]{String.valueOf(id)});
        }
        state.OooO00o = id;
        if (edited) {
            state.OooO0O0 = true;
        }
    }

    /** The passage of that book, chapter and title (columns id, content), as an "edit" link names it. */
    public Cursor find(String book, String chapter, String title) {
        return holder.getReadableDatabase().rawQuery(
                "select id, content from passage where tag = ? and chapter = ? and title = ?",
                new String[]{String.valueOf(book), String.valueOf(chapter), String.valueOf(title)});
    }
}
