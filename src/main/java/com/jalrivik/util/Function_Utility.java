package com.jalrivik.util;

import android.os.Environment;

/**
 * Storage checks of the update download.
 */
public class Function_Utility {

    /** True when the shared storage is mounted and writable, so the update can be saved there. */
    public static boolean isRootPath() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
