// Stand-in for the Tencent AuthSDK: crops a picture to a centred frame. The picture's path comes in the
// extra "image_path" (aspect in "aspectX"/"aspectY"); the crop button saves the framed part and answers
// RESULT_OK with its path in "url", as AlbumActivity answers CameraActivity.
package com.tencent.authsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.tencent.authsdk.util.FileUtil;
import com.tencent.authsdk.util.ImageUtils;
import com.tencent.authsdk.widget.crop.CropHighlightView;
import com.tencent.authsdk.widget.crop.CropImageView;

public class CropImageActivity extends Activity {
    Context context;
    final Handler handler = new Handler();
    View rootView;
    CropImageView imageView;
    CropImageView cropView;
    Bitmap sourceImage;
    int aspectX;
    int aspectY;
    CropHighlightView selectedHighlight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        aspectX = getIntent().getIntExtra("aspectX", 0);
        aspectY = getIntent().getIntExtra("aspectY", 0);
        FrameLayout root = new FrameLayout(this);
        imageView = new CropImageView(this);
        cropView = imageView;
        root.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
        Button crop = new Button(this);
        crop.setText("确定");
        crop.setOnClickListener(new CropClickListener(this));
        root.addView(crop, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        rootView = root;
        setContentView(root);

        final String path = getIntent().getStringExtra("image_path");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = path == null ? null : ImageUtils.decodeBitmap(path, 2048, 2048);
                if (bitmap == null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    });
                    return;
                }
                handler.post(new ShowBitmapRunnable(CropImageActivity.this, bitmap));
                new CropInitRunnable(CropImageActivity.this).run();
            }
        }).start();
    }

    final void showBitmap(Bitmap bitmap) {
        sourceImage = bitmap;
        imageView.setImageBitmap(bitmap);
    }

    final void onCropClick() {
        if (sourceImage == null || selectedHighlight == null) {
            return;
        }
        Rect r = selectedHighlight.getCropRect();
        Bitmap cropped = Bitmap.createBitmap(sourceImage, r.left, r.top, r.width(), r.height());
        String path = FileUtil.saveBitmap(cropped);
        cropped.recycle();
        if (path != null) {
            setResult(RESULT_OK, new Intent().putExtra("url", path));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        if (sourceImage != null) {
            handler.post(new RecycleBitmapRunnable(this, sourceImage));
            sourceImage = null;
        }
        super.onDestroy();
    }
}
