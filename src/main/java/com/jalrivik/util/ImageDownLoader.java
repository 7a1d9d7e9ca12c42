package com.jalrivik.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows a server image in an ImageView through the app's universal-image-loader (set up by
 * BaseApplication.initImageLoader), with a placeholder while loading and on failure.
 */
public class ImageDownLoader {

	public static void showLocationImage(Context context, String url, ImageView imageView, int defaultResId) {
		showLocationImage(url, imageView, defaultResId);
	}

	public static void showLocationImage(String url, ImageView imageView, int defaultResId) {
		if (imageView == null) {
			return;
		}
		ImageLoader loader = ImageLoader.getInstance();
		if (url == null || url.length() == 0 || !loader.isInited()) {
			imageView.setImageResource(defaultResId);
			return;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultResId)
				.showImageForEmptyUri(defaultResId)
				.showImageOnFail(defaultResId)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		loader.displayImage(url, imageView, options);
	}
}
