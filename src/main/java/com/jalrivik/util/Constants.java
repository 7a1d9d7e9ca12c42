package com.jalrivik.util;

import android.os.Environment;

import java.io.File;

/**
 * Where the update download is kept.
 */
public class Constants {

    /** The app's folder on shared storage, ending in "/". */
    public static String getCachePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "JalriVik" + File.separator;
    }

    /** The file's length in bytes, 0 when it does not exist. */
    public static long getFileSize(File file) {
        return file != null && file.exists() ? file.length() : 0;
    }
}
