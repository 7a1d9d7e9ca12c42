/*
 * Static getters for the OS release, model and brand from Build, plus the telephony device
 * identifier.
 */
package com.jalrivik.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceInfo {
	public static String getOsVersion(){
		return android.os.Build.VERSION.RELEASE;
	}
	
	public static String getModel(){
		return android.os.Build.MODEL;
	}
	
	public static String getBrand(){
		return android.os.Build.BRAND;
	}
	
	//手机设备的唯一标识，GSM是IMEI，CDMA是MEID或IMEI；
	public static String getDeviceId2(Context context){
		// The ID comes straight from the TelephonyManager obtained through the given context.
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
}
