package com.jalrivik.model;

import android.graphics.Bitmap;

public class NoticeImgBean {

    private int imgR;
    private String path;
    private Bitmap bitmap;

    public NoticeImgBean() {
    }

    /** imgR 0 is the "add picture" tile, 1 a picked picture at path. */
    public NoticeImgBean(int imgR, Bitmap bitmap, String path) {
        this.imgR = imgR;
        this.bitmap = bitmap;
        this.path = path;
    }

    public int getImgR() {
        return imgR;
    }

    public String getPath() {
        return path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
