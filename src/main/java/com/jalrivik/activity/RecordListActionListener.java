/*
 * Routes the two choices of a lock-manage dialog back to the record list screen. Action 1 asks the
 * activity to show its device picker. Action 2 opens RecordImageActivity for the selected record
 * and device. Any other action value is ignored.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalrivik.ui.LockManageDialog2;

import java.io.Serializable;

class RecordListActionListener implements LockManageDialog2.LockManageCallback {
    RecordListActionListener(RecordListCSActivity activity) {
        this.recordListActivity = activity;
    }

    @Override
    public void onSelected(String text, int action) {
        Intent intent;
        Bundle bundle;
        if (action == 1) {
            this.recordListActivity.showDevicePicker();
        } else if (action == 2) {
            intent = new Intent(this.recordListActivity.context, RecordImageActivity.class);
            bundle = new Bundle();
            // The record and device are read straight from the activity's records, selectedIndex
            // and selectedDevice fields. These must be set before action 2 arrives; an
            // out-of-range selectedIndex makes get throw.
            bundle.putSerializable("recordPep", (Serializable) this.recordListActivity.records.get(this.recordListActivity.selectedIndex));
            bundle.putSerializable("vb", this.recordListActivity.selectedDevice);
            intent.putExtras(bundle);
            this.recordListActivity.startActivity(intent);
            ((Activity) this.recordListActivity.context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        }
    }


    final RecordListCSActivity recordListActivity;
}
