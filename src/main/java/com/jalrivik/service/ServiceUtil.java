package com.jalrivik.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jalrivik.util.LogUtil;

/**
 * 启动服务
 */
public class ServiceUtil {

	/**
	 * 启动会转为前台运行的服务（Android 8.0 起须用 startForegroundService）。
	 * type：0 扫描/蓝牙服务，1 下载服务；两者启动方式相同，只用于日志。
	 */
	public static void setMyService(Context context, Intent intent, int type) {
		LogUtil.i("ServiceUtil", "start service type=" + type + " " + intent.getComponent());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			context.startForegroundService(intent);
		} else {
			context.startService(intent);
		}
	}

	/**
	 * 启动服务；这些服务（BaseService 等）创建时都转为前台运行。
	 */
	public static void startService(Context context, Intent intent) {
		setMyService(context, intent, 0);
	}
}
