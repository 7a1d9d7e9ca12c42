/*
 * Forwards every click on the view it is attached to to CropImageActivity.onCropClick.
 */
package com.tencent.authsdk.activity;

import android.view.View;

class CropClickListener implements View.OnClickListener {
    final CropImageActivity activity;

    CropClickListener(CropImageActivity cropimageactivity) {
        activity = cropimageactivity;
    }

    @Override
    public void onClick(View view) {
        activity.onCropClick();
    }
}
