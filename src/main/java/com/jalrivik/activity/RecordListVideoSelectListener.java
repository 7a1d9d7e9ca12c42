/*
 * Handles a device choice from the video-select dialog on the record list screen. It reads the
 * device list and the currently selected record from the owning activity's fields, and stores the
 * chosen device back there. Depending on the device's video type and product id, it either opens
 * the playback list screen or shows a toast.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalrivik.model.DeviceInfo2;
import com.jalrivik.ui.VideoSelectDialog;
import com.jalrivik.util.ApiKeys;
import com.jalrivik.util.ToastUtils;

import java.io.Serializable;

class RecordListVideoSelectListener implements VideoSelectDialog.VideoSelectListener {
    RecordListVideoSelectListener(RecordListCSActivity activity) {
        this.recordListActivity = activity;
    }

    @Override
    public void onSelected(int position, int extra) {
        // The position indexes the activity's devices list, and the result is kept on the activity
        // so later code sees the same device.
        this.recordListActivity.selectedDevice = (DeviceInfo2) this.recordListActivity.devices.get(position);
        if (this.recordListActivity.selectedDevice.getVideoType() == 1) {
            // Playback opens only when the product id matches the partner key; any other type-1
            // device gets the upgrade prompt.
            if (this.recordListActivity.selectedDevice.getProductId().equals(ApiKeys.partnerKey)) {
                Intent intent = new Intent(this.recordListActivity.context, VideoPlayListActivity.class);
                Bundle bundle = new Bundle();
                // Relies on selectedIndex already pointing at the record the dialog was opened
                // for.
                bundle.putSerializable("recordPep", (Serializable) this.recordListActivity.records.get(this.recordListActivity.selectedIndex));
                bundle.putSerializable("vb", this.recordListActivity.selectedDevice);
                intent.putExtras(bundle);
                this.recordListActivity.startActivity(intent);
                ((Activity) this.recordListActivity.context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);

            } else {
                ToastUtils.showToast(this.recordListActivity.context, "版本过低，请升级后查看");
            }
        } else if (this.recordListActivity.selectedDevice.getVideoType() == 2) {
            // Video types other than 0, 1 or 2 fall through with no feedback.
            ToastUtils.showToast(this.recordListActivity.context, "版本过低，请升级后查看");
        } else if (this.recordListActivity.selectedDevice.getVideoType() == 0) {
            ToastUtils.showToast(this.recordListActivity.context, "该设备未接入视频录像。");
        }
    }

    /**
     * The owning activity, whose fields this listener reads and writes.
     */
    final RecordListCSActivity recordListActivity;
}
