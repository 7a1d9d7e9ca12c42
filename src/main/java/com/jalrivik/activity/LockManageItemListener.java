/*
 * Opens the lock management menu for a tapped row: it reads that lock's status and id from the
 * static lockInfos, builds a LockManageMenuListener bound to the id and row position, and shows a
 * LockManageDialog anchored to the bottom of the screen.
 */
package com.jalrivik.activity;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.jalrivik.ui.LockManageDialog;
import com.jalrivik.util.LogUtil;

class LockManageItemListener implements AdapterView.OnItemClickListener {
    final LockManageActivity activity;

    LockManageItemListener(LockManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        LogUtil.log("LockManageActivity", position + "");
        // The lock's status and id come from the tapped record; status is
        // overwritten on every tap and later read by LockStatusResponseListener.
        this.activity.status = LockManageActivity.lockInfos.get(position).getStatus();
        String lockId = LockManageActivity.lockInfos.get(position).getId();
        LogUtil.log("LockManageActivity", "1status = " + this.activity.status);
        // position is kept so that later actions can index lockInfos again; it must still be valid
        // when an option is chosen.
        LockManageMenuListener lmListener = new LockManageMenuListener(this, lockId, position);
        LockManageDialog dialog = new LockManageDialog(this.activity.mContext, lmListener, R.style.auth_dialog, this.activity.status);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        dialog.show();
    }
}
