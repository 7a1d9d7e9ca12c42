package com.jalrivik.activity;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.jalrivik.ui.LockManageDialog;
import com.jalrivik.util.LogUtil;

/**
 * A tap on a lock opens a bottom-anchored LockManageDialog for that record.
 */
class LockManageItemListener implements AdapterView.OnItemClickListener {
    final LockManageActivity activity;

    LockManageItemListener(LockManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        LogUtil.log("LockManageActivity", position + "");
        // The lock's status is kept in the record's price field and its id in name; lockStatus is
        // overwritten on every tap and later read by LockStatusResponseListener.
        this.activity.lockStatus = LockManageActivity.lockRecords.get(position).getPrice();
        String lockId = LockManageActivity.lockRecords.get(position).getName();
        LogUtil.log("LockManageActivity", "1status = " + this.activity.lockStatus);
        // position is captured so the menu actions act on the tapped record.
        LockManageMenuListener lmListener = new LockManageMenuListener(this, lockId, position);
        LockManageDialog dialog = new LockManageDialog(this.activity.context, lmListener, R.style.auth_dialog, this.activity.lockStatus);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        dialog.show();
    }
}
