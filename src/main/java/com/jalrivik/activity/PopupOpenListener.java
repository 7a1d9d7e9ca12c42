/*
 * Opens the folder list popup from a click with the anim_popup_dir animation and no offset from
 * the anchor; PopupDismissListener later resets the alpha.
 */
package com.jalrivik.activity;

import android.view.View;
import android.view.WindowManager;

/**
 * Shows the folder popup below mBottomLy and dims the activity window.
 */
class PopupOpenListener implements View.OnClickListener {
    final LocalPictureActivity activity;

    PopupOpenListener(LocalPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.mListImageDirPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
        this.activity.mListImageDirPopupWindow.showAsDropDown(this.activity.mBottomLy, 0, 0);
        WindowManager.LayoutParams layoutParams = this.activity.getWindow().getAttributes();
        // The alpha takes effect only when the attributes are written back with setAttributes on
        // the next line.
        layoutParams.alpha = 0.3F;
        this.activity.getWindow().setAttributes(layoutParams);
    }
}
