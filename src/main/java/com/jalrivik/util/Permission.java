package com.jalrivik.util;

import android.Manifest;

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
	}
}
