package com.jalrivik.activity;

import com.jalrivik.ui.OpenTimeDialog;

/**
 * Stores the chosen open time. The label shows the text, and time keeps the number later
 * written to the local lock list.
 */
class SetCradValueListener implements OpenTimeDialog.OpenTimeCallback {
    final SetCradActivity activity;

    SetCradValueListener(SetCradActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String sValue , int iValue) {
        activity.text_opentime.setText(sValue);
        activity.time=iValue;
    }
}
