package cn.lantatra.libv.settings;

import android.content.Context;

import app.account.callback.MarkStore;
import app.editor.fragment.ExportCallback;

import cn.lantatra.libv.bean.MarkDate;

import java.util.ArrayList;
import java.util.List;

/** Reads and writes notes the way the app does, through MarkStore. */
final class Notes implements ExportCallback {
    final List<String> titles = new ArrayList<>();
    final List<MarkDate> marks = new ArrayList<>();
    final MarkStore store = new MarkStore(this);

    Notes(Context context) {
        store.open(context);
    }

    static void add(Context context, String title, String book, String chara, String content) {
        new Notes(context).store.insertRecord("mark", title, book, content, "2026-12-16 10:00:00", "undefined", 0, chara);
    }

    static List<String> titles(Context context) {
        Notes notes = new Notes(context);
        notes.store.loadAll("mark", 0);
        return notes.titles;
    }

    static List<MarkDate> all(Context context) {
        Notes notes = new Notes(context);
        notes.store.loadAll("mark", 0);
        return notes.marks;
    }

    @Override
    public void onDataLoaded(List<MarkDate> marks, int code) {
        for (MarkDate mark : marks) titles.add(mark.getTitle());
        this.marks.addAll(marks);
    }

    @Override
    public void onCharaLoaded(List<MarkDate> marks, int code) {
    }

    @Override
    public void notifyUpdate(boolean success, String action, String table, int code) {
    }
}
