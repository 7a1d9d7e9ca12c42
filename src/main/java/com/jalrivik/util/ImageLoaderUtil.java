/*
 * Loads an image URL into an ImageView through Glide. The same resource is shown while loading and
 * on failure; loadRoundImage additionally crops the result into a circle.
 */
package com.jalrivik.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ImageLoaderUtil {

	public static void loadRoundImage(String imageurl, ImageView imageView, int defaultResourceId, Context context) {
		// defaultResourceId is both placeholder and error image; this adds a circle crop
		// over loadImage.
		Glide.with(context)
				.load(imageurl)
				.placeholder(defaultResourceId)
				.error(defaultResourceId)
				.bitmapTransform(new CropCircleTransformation(context))
				.into(imageView);
	}

	/**
	 * Glide.with(context) ties the request to that context's lifecycle.
	 */
	public static void loadImage(String imageurl, ImageView imageView, int defaultResourceId, Context context) {
		Glide.with(context)
				.load(imageurl)
				.placeholder(defaultResourceId)
				.error(defaultResourceId)
				.into(imageView);
	}

}
