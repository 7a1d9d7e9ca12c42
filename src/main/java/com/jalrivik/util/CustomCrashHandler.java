package com.jalrivik.util;

import android.os.Environment;

/**
 * 日志文件的根目录
 */
public class CustomCrashHandler {
    public static final String SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
}
