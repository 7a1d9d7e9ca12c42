/*
 * Foreground service that shows a notification while it runs and, when destroyed, starts
 * WakeLockService again through ServiceUtil.
 */
package com.jalrivik.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.jalrivik.util.NotificationUtil;

public class Protectservice extends Service {
    private static final String TAG = "Protectservice";


    String id = "channel_001";
    String name = "name";

    Notification notification;

    public Protectservice() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notification = NotificationUtil.getNotification(this);
        if (notification != null) {
            startForeground(1, notification);
        }
    }

    @Override
    public void onDestroy() {
        // The restart is requested before super.onDestroy, after the notification is removed.
        NotificationUtil.stopNotification(this);
        Intent i = new Intent(this, WakeLockService.class);
        Log.i(TAG, "保护服务启动服务！!");
        ServiceUtil.startService(this, i);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
