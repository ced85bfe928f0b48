package cn.lantatra.libv.appWidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import callbacks.CallbackAdapter
import cn.lantatra.libv.MainActivity
import cn.lantatra.libv.R
import cn.lantatra.libv.data.Template
import kotlin.math.min
import repository.DataRepository
import task.ImageLoadTask

class TodoWidget : AppWidgetProvider() {
    override fun onReceive(context: Context?, intent: Intent) {
        // super.onReceive routes the update action to onUpdate, which draws whatever
        // ImageLoadTask.items holds at that moment; the query started below does not block that.
        super.onReceive(context, intent)
        when (intent.action) {
            AppWidgetManager.ACTION_APPWIDGET_UPDATE -> {
                val dataRepository = DataRepository(CallbackAdapter(28, this, context, false))
                DataRepository.init(context)
                dataRepository.query(0, "todo")
            }
            "app.miaodi.action.CLICK" -> {
                val launchIntent = Intent(context, MainActivity::class.java)
                launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                launchIntent.putExtra("todo_widget", true)
                // !! throws if the receiver is given a null context.
                context!!.startActivity(launchIntent)
            }
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // One RemoteViews is shared by all ids, so every row is reset for each id before filling.
        val remoteViews = RemoteViews(context.packageName, R.layout.todo_widget)
        for (appWidgetId in appWidgetIds) {
            for (i in todoContainerIds.indices) {
                remoteViews.setViewVisibility(todoContainerIds[i], View.INVISIBLE)
            }
            remoteViews.setViewVisibility(R.id.todo_empty, View.VISIBLE)
            var i = 0
            // Capped at 4 to match the id arrays. Example: 6 items fill rows 0 to 3, while 0 items
            // skip the loop and leave the placeholder visible.
            while (i < min(ImageLoadTask.items.size, 4)) {
                // Every shown entry must be a Template, or the cast throws ClassCastException.
                val template = ImageLoadTask.items[i] as Template
                remoteViews.setTextViewText(todoTextIds[i], template.content)
                remoteViews.setViewVisibility(todoContainerIds[i], View.VISIBLE)
                i++
            }
            // i counts the rows filled, so any filled row hides the placeholder.
            if (i > 0) {
                remoteViews.setViewVisibility(R.id.todo_empty, View.GONE)
            }
            val toTodoView: Intent = Intent()
            toTodoView.action = "app.miaodi.action.CLICK"
            toTodoView.setClass(context, TodoWidget::class.java)
            // Request code 0 and an identical intent give every instance the same PendingIntent.
            val pendingIntent = PendingIntent.getBroadcast(
                context, 0, toTodoView, PendingIntent.FLAG_IMMUTABLE
            )
            remoteViews.setOnClickPendingIntent(R.id.todo_show, pendingIntent)
            val toTodoList: Intent = Intent()
            toTodoList.action = "app.miaodi.action.CLICK"
            toTodoList.setClass(context, TodoWidget::class.java)
            val pendingIntent1 = PendingIntent.getBroadcast(
                context, 0, toTodoList, PendingIntent.FLAG_IMMUTABLE
            )
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
        }
    }

    companion object {
        @JvmField
        val todoTextIds = intArrayOf(
            R.id.todo_text1, R.id.todo_text2, R.id.todo_text3,
            R.id.todo_text4
        )

        @JvmField
        val todoContainerIds = intArrayOf(
            R.id.todo_widget_text1, R.id.todo_widget_text2,
            R.id.todo_widget_text3, R.id.todo_widget_text4
        )
    }
}
