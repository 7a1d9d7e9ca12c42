/*
 * Resizes an image view once its bitmap has loaded. The new width and height depend on the
 * bitmap's shape and on the value held in position, which acts here as the base width.
 */
package com.jalrivik.chat.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class NoticeImageLoadingListener implements ImageLoadingListener {
    final NoticeNineGridLayout noticeNineGridLayout;
    final int position;
    final RatioImageView imageView;

    NoticeImageLoadingListener(NoticeNineGridLayout noticeNineGridLayout, int position, RatioImageView imageView) {
        this.noticeNineGridLayout = noticeNineGridLayout;
        this.position = position;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int newW;
        int newH;
        // Tall images, over three times as high as wide, get half the base width at 3:5: base 300
        // gives 150 by 250. Wide images get two thirds of the base at 3:2, so 200 by 133.
        // Everything else, square included, keeps its own ratio at half the base, so a 100 by 200
        // bitmap becomes 150 by 300. All division is integer division.
        if (h > w * 3) {//细长图
            newW = position / 2;
            newH = newW * 5 / 3;
        } else if (h < w) {//宽图
            newW = position * 2 / 3;
            newH = newW * 2 / 3;
        } else {//正常图
            newW = position / 2;
            newH = h * newW / w;
        }

        //强制设置宽高
        noticeNineGridLayout.setImageSize(imageView, newW, newH);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
