/*
 * Base for Android services that run in the foreground on Android 8.0 and later. On create and on
 * every start command it registers a notification channel and posts a foreground notification,
 * both built from the subclass's serviceName and serviceDescribe. On destroy it drops foreground
 * state. Below Android 8.0 no channel or notification is made.
 */
package com.jalrivik.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import com.jalrivik.util.LogUtil;

public abstract class BaseService extends Service
{
    /**
     * Id given to startForeground; it must be non-zero, and reusing it on each start replaces the
     * shown notification rather than adding one.
     */
    int notifyID = 1;

    @Override
    public void onCreate()
    {
        super.onCreate();
        LogUtil.i(getClass().getSimpleName(), "onCreate!");
        createNotificationChannel();
    }

    private void createNotificationChannel()
    {
        // Android 8.0 及以上以前台服务方式运行
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // serviceName serves as both the channel id and the notification title, so it must
            // return the same value on every call.
            String channelID = serviceName();
            String describe = serviceDescribe();
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(channelID, "示例公司", importance);
            notificationChannel.setDescription(describe);//描述
            //关闭通知灯
            notificationChannel.enableLights(false);
            //通知灯颜色
            notificationChannel.setLightColor(Color.RED);
            //关闭震动功能
            notificationChannel.enableVibration(false);
            //震动的模式
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(notificationChannel);
            String notificationChannelId = serviceName();// 通知渠道的id
            Notification notification = new Notification.Builder(this).setContentTitle(serviceName())//标题
                    .setContentText(serviceDescribe())//描述
                    .setChannelId(notificationChannelId).build();
            startForeground(notifyID, notification);
        }
    }

    /**
     * Package-private abstract, so subclasses must live in this package.
     */
    abstract String serviceName();

    abstract String serviceDescribe();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Runs again on each start request; re-registering a channel with an existing id does not
        // duplicate it.
        createNotificationChannel();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        LogUtil.i(getClass().getSimpleName(), "onDestroy!");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // Passing true also removes the foreground notification.
            stopForeground(true);
        }
    }
}
