/*
 * Renders a home-screen widget that lists the user's flag entries as numbered lines, with a punch
 * button whose label shows whether today's punch is done. onUpdate lazily opens a shared MarkStore
 * and requests the "flag" entries, which arrive in onDataLoaded and are written into the same
 * static RemoteViews. It then wires three click targets and pushes the views to each widget id.
 * Tapping the list sends a private update action, and onReceive turns it back into onUpdate for
 * every instance of this provider. PunchServer sends the same broadcast once a punch begins.
 */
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
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import cn.bmob.v3.BmobUser;
import cn.lantatra.libv.MainActivity;
import cn.lantatra.libv.R;
import cn.lantatra.libv.bean.LibvUser;
import cn.lantatra.libv.bean.MarkDate;

import org.jetbrains.annotations.NotNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FlagWidget extends AppWidgetProvider implements ExportCallback {

    /**
     * Static so it outlives the short-lived provider objects Android creates for each broadcast.
     * Its callback stays the instance that first created it, which still writes into the static
     * views.
     */
    public static JsBridge helper;
    /**
     * One RemoteViews shared by all widget ids and by onDataLoaded. It is built from widget_layout
     * on the first update.
     */
    public static RemoteViews views;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (helper == null) {
            helper = new MarkStore(this);
            helper.open(context);
        }
        for (int wid : appWidgetIds) {
            if (views == null) {
                views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
            }
            // Requests the "flag" entries once per widget id. The results come back through
            // onDataLoaded.
            helper.loadAll("flag", 0);
            //指定更新动作
            Intent intentUpdata = new Intent("android.flagwidget.action.APPWIDGET_UPDATE").setClass(context, FlagWidget.class);
            //通过Intent和PendingIntent桥梁将窗口小部件的View控件和广播接收器关联在一起
            PendingIntent pendingIntentUpdata = PendingIntent.getBroadcast(
                    context,
                    0,
                    intentUpdata, PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.text_flag, pendingIntentUpdata);
            Intent intentApp = new Intent(context, MainActivity.class);
            PendingIntent pendingIntentApp = PendingIntent.getActivity(
                    context,
                    0,
                    intentApp, PendingIntent.FLAG_IMMUTABLE);
            // Tapping btn_punch opens MainActivity.
            views.setOnClickPendingIntent(R.id.btn_punch,pendingIntentApp);
            Intent intentPunch = new Intent(context, PunchServer.class);
            PendingIntent pendingIntentPunch = PendingIntent.getService(
                    context,
                    0,
                    intentPunch, PendingIntent.FLAG_IMMUTABLE);
            // Tapping btn_flag_clock starts PunchServer, which submits today's punch.
            views.setOnClickPendingIntent(R.id.btn_flag_clock,pendingIntentPunch);
            SharedPreferences preferences = context.getSharedPreferences("libvSettings", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // The locally stored "punch_s" value is the fallback. When there is a login session,
            // the user's server punch time replaces it, even if that time is null.
            String lastPunch = preferences.getString("punch_s","");
            String datePun = "";
            if (lastPunch != null) {
                datePun = lastPunch;
            }
            if(BmobUser.isLogin()){
                LibvUser libvUser = BmobUser.getCurrentUser(LibvUser.class);
                datePun = libvUser.getPunchTime();
            }
            // Done means the stored text equals today's date in yyyy-MM-dd form. A null value, or
            // a value that carries a time part, shows the normal punch label instead.
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String currentDate = sDateFormat.format(new Date());
            if (datePun != null && currentDate.contentEquals(datePun)) {
                views.setTextViewText(R.id.btn_flag_clock,context.getString(R.string.punch_success));
            }else {
                views.setTextViewText(R.id.btn_flag_clock,context.getString(R.string.app_button_punch));
            }
            appWidgetManager.updateAppWidget(wid, views);
        }
    }

    @Override
    public void onCharaLoaded(@NotNull List<MarkDate> markDates, int type) {
    }

    @Override
    public void onDataLoaded(@NotNull List<MarkDate> markDates, int type) {
        StringBuilder content = new StringBuilder();
        // Entries are numbered from 1 in list order, one per line. For example, entries "read" and
        // "run" become "1.read\n2.run\n".
        int num = 1;
        for (MarkDate date : markDates) {
            content.append(num).append(".").append(date.getContent()).append("\n");
            num++;
        }
        // An empty result leaves whatever text the widget already showed.
        if (markDates.size() != 0){
            views.setTextViewText(R.id.text_flag, content.toString());
        }
    }

    @Override
    public void notifyUpdate(boolean isLogin, String name, String qq, int state) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass dispatches the standard widget broadcasts first. The custom action is
        // then handled by refreshing every instance of this provider.
        super.onReceive(context, intent);
        if ("android.flagwidget.action.APPWIDGET_UPDATE".equals(intent.getAction())) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName componentName = new ComponentName(context, FlagWidget.class);
            int[] wIds = appWidgetManager.getAppWidgetIds(componentName);
            this.onUpdate(context, appWidgetManager, wIds);
        }
    }
}
