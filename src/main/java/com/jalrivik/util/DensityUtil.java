package com.jalrivik.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen sizes and dp/sp/px conversions.
 */
public class DensityUtil {

	/** 屏幕宽度(px) */
	public static int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 屏幕宽度(px) */
	public static int getScreenWidth(Context context) {
		return getWidth(context);
	}

	/** dp转px, rounded */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + (dpValue < 0 ? -0.5f : 0.5f));
	}

	/** px转dp, rounded */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static int dpToPx(Context context, float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	public static int pxToDp(Context context, float px) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return (int) (px / dm.density);
	}

	public static int spToPx(Context context, float sp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
	}

	/** Width in px of a drawable resource image as decoded for this screen. */
	public static int getImageWidth(Context context, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, options);
		return Math.max(options.outWidth, 0);
	}
}
