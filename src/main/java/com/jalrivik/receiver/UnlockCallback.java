/*
 * Reacts to a shake by stopping the shared scan, posting DelayedTask to restart it 3000 ms later,
 * and recording the time in seconds on the owner. When the UserLogin preference isYyy is set, it
 * also vibrates and resets the owner's shake fields. For a logged-in user whose SIM check passes
 * it calls unlockDoor, and a user who is not logged in gets a toast instead.
 */
package com.jalrivik.receiver;

import android.content.SharedPreferences;
import android.os.Handler;

import com.jalrivik.util.FriendHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ShakeDetector;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.VibratorHelper;

class UnlockCallback implements ShakeDetector.ShakeListener {
    final AlarmRecevier owner;

    UnlockCallback(AlarmRecevier receiver) {
        owner = receiver;
    }

    @Override
    public void onShake() {
        AlarmRecevier.bleHelper.stopScan();
        // new Handler() binds to the calling thread's Looper, so onShake must run on a thread that
        // has one.
        new Handler().postDelayed(new DelayedTask(this), 3000L);
        // The current time in whole seconds since the epoch, truncated to an int.
        owner.lastTriggerTime = (int)(System.currentTimeMillis() / 1000L);
        SharedPreferences sharedPreferences = owner.context.getSharedPreferences("UserLogin", 0);
        if(sharedPreferences.getBoolean("isYyy", false)) {
            owner.shakeTriggered = true;
            VibratorHelper.vibrate(owner.context);
            owner.shakeDelay = 500L;
            owner.shakeCount = 0;
            LogUtil.log(AlarmRecevier.TAG, "摇一摇");
            if(sharedPreferences.getBoolean("islogin", false)) {
                if (FriendHelper.checkSimMatches(owner.context)) {
                    owner.unlockDoor();
                }
            } else {
                ToastUtil.showToast(owner.context, "请登录帐号，再开门！");
            }
        }
    }
}
