package com.jalrivik.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.e_2;

public class ImageLoaderUtil {

	public static void loadRoundImage(String imageurl, ImageView imageView, int defaultResourceId, Context context) {
		// defaultResourceId is passed to both a(int) and b(int); this adds one a_2 transformation
		// over loadImage.
		e_2.b(context)
				.a(imageurl)
				.a(defaultResourceId)
				.b(defaultResourceId)
				.a(new com.bumptech.glide.load.g[]{new b.a.a.a.a_2(context)})
				.a(imageView);
	}

	public static void loadImage(String imageurl, ImageView imageView, int defaultResourceId, Context context) {
		// Same chain as loadRoundImage without the transformation array.
		e_2.b(context)
				.a(imageurl)
				.a(defaultResourceId)
				.b(defaultResourceId)
				.a(imageView);
	}

}
