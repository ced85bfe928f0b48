/*
 * Home-screen widget provider that draws a background image from the file path in preference
 * "board_bg" and a text from "flag_block", both read from "libvSettings". Tapping the info block
 * sends an explicit "app.miaodi.action.CLICK" broadcast back to this provider, and onReceive
 * answers it by opening BoardConfigActivity. onReceive also redraws every instance of the provider
 * when an update broadcast arrives.
 */
package cn.lantatra.libv.appWidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.widget.RemoteViews
import cn.lantatra.libv.R
import cn.lantatra.libv.appWidget.config.BoardConfigActivity
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import util.AppContextHolder

class BoardWidget : AppWidgetProvider() {
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // A single RemoteViews is shared by all ids, so each iteration builds on what earlier ones
        // set.
        val remoteViews: RemoteViews = RemoteViews(
            context.packageName,
            R.layout.board_widget
        )
        for (appWidgetId in appWidgetIds) {
            // Preferences are reread for each id but hold the same values, so every instance shows
            // the same board.
            val s = context.getSharedPreferences("libvSettings", Context.MODE_PRIVATE)
            val editor = s.edit()
            var t = s.getString("flag_block", "")
            if (t == null) t = ""
            var u = s.getString("board_bg", "")
            if (u == null) u = ""
            // An empty or missing path makes FileInputStream throw FileNotFoundException; the
            // catch skips the image, and the text and click handler are still applied.
            val file: File = File(u)
            try {
                val inputStream: FileInputStream = FileInputStream(file)
                // use closes the stream once decoding finishes.
                remoteViews.setImageViewBitmap(
                    R.id.board_bg,
                    AppContextHolder.toWidgetBitmap(inputStream.use { BitmapFactory.decodeStream(it) })
                )
                // Pushes the image right away; the update at the end of the loop sends it again
                // together with the click handler and the text.
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
            val btnClick: Intent = Intent()
            btnClick.action = "app.miaodi.action.CLICK"
            btnClick.setClass(context, BoardWidget::class.java)
            // Request code 0 and an identical intent give every instance the same PendingIntent.
            val pendingIntent: PendingIntent = PendingIntent.getBroadcast(
                context, 0, btnClick, PendingIntent.FLAG_IMMUTABLE
            )
            remoteViews.setOnClickPendingIntent(R.id.board_info_block, pendingIntent)
            // Text is set only when it is non-empty; otherwise the layout's own text stays.
            if ("" != t) {
                remoteViews.setTextViewText(R.id.flag_block, t)
            }
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // super.onReceive already routes ACTION_APPWIDGET_UPDATE to onUpdate with the broadcast's
        // ids; the branch below then redraws every instance of this provider.
        super.onReceive(context, intent)
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE
            == intent.action
        ) {
            val appWidgetManager: AppWidgetManager =
                AppWidgetManager.getInstance(context)
            val componentName: ComponentName =
                ComponentName(context, BoardWidget::class.java)
            val appWidgetIds: IntArray = appWidgetManager.getAppWidgetIds(componentName)
            onUpdate(context, appWidgetManager, appWidgetIds)
        } else if ("app.miaodi.action.CLICK" == intent.action) {
            val intent: Intent = Intent(context, BoardConfigActivity::class.java);
            // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context has no activity task,
            // and startActivity without it throws.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
