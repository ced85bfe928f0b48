/*
 * Feeds a loaded list to a widget. The rows replace the shared static ImageLoadTask.items, and the
 * provider's onUpdate is called directly with every id of its class, so the widget draws from that
 * list. The other two listener calls are ignored.
 */
package callbacks;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

import cn.lantatra.libv.data.Template;
import listener.DataListener;
import task.ImageLoadTask;

/**
 * Takes a widget's passage-database query (kind 28: appWidget.TodoWidget's todos): keeps the rows in
 * ImageLoadTask.items and redraws every instance of the widget from them.
 */
public class CallbackAdapter implements DataListener {
    public final int kind;
    public final AppWidgetProvider widget;
    public final Context context;
    public final boolean more;

    public CallbackAdapter(int kind, AppWidgetProvider widget, Context context, boolean more) {
        this.kind = kind;
        this.widget = widget;
        this.context = context;
        this.more = more;
    }

    @Override
    public void onListLoaded(List<Template> templates, int pageCount) {
        // Clear then addAll replaces the shared list in place, so an empty result leaves the
        // widget with no rows.
        ImageLoadTask.items.clear();
        ImageLoadTask.items.addAll(templates);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Calls onUpdate on the given provider object itself rather than broadcasting, and covers
        // all placed instances of that class.
        widget.onUpdate(context, manager, manager.getAppWidgetIds(new ComponentName(context, widget.getClass())));
    }

    @Override
    public void onResult(boolean isSuccess, String result, String errorMsg, int responseCode) {
    }

    @Override
    public void onMoreLoaded(List<Template> templateList, int pageCount) {
    }
}
