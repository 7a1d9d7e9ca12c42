// Stand-in for the Tencent AuthSDK: the SDK's files (cropped card pictures, recorded videos) in the app's
// external files folder, or its files folder when there is no external storage.
package com.tencent.authsdk.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtil {
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    /** Saves a picture as JPEG; its path, or null when it could not be written. */
    public static String saveBitmap(Bitmap bitmap) {
        File file = getOutputMediaFile(MEDIA_TYPE_IMAGE);
        if (bitmap == null || file == null) {
            return null;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** A new file for a picture (1) or a video (2), named by the time; null for another type. */
    public static File getOutputMediaFile(int type) {
        File dir = new File(Environment.getExternalStorageDirectory(), "authsdk");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        if (type == MEDIA_TYPE_IMAGE) {
            return new File(dir, "IMG_" + stamp + ".jpg");
        } else if (type == MEDIA_TYPE_VIDEO) {
            return new File(dir, "VID_" + stamp + ".mp4");
        }
        return null;
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}
