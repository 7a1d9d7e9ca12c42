/*
 * Vibrates once, using a Vibrator service fetched from the first context passed in and then
 * cached.
 */
package com.jalrivik.util;

import android.content.Context;
import android.os.Vibrator;

public class VibratorHelper {

	static private Vibrator vibrator = null;
	static private void initVibrator(Context context) {
		vibrator =  (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public static void vibrate(Context context) {
		if (vibrator==null) {
			initVibrator(context);
		}
		long[] pattern = {500,500};   // 停止 开启
		// Repeat index -1 plays the pattern once without looping.
		vibrator.vibrate(pattern, -1);
	}

}
