package com.jalrivik.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * 网络状态工具类
 */
public class NetWorkHelper {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 当前网络类型：WIFI、2G、3G、4G、MOBILE，无网络时为 ""。
	 */
	public static String getNetType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		switch (info.getSubtype()) {
			case android.telephony.TelephonyManager.NETWORK_TYPE_GPRS:
			case android.telephony.TelephonyManager.NETWORK_TYPE_EDGE:
			case android.telephony.TelephonyManager.NETWORK_TYPE_CDMA:
				return "2G";
			case android.telephony.TelephonyManager.NETWORK_TYPE_UMTS:
			case android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA:
			case android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0:
				return "3G";
			case android.telephony.TelephonyManager.NETWORK_TYPE_LTE:
				return "4G";
			default:
				return "MOBILE";
		}
	}

	/**
	 * 手机 WIFI 的 MAC 地址，取不到时为 ""。
	 */
	public static String getLocalMacAddressFromWifiInfo(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
			if (info != null && info.getMacAddress() != null) {
				return info.getMacAddress();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
