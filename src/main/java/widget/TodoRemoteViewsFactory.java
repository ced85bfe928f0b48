/*
 * Supplies the list widget's rows from the templates list: one RemoteViews per entry showing its
 * content, with the entry's id as item id. onDataSetChanged does nothing, so rows change only when
 * templates is set or filled from outside. onDestroy empties it.
 */
package widget;

import android.content.Context;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.util.ArrayList;
import java.util.List;

import cn.lantatra.libv.R;
import cn.lantatra.libv.data.Template;

/**
 * Rows of the todo list widget (desktop.TodoRemoteViewsService): one line per todo, its content.
 * TodoRemoteViewsService hands over the loaded todos through templates.
 */
public class TodoRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    public final Context context;
    public List<Template> templates = new ArrayList<>();

    public TodoRemoteViewsFactory(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
    }

    @Override
    public void onDestroy() {
        templates.clear();
    }

    @Override
    public int getCount() {
        return templates.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.widget_todo_item);
        row.setTextViewText(R.id.todo_item_text, templates.get(position).getContent());
        return row;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host show its default loading row.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids must differ per row, because hasStableIds reports them as stable.
        return templates.get(position).getId();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
