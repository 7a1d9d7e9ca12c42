/*
 * Vibrates once, using a system Vibrator that is fetched from the first caller's context and then
 * cached.
 */
package com.jalrivik.util;

import android.app.Service;
import android.content.Context;
import android.os.Vibrator;

/**
 * 震动
 */
public class VibratorUtil {

    private static Vibrator vibrator = null;

    private static void initVibrator(Context context){
        vibrator=(Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
    }

    //开始震动
    public static void startVibrator(Context context){

        if(vibrator==null) initVibrator(context);

        // Waits 500 ms, then vibrates 500 ms; -1 means no repeat.
        long[] pattern = {500, 500};
        vibrator.vibrate(pattern, -1);
    }


}
