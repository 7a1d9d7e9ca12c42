/*
 * Makes the status bar translucent from KitKat on and pads the first content child below the
 * system bars.
 */
package com.jalrivik.util;

import android.app.Activity;
import android.os.Build;
import android.view.ViewGroup;
import android.view.WindowManager;

public class StatusBarHelper {
	// 设置状态栏透明，内容布局适配系统窗口
	public static void setTranslucentStatusBar(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			activity.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			// The content view must already hold a child layout.
			ViewGroup decorViewGroup = (ViewGroup) ((ViewGroup) activity
					.findViewById(android.R.id.content)).getChildAt(0);
			decorViewGroup.setFitsSystemWindows(true);
			decorViewGroup.setClipToPadding(true);
		}
	}
}
