/*
 * Widget that shows a quote fetched over HTTP. Each update builds, for each instance, a GET
 * request to quoteUrl and a ResponseHandler carrying the shared RemoteViews, the manager and that
 * instance's id, then runs the call on an HttpCallThread. A refresh button broadcasts
 * "app.miaodi.action.REFRESH", which onReceive handles like an update.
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
import com.squareup.picasso.HttpCallThread
import http.HttpClientProvider
import network.ResponseHandler
import okhttp3.Call
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

class SaidWidget : AppWidgetProvider() {
    companion object {
        /** The quote server's address: setting "said_url" of libvSettings, the code's own URL by default. */
        @JvmStatic
        fun quoteUrl(context: Context): String =
            context.getSharedPreferences("libvSettings", Context.MODE_PRIVATE)
                .getString("said_url", "https://api.quotes.example/said/one")!!
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // super.onReceive has already dispatched this action to onUpdate with the broadcast's ids,
        // so the instances get a second fetch.
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE == intent.action) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val componentName = ComponentName(context, SaidWidget::class.java)
            val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
            onUpdate(context, appWidgetManager, appWidgetIds)
        } else if ("app.miaodi.action.REFRESH" == intent.action) {
            // The refresh button fetches a new quote for every instance.
            val appWidgetManager = AppWidgetManager.getInstance(context)
            onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(ComponentName(context, SaidWidget::class.java)))
        }
    }

    /**
     * The parameters are nullable here, and the !! throws a NullPointerException if the framework
     * passes null.
     */
    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray?) {
        val remoteViews = RemoteViews(context!!.packageName, R.layout.said_widget)
        for (appWidgetId in appWidgetIds!!) {
            // A fresh three-slot array is given to each instance's handler as its texts.
            val arr = arrayOfNulls<String>(3)
            val updateUiHandler = ResponseHandler(0)
            updateUiHandler.texts = arr; updateUiHandler.remoteViews = remoteViews
            updateUiHandler.widgetManager = appWidgetManager
            // The handler gets this id so its response is applied to the right instance.
            updateUiHandler.widgetId = appWidgetId
            val client: OkHttpClient = HttpClientProvider.getClient()
            val requestBody: RequestBody = FormBody.Builder().build()
            // Request.Builder defaults to GET, so no body is sent.
            val request: Request = Request.Builder().url(quoteUrl(context)).build()
            val call: Call = client.newCall(request)
            // The call runs on a separately started thread, so the update pushed below does not
            // wait for the quote.
            HttpCallThread(call, updateUiHandler, 26).start()
            val btnClick: Intent = Intent()
            btnClick.action = "app.miaodi.action.REFRESH"
            btnClick.setClass(context, SaidWidget::class.java)
            // Request code 0 and an identical intent give every instance the same refresh
            // PendingIntent.
            val pendingIntent = PendingIntent.getBroadcast(
                context, 0, btnClick, PendingIntent.FLAG_IMMUTABLE
            )
            remoteViews.setOnClickPendingIntent(R.id.saidRefresh, pendingIntent)
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
        }
    }
}
