package com.jalrivik.model;

import android.graphics.Bitmap;

public class NoticeImgBean {

    private int imgR;
    private String path;
    private Bitmap bitmap;

    public NoticeImgBean() {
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
