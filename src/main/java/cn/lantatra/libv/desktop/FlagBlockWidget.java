/*
 * Home-screen widget that shows the string saved under "flag_block" in the "libvSettings"
 * preferences. onReceive handles the update broadcast by asking the manager for every placed
 * instance of this provider and passing those ids to onUpdate. onUpdate writes the stored text
 * into one shared RemoteViews and pushes it to each id, so all instances show the same text.
 */
package cn.lantatra.libv.desktop;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import cn.lantatra.libv.R;

/**
 * Implementation of App Widget functionality.
 */
public class FlagBlockWidget extends AppWidgetProvider {

    /**
     * Static and created lazily on the first update, then reused for every widget id and every
     * later update.
     */
    public static RemoteViews widgetViews;

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName appWidgetComponentName = new ComponentName(context, FlagBlockWidget.class);
            // Ids come from the manager, not from the intent extras, so every placed instance is
            // refreshed.
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(appWidgetComponentName);
            onUpdate(context, appWidgetManager, appWidgetIds);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int id : appWidgetIds) {

            if (widgetViews == null) {
                widgetViews = new RemoteViews(context.getPackageName(), R.layout.flag_block_widget);
            }

            final SharedPreferences sharedPreferences = context.getSharedPreferences("libvSettings", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editPref = sharedPreferences.edit();

            // A missing key yields the "" default, so an unset flag shows an empty widget.
            final String string = sharedPreferences.getString("flag_block", "");

            // A null value also falls back to empty text.
            if (string != null) {
                widgetViews.setTextViewText(R.id.txtFlag, string);
            } else {
                widgetViews.setTextViewText(R.id.txtFlag, "");
            }

            appWidgetManager.updateAppWidget(id, widgetViews);
        }
    }
}
