package com.jalrivik.activity;

import android.view.View;
import android.widget.AdapterView;

import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

/**
 * A tap on a lock starts a Bluetooth open attempt for that row.
 */
class LockOpenItemListener implements AdapterView.OnItemClickListener {
    final LockOpenActivity activity;

    LockOpenItemListener(LockOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only one opening attempt is allowed within three seconds
        if (System.currentTimeMillis() - this.activity.times <= 3000) {
            ToastUtils.showToast(this.activity.mContext, "3秒内只能开一次门！");
            return;
        }
        LogUtil.log("LockOpenActivity", System.currentTimeMillis() + "start");
        // The time is recorded before scanning starts, so a tap at 10000 ms blocks taps up to
        // 13000 ms; 13001 ms is allowed.
        this.activity.times = System.currentTimeMillis();
        this.activity.position = position;
        // The static mac holds the selected lock's unique identifier; the scan task looks it up
        // among scanned device addresses.
        LockOpenActivity.mac = this.activity.lockInfos.get(this.activity.position).getUniqueIdentiy();
        this.activity.initBLE();
    }
}
