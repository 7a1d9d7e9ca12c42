package com.jalrivik.util;

import android.os.Handler;

import com.hichip.sdk.HiChipSDK;

public class HiChipInitHelper {

	/**
	 * Set by the listener's callbacks; initSdk clears it until success is reported.
	 */
	public static boolean initialized = false;

	static int retryCount = 0;

	public static Handler handler = new HiChipMessageHandler();

	static public void  initSdk(){
		initialized = false;
		retryCount = 0;
		HiChipSDK.init(new HiChipInitListener());
	}

	public static void retryInitSdk() {
		if(!initialized){
			if (retryCount<=2) {
				// The listener's onFali counts each failure; the count is not reset here.
				HiChipSDK.init(new HiChipInitListener());
			}
		}
	}
};
