package app.editor.fragment;

import cn.lantatra.libv.bean.MarkDate;

import java.util.List;

/**
 * Receives the results of loading, querying and saving marks.
 */
public interface ExportCallback {
    void onMarksLoaded(List<MarkDate> marks, int count);
    void onMarksQueried(List<MarkDate> marks, int count);
    void onMarkSaved(boolean success, String name, String content, int id);
}
