/*
 * Builds the first crop highlight for CropImageActivity's source image and adds it to the crop
 * view, doing nothing when no image is loaded. scheduleUpdate posts this work to the root view's
 * queue, where CropUpdateTask runs it and selects the result. The helper reads the activity's
 * image, view and aspect fields directly.
 */
package com.tencent.authsdk.activity;

import android.graphics.Rect;
import android.graphics.RectF;

import com.tencent.authsdk.widget.crop.CropHighlightView;

class CropRectHelper {
    final CropImageActivity activity;

    CropRectHelper(CropImageActivity activity) {
        this.activity = activity;
    }

    final void updateCropRect() {
        if (this.activity.sourceImage != null) {
            CropHighlightView hv = new CropHighlightView(this.activity.cropView, this.activity.context);
            int width = this.activity.sourceImage.getWidth();
            int height = this.activity.sourceImage.getHeight();
            Rect imageRect = new Rect(0, 0, width, height);
            // Centred crop box, 4/5 of the shorter side, fitted to the aspect ratio when one is set
            int cropWidth = (Math.min(width, height) * 4) / 5;
            int cropHeight = cropWidth;
            // Example: a 1000x800 image gives a 640 square. An aspect of 16:9 makes the height
            // 9*640/16 = 360 and the origin (180, 220), while 3:4 makes the width 480. Integer
            // division truncates, and the last setup argument fixes the aspect only when both
            // parts are non-zero.
            if (this.activity.aspectX != 0 && this.activity.aspectY != 0) {
                if (this.activity.aspectX > this.activity.aspectY) {
                    cropHeight = (this.activity.aspectY * cropWidth) / this.activity.aspectX;
                } else {
                    cropWidth = (this.activity.aspectX * cropHeight) / this.activity.aspectY;
                }
            }
            int x = (width - cropWidth) / 2;
            int y = (height - cropHeight) / 2;
            hv.setup(this.activity.cropView.getUnrotatedMatrix(), imageRect, new RectF((float) x, (float) y, (float) (x + cropWidth), (float) (y + cropHeight)), this.activity.aspectX != 0 && this.activity.aspectY != 0);
            this.activity.cropView.addHighlightView(hv);
        }
    }

    public void scheduleUpdate() {
        this.activity.rootView.post(new CropUpdateTask(this));
    }
}
