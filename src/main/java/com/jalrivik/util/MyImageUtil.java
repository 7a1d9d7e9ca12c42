package com.jalrivik.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Taking a photo (request 100), picking one from the album (101) and cropping it (200). The
 * activity that started the camera or album is kept, and the crop is started from it.
 */
public class MyImageUtil {

	public static final int REQUEST_CAMERA = 100;
	public static final int REQUEST_ALBUM = 101;
	public static final int REQUEST_CROP = 200;

	private static Activity activity;
	/** where the camera writes its picture */
	private static Uri cameraUri;

	/** Opens the camera; the picture goes to the file getUri() names. */
	public static void getCamera(Activity act) {
		activity = act;
		File file = newFile(act, "camera");
		cameraUri = Uri.fromFile(file);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri(act, file, intent));
		act.startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * The uri under which another app (the camera) writes this app's file: from Android 7 a file uri
	 * throws when the intent starts, so it is the FileProvider's, and the intent lets the app write it.
	 */
	public static Uri outputUri(Context context, File file, Intent intent) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			return FileProvider.getUriForFile(context, "com.jalrivik.activity", file);
		}
		return Uri.fromFile(file);
	}

	/** Opens the album to pick one image. */
	public static void getAlbum(Activity act) {
		activity = act;
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		act.startActivityForResult(intent, REQUEST_ALBUM);
	}

	/** The file Uri of the last camera picture. */
	public static Uri getUri() {
		return cameraUri;
	}

	/** Crops the last camera picture to a square; returns where the crop is written. */
	public static Uri imageClip() {
		return photoClip(cameraUri, 4);
	}

	/** Crops the last camera picture with the given shape (see photoClip). */
	public static Uri imageClip(int type) {
		return photoClip(cameraUri, type);
	}

	/**
	 * Starts the system crop of uri, result request 200, and returns the Uri the crop is written
	 * to. type: 2 portrait 3:4, 3 landscape 8:5 (ID card), 4 square; any other value crops freely.
	 */
	public static Uri photoClip(Uri uri, int type) {
		Uri out = Uri.fromFile(newFile(activity, "crop"));
		Intent intent = new Intent("com.android.camera.action.CROP");
		// the camera's picture is a file of this app: from Android 7 the crop reads it through the FileProvider
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && uri != null && uri.equals(cameraUri)) {
			uri = FileProvider.getUriForFile(activity, "com.jalrivik.activity", new File(uri.getPath()));
		}
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		if (type == 2) {
			intent.putExtra("aspectX", 3);
			intent.putExtra("aspectY", 4);
		} else if (type == 3) {
			intent.putExtra("aspectX", 8);
			intent.putExtra("aspectY", 5);
		} else if (type == 4) {
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
		}
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, REQUEST_CROP);
		return out;
	}

	/** The file path behind a file or content Uri; null when there is none. */
	public static String getImagePath(Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		if (activity != null) {
			Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						return cursor.getString(0);
					}
				} finally {
					cursor.close();
				}
			}
		}
		return uri.getPath();
	}

	public static Bitmap getBitmap(String path) {
		return path == null ? null : BitmapFactory.decodeFile(path);
	}

	/** true for a path or address ending in .jpg or .jpeg */
	public static boolean isJpgImage(String path) {
		if (path == null) {
			return false;
		}
		String p = path.toLowerCase();
		return p.endsWith(".jpg") || p.endsWith(".jpeg");
	}

	private static File newFile(Activity act, String prefix) {
		File dir = act.getExternalFilesDir("image");
		if (dir == null) {
			dir = new File(act.getFilesDir(), "image");
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, prefix + "_" + System.currentTimeMillis() + ".jpg");
	}
}
