/*
 * Widget with one button that opens the editor. Each update attaches an explicit
 * "app.miaodi.action.CLICK" broadcast to the button, and onReceive answers that broadcast by
 * launching EditorActivity with action "miaodi.new.passage". onReceive also turns update
 * broadcasts into a redraw of every instance.
 */
package cn.lantatra.libv.appWidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import cn.lantatra.libv.R
import cn.lantatra.libv.view.passage.EditorActivity

/**
 * Implementation of App Widget functionality.
 */
class NewPassageWidget : AppWidgetProvider() {
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        val remoteViews: RemoteViews = RemoteViews(
            context.packageName,
            R.layout.new_passage_widget
        )
        // The view holds no per-instance data, so the same RemoteViews goes to every id.
        for (appWidgetId in appWidgetIds) {
            val btnClick: Intent = Intent()
            btnClick.action = "app.miaodi.action.CLICK"
            // setClass makes the broadcast explicit, so BoardWidget, which uses the same action
            // string, never receives this click.
            btnClick.setClass(context, NewPassageWidget::class.java);
            // FLAG_IMMUTABLE stops holders of the PendingIntent from changing the wrapped intent.
            val pendingIntent: PendingIntent = PendingIntent.getBroadcast(
                context,
                0,
                btnClick,
                PendingIntent.FLAG_IMMUTABLE
            )
            remoteViews.setOnClickPendingIntent(R.id.btn_click, pendingIntent)
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE
            == intent.action
        ) {
            val appWidgetManager: AppWidgetManager =
                AppWidgetManager.getInstance(context)
            val componentName: ComponentName =
                ComponentName(context, NewPassageWidget::class.java)
            val appWidgetIds: IntArray = appWidgetManager.getAppWidgetIds(componentName)
            onUpdate(context, appWidgetManager, appWidgetIds)
        } else if ("app.miaodi.action.CLICK"
            == intent.action
        ) {
            // This local shadows the intent parameter; the new task flag is needed because a
            // receiver context has no task.
            val intent: Intent = Intent(context, EditorActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.action = "miaodi.new.passage"
            context.startActivity(intent)
        }
    }

}
