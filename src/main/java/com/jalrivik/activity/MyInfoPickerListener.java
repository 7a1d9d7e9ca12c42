package com.jalrivik.activity;

import com.jalrivik.ui.SexSelectDialog;

/**
 * Forwards the int code of the picked sex to updateSex.
 */
class MyInfoPickerListener implements SexSelectDialog.SexSelectListener {
    final SetMyInfoActivity activity;

    MyInfoPickerListener(SetMyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String sex, int value) {
        activity.updateSex(value);
    }
}
