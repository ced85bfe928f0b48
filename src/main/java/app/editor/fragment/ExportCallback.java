package app.editor.fragment;

import cn.lantatra.libv.bean.MarkDate;

import java.util.List;

/**
 * Receives the results of loading, querying and saving marks (app.account.callback.MarkStore calls
 * these three).
 */
public interface ExportCallback {
    void onCharaLoaded(List<MarkDate> marks, int code);
    void onDataLoaded(List<MarkDate> marks, int code);
    void notifyUpdate(boolean success, String action, String table, int code);
}
