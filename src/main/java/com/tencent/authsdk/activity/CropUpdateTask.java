/*
 * Runnable posted by CropRectHelper that adds the crop highlight and redraws the crop view. When
 * exactly one highlight exists, it stores it as the activity's selection and focuses it; with more
 * than one, nothing is selected.
 */
package com.tencent.authsdk.activity;

import com.tencent.authsdk.widget.crop.CropHighlightView;

class CropUpdateTask implements Runnable {
    final CropRectHelper helper;

    CropUpdateTask(CropRectHelper helper) {
        this.helper = helper;
    }

    public void run() {
        this.helper.updateCropRect();
        this.helper.activity.cropView.invalidate();
        if (this.helper.activity.cropView.getHighlightViews().size() == 1) {
            this.helper.activity.selectedHighlight = (CropHighlightView) this.helper.activity.cropView.getHighlightViews().get(0);
            this.helper.activity.selectedHighlight.setFocused(true);
        }
    }
}
