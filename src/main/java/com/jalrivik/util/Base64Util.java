/*
 * Converts between Base64 text and strings, image files and bitmaps using Android's Base64 class.
 * Failures are mostly caught and printed and show up in the return value as the unchanged input,
 * null or false.
 */
package com.jalrivik.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片转成base64字符串
 */
public class Base64Util {

    /**
     * base64加密
     */
    public static String encodeToString(String result) {
        try {
            // getBytes uses the platform default charset, and the DEFAULT flag wraps the output
            // with line breaks. If this throws, for example on null input, the input is returned
            // unchanged.
            result = Base64.encodeToString(result.getBytes(), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * base64解密
     *
     * @param base64Info 加密信息
     * @return
     */
    public static String decode(String base64Info) {
        String result = base64Info;
        try {
            // Input that StringUtils.isValidString accepts is returned as it is. Only other input
            // is decoded, and a decoding error also leaves the input unchanged.
            if (StringUtils.isValidString(result)) {
                result = base64Info;
            } else {
                result = new String(Base64.decode(result, Base64.DEFAULT));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 本地图片转成base64字符串
     *
     * @param imagePath 图片文件路径
     * @return
     */
    public static String imageToBase64(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }
        FileInputStream is = null;
        byte[] data = null;
        String result = null;
        try {

            is = new FileInputStream(imagePath);
            // 创建一个字符流大小的数组
            data = new byte[is.available()];
            // 读入数组
            is.read(data);
            // 不换行编码
            result = Base64.encodeToString(data, Base64.NO_WRAP);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


    /**
     * 把base64字符串解码保存为文件
     *
     * @param base64Content 图片信息
     * @param allPath       图片的名字和绝对路径
     * @return
     */
    public static boolean base64ToFile(String base64Content, String allPath) {

        // Malformed Base64 throws here, before any file is opened, and is not caught.
        byte[] bt = Base64.decode(base64Content, Base64.NO_WRAP);

        for (int i = 0; i < bt.length; ++i) {
            if (bt[i] < 0) {//调整异常数据
                bt[i] += 256;
            }
        }

        OutputStream out = null;

        boolean isSuccess = false;
        try {
            out = new FileOutputStream(allPath);
            out.write(bt);
            out.flush();
            out.close();
            // isSuccess becomes true only after write, flush and close all succeed. An unwritable
            // path leaves it false.
            isSuccess = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != out) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return isSuccess;
    }


    /**
     * 把拍照或者应用内截屏转成字符串
     *
     * @param tmppath 图片进行base64压缩处理
     * @param bitmap  用于截屏等没有返回路径的情况
     * @return
     */
    public static String imgToBase64(String tmppath, Bitmap bitmap) {
        String img = "";
        // A non-empty path replaces the bitmap argument with the one loaded from that path and
        // passed through BitmapUtil.zipBitmap with 80. Otherwise the bitmap argument must be
        // non-null.
        if (tmppath != null && tmppath.length() > 0) {
            bitmap = BitmapUtil.pathToBitmap(tmppath);
            bitmap = BitmapUtil.zipBitmap(bitmap, 80);
        }
        ByteArrayOutputStream outputStream = null;
        try {
            outputStream = new ByteArrayOutputStream();

            byte[] bytes = null;

            // The bitmap is written as JPEG at quality 100 and then Base64 encoded without line
            // breaks. Any exception, including one from a null bitmap, yields null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            bytes = outputStream.toByteArray();
            img = Base64.encodeToString(bytes, Base64.NO_WRAP);

        } catch (Exception e) {
            img = null;
        } finally {
            try {
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return img;
    }

    /**
     * 读取照片
     */
    private static Bitmap readBitmap(String path) {
        try {
            return BitmapFactory.decodeFile(path);
        } catch (Exception e) {
        }

        return null;
    }


}
