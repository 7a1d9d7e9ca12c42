package com.jalrivik.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SP数据管理类
 */
public class SPUtil {
    /**
     * Default file for the overloads without fileName. clear() empties only this file.
     */
    private static final String FILE_NAME = "SPUtil_UserData";

    /**
     * Description : 清空SP数据
     *
     * @param context
     */
    public static void clear(Context context) {
        // The application context keeps no Activity alive. apply() writes to disk asynchronously,
        // but reads in the same process see the change at once.
        context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * Description : 保存String数据到SP
     *
     * @param context
     * @param key
     * @param value
     */
    public static void saveData(Context context, String key, String value) {
        final SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Description : 获取SP String 数据
     *
     * @param context
     * @param key
     * @param defValue
     * @return
     */
    public static String getData(Context context, String key, String defValue) {
        final SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defValue);
    }

    /**
     * Description : 指定文件名保存String数据到SP
     *
     * @param context
     * @param key
     * @param value
     */
    public static void saveData(Context context, String fileName, String key, String value) {
        // The same key in different files holds separate values.
        final SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Description : 指定文件名获取SP数据
     *
     * @param context
     * @param fileName
     * @param key
     * @param defValue
     * @return
     */
    public static String getData(Context context, String fileName, String key, String defValue) {
        final SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defValue);
    }

    /**
     * Description : 保存int数据
     *
     * @param context
     * @param key
     * @param value
     */
    public static void saveData(Context context, String key, int value) {
        final SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Description : 获取int数据
     *
     * @param context
     * @param key
     * @param defValue
     * @return
     */
    public static int getData(Context context, String key, int defValue) {
        final SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // If the key was stored with another type, getInt throws ClassCastException, so a key must
        // keep one type across these overloads.
        return sharedPreferences.getInt(key, defValue);
    }

    /**
     * Description : 保存boolean数据
     *
     * @param context
     * @param key
     * @param value
     */
    public static void saveData(Context context, String key, boolean value) {
        final SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Description : 获取boolean数据
     *
     * @param context
     * @param key
     * @param defValue
     * @return
     */
    public static boolean getData(Context context, String key, boolean defValue) {
        final SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, defValue);
    }
}
