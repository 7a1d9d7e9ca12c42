/*
 * Starts the camera when the "take photo" entry of an UploadImageDialog is picked. It prepares a
 * file for the picture, stores its path and its output Uri on AuthFastActivity, and launches an
 * image-capture intent with request code 100.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.jalrivik.ui.UploadImageDialog;
import com.jalrivik.util.ImageFileUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.MyImageUtil;

import java.io.File;
import java.io.IOException;

class PhotoCaptureListener implements UploadImageDialog.UploadImageListener {
    final AuthFastActivity activity;

    PhotoCaptureListener(AuthFastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String selection, int position) {
        // Only position 200 is handled; any other selection does nothing.
        if (position == 200) {
            // 拍照
            File file = ImageFileUtil.createEtFile(activity);
            if (!file.exists()) {
                try {
                    // If createNewFile fails, the error is only printed, and the camera is still
                    // launched with this file's path.
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // imgPath and u are set on the activity before launch. The result comes back
            // with request code 100.
            activity.imgPath = file.getAbsolutePath();
            LogUtil.log("AuthFastActivity", activity.imgPath);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The Uri from MyImageUtil.outputUri is stored on the activity and also passed as
            // MediaStore.EXTRA_OUTPUT. That extra tells the camera app where to write the full
            // image.
            activity.u = MyImageUtil.outputUri(activity, file, intent);
            intent.putExtra("orientation", 0);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.u);
            activity.startActivityForResult(intent, 100);
        }
    }
}
