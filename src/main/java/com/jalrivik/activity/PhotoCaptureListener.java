package com.jalrivik.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.jalrivik.ui.UploadImageDialog;
import com.jalrivik.util.ImageFileUtil;
import com.jalrivik.util.LogUtil;

import java.io.File;
import java.io.IOException;

/**
 * Starts the camera for a new head photo. Only position 200 does anything.
 */
class PhotoCaptureListener implements UploadImageDialog.UploadImageListener {
    final AuthFastActivity activity;

    PhotoCaptureListener(AuthFastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String selection, int position) {
        if (position == 200) {
            // 拍照
            File file = ImageFileUtil.createEtFile(activity);
            // If the file cannot be created, the error is only printed and its path is still
            // handed to the camera.
            if (!file.exists()) {
                try {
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
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                activity.u = FileProvider.getUriForFile(activity, "com.jalrivik.activity", file);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                activity.u = Uri.fromFile(file);
            }
            intent.putExtra("orientation", 0);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.u);
            activity.startActivityForResult(intent, 100);
        }
    }
}
