package cn.lantatra.libv.desktop;

import app.editor.fragment.ExportCallback;
import app.account.callback.JsBridge;
import app.account.callback.MarkStore;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import cn.lantatra.libv.MainActivity;
import cn.lantatra.libv.R;
import cn.lantatra.libv.bean.MarkDate;
import cn.lantatra.libv.view.TodoWidgetActivity;

import org.jetbrains.annotations.NotNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class TodoWidget extends AppWidgetProvider implements ExportCallback {
    /**
     * Static so it survives across the provider objects created for each broadcast. Its callback
     * stays the instance that created it.
     */
    public static JsBridge helper;
    /**
     * Shared by every widget id and filled in by onDataLoaded. It is built from widget_todo_layout
     * on the first update.
     */
    public static RemoteViews views;
    @Override
    public void onCharaLoaded(@NotNull List<MarkDate> list, int i) {

    }

    @Override
    public void onDataLoaded(@NotNull List<MarkDate> list, int i) {
        StringBuilder content = new StringBuilder();

        // offline entries come first, each group ordered by time
        Collections.sort(list, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                // The Comparator is typed on Object, so these casts rely on every list element
                // being a MarkDate.
                MarkDate date1 = (MarkDate) o1;
                MarkDate date2 = (MarkDate) o2;
                String dateString = date1.getTime();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // This is the fallback when parsing fails: the current time. An unparseable string
                // such as "null" therefore sorts as the moment the comparison runs.
                Date date = new Date();
                try {
                    date = sdf.parse(dateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long n1 = date.getTime();
                int i1 = 1000000000;
                // The sort key is whole minutes (milliseconds divided by 60,000), plus 1,000,000,000
                // per unit of isOnline. For example, 1,700,000,000,000 ms gives 28,333,333 offline
                // and 1,028,333,333 online, so online entries sort after offline ones. Times within
                // the same minute compare equal and keep their input order, because
                // Collections.sort is stable.
                n1 = n1 / 60000L + date1.isOnline() * i1;

                String dateString2 = date2.getTime();
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date2O = new Date();
                try {
                    date2O = sdf2.parse(dateString2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Builds the second key the same way as the first and compares the two as longs,
                // so adding the online offset cannot overflow.
                return Long.compare(n1, date2O.getTime() / 60000L + i1 * date2.isOnline());
            }
        });

        for (MarkDate date : list) {
            // summary of the entry; not shown in the widget
            String str = new StringBuilder().append(date.getContent()).append("/")
                    .append(date.isOnline()).append("/").append(date.getTitle())
                    .append("/").append(date.getTime()).append("/").append(date.getChara())
                    .toString();
            // Only entries whose isOnline is 0 are listed. Online entries are sorted but skipped
            // here.
            if (date.isOnline() == 0) {
                // A time stored as the literal text "null" is labelled "Tips", giving a line such
                // as "Tips:buy milk".
                if (date.getTime().contentEquals("null")) {
                    content.append("Tips");
                }else{
                    content.append(date.getTime());
                }
                content.append(":");
                content.append(date.getContent());
                content.append("\n");
            }
        }
        // An empty result keeps the previous text. A non-empty list in which every entry is online
        // writes an empty string.
        if (list.size() != 0)
            views.setTextViewText(R.id.text_todo_list, content.toString());
    }

    @Override
    public void notifyUpdate(boolean b, @NotNull String s, @NotNull String s1, int i) {

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (helper == null) {
            helper = new MarkStore(this);
            helper.open(context);
        }
        for (int wid : appWidgetIds) {
            if (views == null) {
                views = new RemoteViews(context.getPackageName(), R.layout.widget_todo_layout);
            }
            helper.loadAll("todo", 0);
            //指定更新动作
            Intent intentUpdata = new Intent("android.flagwidget.action.APPWIDGET_UPDATE").setClass(context, TodoWidget.class);
            //通过Intent和PendingIntent桥梁将窗口小部件的View控件和广播接收器关联在一起
            PendingIntent pendingIntentUpdata = PendingIntent.getBroadcast(context, 0, intentUpdata, PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.text_todo_list, pendingIntentUpdata);
            Intent intentApp = new Intent(context, MainActivity.class);
            PendingIntent pendingIntentApp = PendingIntent.getActivity(context, 0, intentApp, PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.text_todo_list,pendingIntentApp);
            Intent intentTodo = new Intent(context, TodoWidgetActivity.class);
            PendingIntent pendingIntentTd = PendingIntent.getActivity(context, 0, intentTodo, PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.ibTodoAdd,pendingIntentTd);
            appWidgetManager.updateAppWidget(wid, views);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // FlagWidget uses the same action string, but each sending intent names its target class,
        // so each provider refreshes only its own instances.
        if ("android.flagwidget.action.APPWIDGET_UPDATE".equals(intent.getAction())) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName componentName = new ComponentName(context, TodoWidget.class);
            int[] wIds = appWidgetManager.getAppWidgetIds(componentName);
            this.onUpdate(context, appWidgetManager, wIds);
        }
    }
}
