/*
 * Handles a tap on a group row's head image. It derives an action type from the permission flags
 * and the group person's auth status. It then sends that person's grant activation request through
 * UserInfoRequester, using the lock grant id read from AuthListActivity at tap time.
 */
package com.jalrivik.adapter;

import android.view.View;

import com.jalrivik.activity.AuthListActivity;
import com.jalrivik.model.UserInfo;
import com.jalrivik.util.PermissionFlags;
import com.jalrivik.util.UserInfoRequester;

class AuthGroupClickListener implements View.OnClickListener{

    final int position;
    final AuthExpandableAdapter adapter;
    AuthGroupClickListener(AuthExpandableAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        boolean isLeader = false;
        if (PermissionFlags.hasFlags(AuthListActivity.authNum, PermissionFlags.flag4096)) {
            isLeader = true;
        } else if (PermissionFlags.hasFlags(AuthListActivity.authNum, PermissionFlags.flag2)&& adapter.groups.get(position).getAuthStatus() == 0) {
            isLeader = true;
        }
        int type = isLeader ? 1 : 0;
        // Unlike the child listener, flag65536 lifts the type to 2 or 3 only when the auth status
        // is 1; for example, flag2 and flag65536 with status 0 stays at type 1.
        if (adapter.groups.get(position).getAuthStatus() == 1) {
            if (!isLeader && PermissionFlags.hasFlags(AuthListActivity.authNum, PermissionFlags.flag65536)) {
                type = 2;
            } else if (isLeader && PermissionFlags.hasFlags(AuthListActivity.authNum, PermissionFlags.flag65536)) {
                type = 3;
            }
        }
        UserInfo info = new UserInfo();
        info.setName(adapter.groups.get(position).getName());
        info.setUserId(adapter.groups.get(position).getUserId());
        info.setAuthCode(adapter.groups.get(position).getAuthCode());
        UserInfoRequester.getInstance(adapter.context).activateUserGrant(info,
                adapter.groups.get(position).getGrantId(), AuthListActivity.lockgrantId, adapter.groups.get(position).getId(),
                type, adapter.context, 2);
    }
}
