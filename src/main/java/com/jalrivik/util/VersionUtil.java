package com.jalrivik.util;

import android.content.Context;

import com.jalrivik.model.ModelCallBack;
import com.jalrivik.model.ModelException;

/**
 * 版本检查
 */
public class VersionUtil {

	/**
	 * 服务器版本 version 高于已安装版本时回调 onResponse，否则 onFail。
	 */
	public static void isUpdateApk(String version, Context context, ModelCallBack<Void> callBack) {
		if (AppVersion.isUpdateAvailable(version, context)) {
			callBack.onResponse(null);
		} else {
			callBack.onFail(new ModelException("已是最新版本"));
		}
	}
}
