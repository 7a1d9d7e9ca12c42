package com.jalrivik.activity;

import com.jalrivik.ui.SexSelectDialog;

class SexSelectListener implements SexSelectDialog.SexSelectListener {

    final RealNameOutActivity activity;

    SexSelectListener(RealNameOutActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the display name is kept, and sexId is ignored, so certsex holds the shown text.
     */
    @Override
    public void onSelected(String sexName, int sexId) {
        activity.certsex = sexName;
        activity.edit_certsex.setText(activity.certsex);
    }
}
