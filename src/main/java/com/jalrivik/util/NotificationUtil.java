/*
 * Builds Notification objects for callers to post or hand to a service. On API 26 and above, each
 * builder first registers a high-importance channel under the fixed id. It then builds with
 * Notification.Builder tied to that channel and also stores the result in the static notification
 * field, which every call overwrites. Below API 26 the plain builder returns null, while the tap
 * variant falls back to NotificationCompat.
 */
package com.jalrivik.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.jalrivik.activity.R;

public class NotificationUtil {

    private static NotificationManager notificationManager;
    private static NotificationChannel mChannel;
    private static Notification notification;
    private static String id = "channel_001";
    private static String name = "name";

    public static Notification getNotification(Context mContext, String title, String text) {
        int smallIcon;
        // The small icon depends on HttpUtil.url_server: the one address compared here gets the
        // _ilu icon, and every other value gets the _x icon.
        if (HttpUtil.url_server.equals("https://server.example:8443")) {
            smallIcon = R.mipmap.jalrivik_icon_ilu;
        } else {
            smallIcon = R.mipmap.jalrivik_icon_x;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Registering an existing channel id again creates no second channel and does not
            // change that channel's importance, so doing it on every build is harmless.
            NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
            notifyManager.createNotificationChannel(channel);
            Notification.Builder builder = new Notification.Builder(mContext).setChannelId(id)
                    .setContentTitle(title)
                    .setContentText(text).setAutoCancel(true)
                    .setSmallIcon(smallIcon);
            notification = builder.build();
            return notification;
        }
        // Below API 26 nothing is built, so callers get null.
        return null;
    }


    public static Notification getNotificationClick(Context context, String title, String content, PendingIntent pi){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
            Notification.Builder builder = new Notification.Builder(context).setChannelId(id)
                    .setContentTitle(title)
                    .setContentText(content).setAutoCancel(true)
                    .setContentIntent(pi)
                    .setSmallIcon(R.mipmap.jalrivik_icon_x);
            notification = builder.build();
            return notification;
        }
        // setOngoing keeps the notification from being swiped away, while setAutoCancel still
        // removes it when tapped; setChannelId has no effect on these versions.
        notification = new NotificationCompat.Builder(context).setContentTitle(title).setContentText(content)
                .setSmallIcon(R.mipmap.jalrivik_icon_x).setOngoing(true).setAutoCancel(true)
                .setContentIntent(pi).setChannelId(id)
                .build();
        return notification;
    }


    public static Notification getNotification(Context mContext) {
        return null;
    }

    public static void stopNotification(Service service) {
    }
}
