/*
 * Handles a tap on an access-card row's head image. It treats the user as a leader when hasFlags
 * reports flag4096 or flag2, with no status check. It then requests the card's details by the
 * item's address, with type 1 or 0, through UserInfoRequester.
 */
package com.jalrivik.adapter;

import android.view.View;

import com.jalrivik.activity.AuthListActivity;
import com.jalrivik.model.ItemDetail;
import com.jalrivik.util.PermissionFlags;
import com.jalrivik.util.UserInfoRequester;

class AuthChildClickListener implements View.OnClickListener{

    final ItemDetail item;
    final AuthExpandableAdapter adapter;
    AuthChildClickListener(AuthExpandableAdapter adapter, ItemDetail item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        boolean isLeader = false;
        if (PermissionFlags.hasFlags(AuthListActivity.authNum,
                PermissionFlags.flag4096)) {
            isLeader = true;
        } else if (PermissionFlags.hasFlags(AuthListActivity.authNum,
                PermissionFlags.flag2)) {
            isLeader = true;
        }

        // The lock grant id is read from AuthListActivity when the tap happens.
        UserInfoRequester.getInstance(adapter.context).requestCardInfoByAuthUser(
                AuthListActivity.lockgrantId, item.getAddress(),
                isLeader ? 1 : 0, adapter.context);
    }
}
