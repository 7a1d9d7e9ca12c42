package com.jalrivik.util;

import android.Manifest;
import android.os.Build;

/**
 * 运行时权限分组
 */
public final class Permission {

	private Permission() {
	}

	public static final class Group {

		/** 存储 */
		public static final String[] STORAGE = new String[]{
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE};

		/** 定位 */
		public static final String[] LOCATION = new String[]{
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION};

		/** 电话（读取 SIM 卡信息、拨号） */
		public static final String[] PHONE = new String[]{
				Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.CALL_PHONE};

		/** Android 10 起只需读取手机状态 */
		public static final String[] PHONE_ANDROID10 = new String[]{
				Manifest.permission.READ_PHONE_STATE};

		/** 蓝牙：Android 12 起扫描、连接各需权限，且都要定位 */
		private static String[] ble() {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				return new String[]{
						Manifest.permission.BLUETOOTH_SCAN,
						Manifest.permission.BLUETOOTH_CONNECT,
						Manifest.permission.ACCESS_COARSE_LOCATION,
						Manifest.permission.ACCESS_FINE_LOCATION};
			}
			return LOCATION;
		}

		private static String[] join(String[]... groups) {
			java.util.LinkedHashSet<String> all = new java.util.LinkedHashSet<>();
			for (String[] g : groups) {
				java.util.Collections.addAll(all, g);
			}
			return all.toArray(new String[0]);
		}

		/** 功能所需权限：BLE 开门/发卡；BLE_IMEI 开门并核对绑定的 SIM；MANAGER_PERSON、ET_MANAGE 管理员现场操作（蓝牙、定位、存储、拍照） */
		public static String[] needPermission(String function) {
			switch (function) {
				case "BLE":
					return ble();
				case "BLE_IMEI":
					return join(ble(), PHONE_ANDROID10);
				case "MANAGER_PERSON":
				case "ET_MANAGE":
					return join(ble(), STORAGE, new String[]{Manifest.permission.CAMERA});
				default:
					return null;
			}
		}
	}
}
