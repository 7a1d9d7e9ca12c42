package com.jalrivik.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bitmap helpers: compress, scale, rotate, save, and the Base64 form the head image is kept in.
 */
public class BitmapUtil {

	/** Lowers the JPEG quality until the image fits in maxKb kilobytes (quality not below 10). */
	public static Bitmap zipBitmap(Bitmap image, int maxKb) {
		if (image == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		while (baos.toByteArray().length / 1024 > maxKb && quality > 10) {
			baos.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		if (quality == 100) {
			return image;
		}
		ByteArrayInputStream in = new ByteArrayInputStream(baos.toByteArray());
		Bitmap zipped = BitmapFactory.decodeStream(in, null, null);
		return zipped != null ? zipped : image;
	}

	/** Base64 text (as kept in the "headicon" setting) to a bitmap; null when it is not an image. */
	public static Bitmap convertStringToIcon(String st) {
		try {
			byte[] bytes = Base64.decode(st, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** A bitmap as Base64 PNG text. */
	public static String convertIconToString(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	}

	public static Drawable BitmapToDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	/** Writes the bitmap as JPEG (quality 100) into file; false when it could not be written. */
	public static boolean saveBitmapFile(Bitmap bitmap, File file) {
		if (bitmap == null || file == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** The picture behind a content or file Uri; options may be null. */
	public static Bitmap getPicFromUri(Uri uri, BitmapFactory.Options options, Context context) {
		if (uri == null) {
			return null;
		}
		InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			return BitmapFactory.decodeStream(in, null, options);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** Draws a view (measured and laid out at its wrapped size) into a bitmap, as used for map markers. */
	public static Bitmap getViewBitmap(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int w = Math.max(view.getMeasuredWidth(), 1);
		int h = Math.max(view.getMeasuredHeight(), 1);
		view.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** The image file at path, sampled down so neither side exceeds 1280 px. */
	public static Bitmap pathToBitmap(String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = Math.max(reckonThumbnail(options.outWidth, options.outHeight, 1280, 1280), 1);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** Compresses the image at path to about 100 KB and writes it to a new upload file. */
	public static File zipAndcenterImage(String path) {
		return zipAndImage(path, 100);
	}

	/** Compresses the image at path to about maxKb kilobytes and writes it to a new upload file. */
	public static File zipAndImage(String path, int maxKb) {
		Bitmap bitmap = zipBitmap(pathToBitmap(path), maxKb);
		File dir = new File(Environment.getExternalStorageDirectory(), "jalrivik/upload");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, "img_" + System.currentTimeMillis() + ".jpg");
		if (bitmap == null || !saveBitmapFile(bitmap, file)) {
			return null;
		}
		return file;
	}

	/** Scales the bitmap to width x height. */
	public static Bitmap PicZoom(Bitmap bmp, int width, int height) {
		int bmpWidth = bmp.getWidth();
		int bmpHeight = bmp.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale((float) width / bmpWidth, (float) height / bmpHeight);
		return Bitmap.createBitmap(bmp, 0, 0, bmpWidth, bmpHeight, matrix, true);
	}

	/** The whole divisor (at least 1) that brings w x h within maxW x maxH, keeping the ratio. */
	public static int reckonThumbnail(int oldWidth, int oldHeight, int newWidth, int newHeight) {
		if ((oldHeight > newHeight && oldWidth > newWidth) || (oldHeight <= newHeight && oldWidth > newWidth)) {
			int be = (int) (oldWidth / (float) newWidth);
			return be <= 1 ? 1 : be;
		} else if (oldHeight > newHeight && oldWidth <= newWidth) {
			int be = (int) (oldHeight / (float) newHeight);
			return be <= 1 ? 1 : be;
		}
		return 1;
	}

	/** Back camera picture turned upright: 90 degrees clockwise. */
	public static Bitmap rotateImage90(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(90);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** Front camera picture turned upright and mirrored, as the preview showed it. */
	public static Bitmap rotateImage(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(-90);
		matrix.postScale(-1, 1);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Front camera picture turned upright for the phone's orientation (degrees from an
	 * OrientationEventListener, rounded to a quarter turn).
	 */
	public static Bitmap rotateImage02(Bitmap bitmap, int orientation) {
		int quarter = orientation < 0 ? 0 : ((orientation + 45) / 90 * 90) % 360;
		Matrix matrix = new Matrix();
		matrix.postRotate((270 - quarter + 360) % 360);
		matrix.postScale(-1, 1);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** Downloads the image at url and returns it as Base64 PNG text; "" when it can't be had. */
	public static String returnBitmap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap == null ? "" : convertIconToString(bitmap);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
