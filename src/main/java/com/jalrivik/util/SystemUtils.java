package com.jalrivik.util;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

/**
 * 沉浸式状态栏下，标题栏让出状态栏的高度。
 */
public class SystemUtils {

	public static void setStatusHeight(Context context, View view) {
		if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return;
		}
		int statusHeight = getStatusHeight(context);
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp != null && lp.height > 0) {
			lp.height += statusHeight;
			view.setLayoutParams(lp);
		}
		view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusHeight, view.getPaddingRight(),
				view.getPaddingBottom());
	}

	private static int getStatusHeight(Context context) {
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}
}
