/*
 * SexSelectDialog listener used to choose an image source for UnOpenActivity; the text argument is
 * not read.
 */
package com.jalrivik.activity;

import com.jalrivik.ui.SexSelectDialog;

class UnOpenPickerListener implements SexSelectDialog.SexSelectListener {
    final UnOpenActivity activity;

    UnOpenPickerListener(UnOpenActivity activity) {
        this.activity = activity;
    }

    /**
     * Position 1 calls onCamera, 2 calls onPictureBrowser; other positions do nothing.
     */
    @Override
    public void onSelected(String text, int position) {
        if (position == 1) {
            activity.onCamera();
        } else if (position == 2) {
            activity.onPictureBrowser();
        }
    }
}
