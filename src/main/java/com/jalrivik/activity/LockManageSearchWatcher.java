package com.jalrivik.activity;

import android.text.Editable;
import android.text.TextWatcher;

class LockManageSearchWatcher implements TextWatcher {
    final LockManageActivity activity;

    LockManageSearchWatcher(LockManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        // Keeps the text before the edit so onTextChanged can ignore callbacks that leave it
        // unchanged.
        activity.lastLockId = s.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // A real change restarts the search: records cleared, page reset to 1, and locks reloaded
        // with the new text in lockName.
        if (!s.toString().equals(activity.lastLockId)) {
            activity.lockName = s.toString();
            if(LockManageActivity.lockRecords.size()>0 && LockManageActivity.lockRecords!=null){
                LockManageActivity.lockRecords.clear();
            }
            activity.hasMore = true;
            activity.pageNo = 1;
            activity.loadLocks();

        }
    }
}
