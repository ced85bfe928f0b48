package app.editor.fragment;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.notify.NotificationBuilder;

import cn.lantatra.libv.R;
import cn.lantatra.libv.view.ShortCutsActivity;

/**
 * Posts a notification that opens ShortCutsActivity and stays after being tapped.
 */
public class ShortcutNotification extends Notification {
    public static void showShortcutNotification(Context context) {
        PendingIntent pi;
        Intent intent = new Intent(context, ShortCutsActivity.class);
        pi = PendingIntent.getActivity(context, 0, intent, 0x10000000);

        NotificationManager notificationManager;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String title = context.getString(R.string.notification_text);

        NotificationBuilder builder;
        // Notification channels exist only from API 26. Creating channel "miad" again reuses the
        // existing channel rather than adding a second.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel1 = new NotificationChannel("miad", title, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel1);
            builder = new NotificationBuilder(context, "miad");
        } else {
            builder = new NotificationBuilder(context, null);
        }
        builder.notification.defaults = Notification.DEFAULT_SOUND;

        builder.notification.tickerText = NotificationBuilder.limitLength(title);
        builder.notification.icon = R.mipmap.arg;

        builder.notification.when = System.currentTimeMillis();
        builder.contentIntent = pi;
        builder.contentTitle = NotificationBuilder.limitLength(context.getString(R.string.libv));
        builder.contentText = NotificationBuilder.limitLength(context.getString(R.string.shortcut));
        // Auto-cancel off keeps the entry in the shade after the user taps it.
        builder.setAutoCancel(false);
        Notification notification = builder.build();


        // Posting is skipped if the system service or the built notification is null.
        if (notificationManager != null && notification != null) {
            // Fixed id 1: calling this again replaces the earlier notification instead of stacking
            // another.
            notificationManager.notify(1, notification);
        }

    }


}
