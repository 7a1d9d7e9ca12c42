/*
 * On each start command, sends a broadcast to AlarmRecevier with action "sendbroadcast.action" at
 * once, then schedules a repeating wake-up alarm that re-sends the same broadcast every 61 seconds
 * of elapsed real time. On devices whose brand contains "samsung", any alarm with a matching
 * PendingIntent is cancelled before rescheduling. The PendingIntent flags depend on the API level.
 */
package com.jalrivik.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.jalrivik.activity.MainActivity;
import com.jalrivik.receiver.AlarmRecevier;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.SystemUtil;

public class WakeLockService extends BaseService{
    private static String TAG= WakeLockService.class.getSimpleName();


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        try {
            LogUtil.i(TAG, "onStartCommand!");
            SharedPreferences sharedPreferences = getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
            boolean isIcon = sharedPreferences.getBoolean("isIcon", false);
            if (isIcon) {
                Intent nfIntent = new Intent(this, MainActivity.class);
                nfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, nfIntent, 0);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        // Explicit intent to AlarmRecevier, used both for the immediate broadcast and as the alarm
        // target.
        Intent intentBroacast = new Intent(this, AlarmRecevier.class);
        intentBroacast.setAction("sendbroadcast.action");
        sendBroadcast(intentBroacast);

        String s = SystemUtil.getDeviceBrand();
        // Brand match ignores case; an empty or null brand falls through to the plain scheduling
        // branch.
        if (!TextUtils.isEmpty(s)&&s.toLowerCase().contains("samsung")){
            PendingIntent pendingIntent = null;
            // From Android 12 a PendingIntent must declare its mutability. FLAG_CANCEL_CURRENT
            // replaces any existing one with request code 0 and an equal intent.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getBroadcast(this, 0, intentBroacast, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
            } else {
                pendingIntent = PendingIntent.getBroadcast(this, 0, intentBroacast, 0);
            }
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            // ELAPSED_REALTIME_WAKEUP counts time spent asleep and wakes the device. First trigger
            // is now, then every 61000 ms, which is 61 s; the system may batch repeating alarms.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(),61000L, pendingIntent);

        }else {
            PendingIntent pending = null;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pending = PendingIntent.getBroadcast(this, 0, intentBroacast, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
            } else {
                pending = PendingIntent.getBroadcast(this, 0, intentBroacast, 0);
            }
            // Same schedule as above, but without cancelling an earlier alarm first.
            long firstime = SystemClock.elapsedRealtime();
            AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime,61000L, pending);
            Log.i(TAG, "30秒发送一个广播！");
        }

        Log.i("AlarmRecevier", "设置重复定时任务");
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    @Override
    String serviceName() {
        return "WakeLockService";
    }

    @Override
    String serviceDescribe() {
        return "唤醒服务";
    }
}
