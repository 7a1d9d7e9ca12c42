package com.jalrivik.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files the app writes: photos to upload, the head image, and the open-door trace log.
 */
public class FileUtil {

	private static final String APP_DIR = "jalrivik";
	private static final String LOG_FILE = "openlog.txt";

	/** Appends one line (with the time) to the trace log on external storage; failures are only printed. */
	public static void savaInfoToSD(String info) {
		File dir = new File(Environment.getExternalStorageDirectory(), APP_DIR);
		if (!dir.exists() && !dir.mkdirs()) {
			return;
		}
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		FileWriter writer = null;
		try {
			writer = new FileWriter(new File(dir, LOG_FILE), true);
			writer.write(time + " " + info + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** A new jpg file in the app's image folder, or null when the folder can't be made. */
	public static File saveImagePath(Context context) {
		return saveImagePath(context, "image", "img");
	}

	/** A new jpg file named prefix_time.jpg in the folder dirName, or null when the folder can't be made. */
	public static File saveImagePath(Context context, String dirName, String prefix) {
		File dir = new File(baseDir(context), dirName);
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		File file = new File(dir, prefix + "_" + System.currentTimeMillis() + ".jpg");
		int n = 1;
		while (file.exists()) {
			file = new File(dir, prefix + "_" + System.currentTimeMillis() + "_" + (n++) + ".jpg");
		}
		return file;
	}

	/** The head image file (one per app; overwritten by each new head image). */
	public static File saveFilePath(Context context) {
		File dir = new File(baseDir(context), "head");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, "headimage.jpg");
	}

	/** Deletes a file, or a folder with everything in it. */
	public static boolean deleteFile(File file) {
		if (file == null || !file.exists()) {
			return false;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFile(child);
				}
			}
		}
		return file.delete();
	}

	private static File baseDir(Context context) {
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		return dir;
	}
}
