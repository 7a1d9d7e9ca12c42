/*
 * Starts WakeLockService through ServiceUtil on the boot-completed broadcast or on either of two
 * custom actions that restart the service after it was destroyed or stopped. Any other action, or
 * a null intent, does nothing.
 */
package com.jalrivik.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jalrivik.service.ServiceUtil;
import com.jalrivik.service.WakeLockService;

/**
 * 开机后启动的 service
 *
 */
public class PhoneReceiver extends BroadcastReceiver {
    private static String TAG = "PhoneReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Guards the getAction calls below against a null intent.
        if (intent == null) return;
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            //开机启动
            startMyService(context);
            Log.i(TAG, "开机监听启动服务！!");
        } else if ("android.intent.relodingservice".equals(intent.getAction())) {
            //ondestroy 异常被销毁后重新启动
            startMyService(context);
            Log.i(TAG, "ondestroy重新启动服务！!");
        } else if ("android.intent.restartservice".equals(intent.getAction())) {
            //stopservice 主动销毁后启动
            startMyService(context);
            Log.i(TAG, "stopservice重新启动服务");
        }
    }


    private void startMyService(Context context) {
        ServiceUtil.startService(context, new Intent(context,WakeLockService.class));
    }

}
