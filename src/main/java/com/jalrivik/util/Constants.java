package com.jalrivik.util;

import android.os.Environment;

import java.io.File;

/**
 * Where the update download is kept.
 */
public class Constants {

    /** The app's folder on shared storage, ending in "/"; created when missing. */
    public static String getCachePath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "JalriVik");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** The file's length in bytes, 0 when it does not exist. */
    public static long getFileSize(File file) {
        return file != null && file.exists() ? file.length() : 0;
    }
}
