/*
 * Carries out the option picked in the lock management dialog for one lock. Action 1 calls
 * lockingLock on the activity, 2 opens the map screen with the full record, 3 opens the timing
 * screen with only the lock id, and 4 opens the edit screen with the record and its position; any
 * other action does nothing. The activity is reached through the item listener that created this
 * object.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalrivik.ui.LockManageDialog;

class LockManageMenuListener implements LockManageDialog.LockManageListener {
    final LockManageItemListener itemListener;
    final String lockId;
    final int position;

    LockManageMenuListener(LockManageItemListener itemListener, String lockId, int position) {
        this.itemListener = itemListener;
        this.lockId = lockId;
        this.position = position;
    }

    @Override
    public void onOptionSelected(String password, int action) {
        if (action == 1) {
            // lockingLock receives both values: lockId was captured at tap time, while position
            // indexes the live list.
            this.itemListener.activity.lockingLock(this.lockId, this.position);
        } else if (action == 2) {
            Intent intent = new Intent(this.itemListener.activity.mContext, LockCSMapActivity.class);
            Bundle bundle = new Bundle();
            // The map and edit screens get the full record and its index, read from the static
            // lockInfos at selection time, so that index must still exist.
            bundle.putSerializable("lockInfo", LockManageActivity.lockInfos.get(this.position));
            bundle.putInt("position", this.position);
            intent.putExtras(bundle);
            // overridePendingTransition runs after startActivity so the slide animation applies to
            // this launch; mContext must be an Activity or the cast fails.
            this.itemListener.activity.startActivity(intent);
            ((Activity) this.itemListener.activity.mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } else if (action == 3) {
            Intent intent = new Intent(this.itemListener.activity.mContext, LockTimingActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("lockId", this.lockId);
            // Both the timing and edit screens are started with tab set to 1.
            bundle.putInt("tab", 1);
            intent.putExtras(bundle);
            this.itemListener.activity.startActivity(intent);
            ((Activity) this.itemListener.activity.mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } else if (action == 4) {
            Intent intent = new Intent(this.itemListener.activity.mContext, AddLockActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("tab", 1);
            bundle.putInt("position", this.position);
            bundle.putSerializable("lockInfo", LockManageActivity.lockInfos.get(this.position));
            intent.putExtras(bundle);
            this.itemListener.activity.startActivity(intent);
            ((Activity) this.itemListener.activity.mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        }
    }
}
