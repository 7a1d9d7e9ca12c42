package com.jalrivik.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Loads a server image into an ImageView with Glide, showing the default image while loading and
 * on failure.
 */
public class ImageLoaderHelper {

	public static void displayImage2(String url, ImageView imageView, int defaultResId) {
		if (imageView == null) {
			return;
		}
		Glide.with(imageView.getContext())
				.load(url)
				.placeholder(defaultResId)
				.error(defaultResId)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(imageView);
	}
}
