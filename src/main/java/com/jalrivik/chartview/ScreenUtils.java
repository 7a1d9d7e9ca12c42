package com.jalrivik.chartview;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, for the chart views.
 */
public class ScreenUtils {

	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}
}
