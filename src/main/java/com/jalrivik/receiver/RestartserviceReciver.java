/*
 * Starts WakeLockService through ServiceUtil on every broadcast it receives, without looking at
 * the intent's action or extras.
 */
package com.jalrivik.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jalrivik.service.ServiceUtil;
import com.jalrivik.service.WakeLockService;

public class RestartserviceReciver extends BroadcastReceiver {
    private static final String TAG = "RestartserviceReciver";

    @Override
    public void onReceive(Context context, Intent intent) {
        ServiceUtil.startService(context, new Intent(context, WakeLockService.class));
        Log.i(TAG,"哈哈！再启动服务！");
    }
}
