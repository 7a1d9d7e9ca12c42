/*
 * Answers a photo-dialog choice by starting the camera with an output file prepared in advance. On
 * status 200 it makes sure the file exists and keeps its absolute path in imagePath. It stores the
 * Uri from MyImageUtil.outputUri in photoUri and starts capture under request code 100, so the
 * activity gets the result under that code; other statuses do nothing.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.net.Uri;

import com.jalrivik.ui.PhotoDialog;
import com.jalrivik.util.ImageFileUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.MyImageUtil;

import java.io.File;
import java.io.IOException;

class ApplyAuthImageListener implements PhotoDialog.UploadImageListener {
    final ApplyAuthActivity activity;

    ApplyAuthImageListener(ApplyAuthActivity a) {
        this.activity = a;
    }

    @Override
    public void onSelected(String result, int statusCode) {
        if (statusCode == 200) {
            File file = ImageFileUtil.createEtFile(this.activity);
            if (!file.exists()) {
                try {
                    // A createNewFile failure is only printed, and the camera intent below is
                    // still built with this path.
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            this.activity.imagePath = file.getAbsolutePath();
            LogUtil.log("ApplyAuthActivity", this.activity.imagePath);
            Intent intent1 = new Intent("android.media.action.IMAGE_CAPTURE");
            this.activity.photoUri = MyImageUtil.outputUri(this.activity, file, intent1);
            intent1.putExtra("orientation", 0);
            intent1.putExtra("output", this.activity.photoUri);
            this.activity.startActivityForResult(intent1, 100);
        }
    }
}
