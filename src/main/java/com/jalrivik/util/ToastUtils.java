package com.jalrivik.util;

import android.content.Context;

/**
 * Toast 提示：与 ToastUtil.MyToast 相同，空文字不显示。
 */
public class ToastUtils {

	public static void showToast(Context context, String text) {
		ToastUtil.MyToast(context, text);
	}
}
