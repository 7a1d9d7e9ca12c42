package com.jalrivik.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Image loading for lists: loadImage decodes local files (or downloads addresses) on a small
 * thread pool, newest request first (LIFO) or in order (FIFO), with a memory cache; the static
 * loadCommodityImage goes through Glide.
 */
public class ImageLoader {

	public enum Type {
		FIFO, LIFO
	}

	private static ImageLoader instance;

	private final LruCache<String, Bitmap> cache;
	private final ThreadPoolExecutor pool;
	private final Handler uiHandler = new Handler(Looper.getMainLooper());

	private ImageLoader(int threadCount, final Type type) {
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		cache = new LruCache<String, Bitmap>(maxMemory / 8) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
		LinkedBlockingDeque<Runnable> queue = new LinkedBlockingDeque<Runnable>() {
			@Override
			public boolean offer(Runnable r) {
				return type == Type.LIFO ? super.offerFirst(r) : super.offerLast(r);
			}
		};
		pool = new ThreadPoolExecutor(threadCount, threadCount, 30, TimeUnit.SECONDS, queue);
	}

	/** One loader for the app; the first call's thread count and order are kept. */
	public static synchronized ImageLoader getInstance(int threadCount, Type type) {
		if (instance == null) {
			instance = new ImageLoader(Math.max(threadCount, 1), type);
		}
		return instance;
	}

	/** Shows the image at path (a file path or an http address) in imageView. */
	public void loadImage(final String path, final ImageView imageView) {
		if (path == null || imageView == null) {
			return;
		}
		imageView.setTag(path);
		Bitmap cached = cache.get(path);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		final int reqWidth = imageView.getWidth() > 0 ? imageView.getWidth() : imageView.getResources().getDisplayMetrics().widthPixels;
		final int reqHeight = imageView.getHeight() > 0 ? imageView.getHeight() : imageView.getResources().getDisplayMetrics().heightPixels;
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(path, reqWidth, reqHeight);
				if (bitmap == null) {
					return;
				}
				cache.put(path, bitmap);
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						// the view may have been reused for another row meanwhile
						if (path.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/** Glide load of url into imageView; defaultResId (0 for none) while loading and on failure. */
	public static void loadCommodityImage(Context context, int defaultResId, String url, ImageView imageView) {
		if (defaultResId != 0) {
			Glide.with(context).load(url).placeholder(defaultResId).error(defaultResId)
					.diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
		} else {
			Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
		}
	}

	private static Bitmap decode(String path, int reqWidth, int reqHeight) {
		if (path.startsWith("http://") || path.startsWith("https://")) {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(path).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(30000);
				InputStream in = conn.getInputStream();
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				return bitmap;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
