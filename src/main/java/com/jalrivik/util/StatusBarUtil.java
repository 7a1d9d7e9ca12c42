package com.jalrivik.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar handling for the full-screen pages (splash, login) and the full-screen dialogs.
 */
public class StatusBarUtil {

	/** 透明状态栏; the content root, once set, keeps clear of the bar. */
	public static void setTranslucent(Activity activity) {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		if (content != null && content.getChildCount() > 0) {
			View root = content.getChildAt(0);
			root.setFitsSystemWindows(true);
			if (root instanceof ViewGroup) {
				((ViewGroup) root).setClipToPadding(true);
			}
		}
	}

	/** Lays the dialog over the whole screen, under a translucent status bar like the activity's. */
	public static void setPromptWin(Activity activity, Dialog dialog) {
		Window window = dialog.getWindow();
		if (window == null) {
			return;
		}
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = activity.getResources().getDisplayMetrics().widthPixels;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
	}
}
