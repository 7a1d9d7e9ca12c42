/*
 * Handles a tap on a child row's head image in the expandable authorization list. It derives a
 * numeric action type from the current user's permission flags and from the tapped person's auth
 * status and card type. It then sends that person's grant activation request through
 * UserInfoRequester. Only positions are stored, so the person is looked up in the adapter's
 * children list at tap time.
 */
package com.jalrivik.adapter;

import android.view.View;

import com.jalrivik.activity.AuthListActivity;
import com.jalrivik.model.UserInfo;
import com.jalrivik.util.PermissionFlags;
import com.jalrivik.util.UserInfoRequester;

class AuthChildActionListener implements View.OnClickListener{

    final int groupPosition;
    final int childPosition;
    final AuthExpandableAdapter adapter;
    AuthChildActionListener(AuthExpandableAdapter adapter, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        // Leader when hasFlags reports flag4096, or flag2 together with auth status 0; for
        // example, flag2 alone with status 1 gives a non-leader.
        boolean isLeader = false;
        if (PermissionFlags.hasFlags(AuthListActivity.authNum,
                PermissionFlags.flag4096)) {
            isLeader = true;
        } else if (PermissionFlags.hasFlags(AuthListActivity.authNum,
                PermissionFlags.flag2) && adapter.children.get(groupPosition).get(childPosition).getAuthStatus() == 0) {
            isLeader = true;
        }
        int type = isLeader ? 1 : 0;

        // flag65536 lifts the type to 2 for a non-leader and to 3 for a leader.
        if (!isLeader && PermissionFlags.hasFlags(AuthListActivity.authNum, PermissionFlags.flag65536)) {
            type = 2;
        } else if (isLeader && PermissionFlags.hasFlags(AuthListActivity.authNum, PermissionFlags.flag65536)) {
            type = 3;
        }
        // Card type 10 overrides every earlier choice and always sends type 0.
        if (adapter.children.get(groupPosition).get(childPosition).getCardType() == 10) {                                  //钥匙扣
            type = 0;
        }
        UserInfo info = new UserInfo();
        info.setName(adapter.children.get(groupPosition).get(childPosition).getName());
        info.setUserId(adapter.children.get(groupPosition).get(childPosition).getUserId());
        info.setAuthCode(adapter.children.get(groupPosition).get(childPosition).getAuthCode());
        // Passes the lock grant id read from AuthListActivity when the tap happens.
        UserInfoRequester.getInstance(adapter.context).activateUserGrant(info,
                adapter.children.get(groupPosition).get(childPosition).getGrantId(), AuthListActivity.lockgrantId, adapter.children.get(groupPosition).get(childPosition).getId(),
                type, adapter.context, 2);
    }
}
