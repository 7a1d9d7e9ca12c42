package com.jalrivik.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide loading of server images: plain, or cropped to a circle (head images).
 */
public class GlideUtil {

	public static void showImage(String url, ImageView imageView, int defaultResId, Context context) {
		Glide.with(context)
				.load(url)
				.placeholder(defaultResId)
				.error(defaultResId)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(imageView);
	}

	public static void showCircleImage(String url, ImageView imageView, int defaultResId, Context context) {
		Glide.with(context)
				.load(url)
				.placeholder(defaultResId)
				.error(defaultResId)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.transform(new CircleTransform(context))
				.into(imageView);
	}

	/** Centre square of the image, drawn as a circle. */
	static class CircleTransform extends BitmapTransformation {

		CircleTransform(Context context) {
			super(context);
		}

		@Override
		protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
			int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
			int x = (toTransform.getWidth() - size) / 2;
			int y = (toTransform.getHeight() - size) / 2;
			Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);
			Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
			if (result == null) {
				result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			}
			Canvas canvas = new Canvas(result);
			Paint paint = new Paint();
			paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
			paint.setAntiAlias(true);
			float r = size / 2f;
			canvas.drawCircle(r, r, r, paint);
			return result;
		}

		@Override
		public String getId() {
			return "com.jalrivik.util.GlideUtil.CircleTransform";
		}
	}
}
