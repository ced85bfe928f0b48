/*
 * Posts a notification that opens ShortCutsActivity when tapped. On API 26 and above it first
 * creates the "miad" channel, which the platform needs before posting to it; older versions build
 * without a channel id. The id stays 1, so each call replaces the notification already shown
 * instead of adding another.
 */
package app.editor.fragment;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import cn.lantatra.libv.R;
import cn.lantatra.libv.view.ShortCutsActivity;

public class ShortcutNotification extends Notification {
    public static void showShortcutNotification(Context context) {
        PendingIntent pi;
        Intent intent = new Intent(context, ShortCutsActivity.class);
        // FLAG_IMMUTABLE stops the receiver from filling in the wrapped intent.
        pi = PendingIntent.getActivity(context, 0, intent, 0x10000000 | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String title = context.getString(R.string.notification_text);

        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel1 = new NotificationChannel("miad", title, NotificationManager.IMPORTANCE_DEFAULT);
            // Creating a channel with an existing id does not make a second one, so repeated calls
            // leave one "miad" channel.
            notificationManager.createNotificationChannel(channel1);
            builder = new NotificationCompat.Builder(context, "miad");
        } else {
            builder = new NotificationCompat.Builder(context, (String) null);
        }
        builder.setDefaults(Notification.DEFAULT_SOUND);

        builder.setTicker(title);
        builder.setSmallIcon(R.mipmap.arg);

        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(pi);
        builder.setContentTitle(context.getString(R.string.libv));
        builder.setContentText(context.getString(R.string.shortcut));
        // Turning auto-cancel off keeps the notification on screen after it is tapped.
        builder.setAutoCancel(false);
        Notification notification = builder.build();


        if (notificationManager != null && notification != null) {
            notificationManager.notify(1, notification);
        }

    }


}
