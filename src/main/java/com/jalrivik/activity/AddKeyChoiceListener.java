/*
 * Starts the screen picked in a SexSelectDialog for AddKeyActivity. Index 1 launches
 * CaptureActivity with request code 4000, and index 2 launches KeyScanActivity with request code
 * 5000. Any other index does nothing.
 */
package com.jalrivik.activity;

import android.content.Intent;

import com.jalrivik.ui.SexSelectDialog;

class AddKeyChoiceListener implements SexSelectDialog.SexSelectListener {
    final AddKeyActivity activity;

    @Override
    public void onSelected(String s, int i) {
        // Only the index i decides; the text s is not read.
        if (i == 1) {
            Intent intent = new Intent(activity.mContext, com.jalrivik.activity.CaptureActivity.class);
            activity.startActivityForResult(intent, 4000);
        } else if (i == 2) {
            Intent intent1 = new Intent(activity.mContext, com.jalrivik.activity.KeyScanActivity.class);
            activity.startActivityForResult(intent1, 5000);
        }
    }

    AddKeyChoiceListener(AddKeyActivity addkeyactivity) {
        activity = addkeyactivity;
    }
}
