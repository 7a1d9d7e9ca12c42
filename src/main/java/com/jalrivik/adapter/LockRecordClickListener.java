/*
 * Handles a tap on a lock-record avatar. It builds a UserInfo from the record's name, phone and
 * lock name and hands it to UserInfoRequester with the record's user and grant IDs. The static
 * LockRecordActivity.currentLock supplies the lock and its flags, so it must be set before any row
 * can be tapped.
 */
package com.jalrivik.adapter;

import android.view.View;

import com.jalrivik.activity.LockRecordActivity;
import com.jalrivik.model.OpenRecord;
import com.jalrivik.model.UserInfo;
import com.jalrivik.util.PermissionFlags;
import com.jalrivik.util.UserInfoRequester;

class LockRecordClickListener implements View.OnClickListener {

    final LockRecordListAdapter adapter;
    final OpenRecord record;

    LockRecordClickListener(LockRecordListAdapter adapter,OpenRecord record) {
        this.adapter = adapter;
        this.record= record;
    }

    @Override
    public void onClick(View v) {
        UserInfo userInfo = new UserInfo();
        userInfo.setName(record.getUserName());
        userInfo.setPhone(record.getPhone());
        userInfo.setLockName(record.getLockName());

        // The last argument is 2 when the current lock's flags include manageFlag and 0 otherwise.
        if(PermissionFlags.hasFlags(LockRecordActivity.currentLock.getFlags(), PermissionFlags.manageFlag)){
            UserInfoRequester.getInstance(adapter.context).requestAuthUserInfo(userInfo, LockRecordActivity.currentLock,record.getUserId(),record.getGrantId(), 2);
        }else{
            UserInfoRequester.getInstance(adapter.context).requestAuthUserInfo(userInfo, LockRecordActivity.currentLock,record.getUserId(),record.getGrantId(),0);
        }
    }
}
