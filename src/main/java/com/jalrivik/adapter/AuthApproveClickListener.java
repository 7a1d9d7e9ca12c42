/*
 * Turns the static permission bits in AuthCheckActivity.csType, together with the person's auth
 * status, into a mode flag from 0 to 3. It then requests that person's user info through
 * UserInfoRequester.
 */
package com.jalrivik.adapter;

import android.view.View;

import com.jalrivik.activity.AuthCheckActivity;
import com.jalrivik.model.AuthPerson;
import com.jalrivik.model.UserInfo;
import com.jalrivik.util.PermissionFlags;
import com.jalrivik.util.UserInfoRequester;

class AuthApproveClickListener implements View.OnClickListener {
    final AuthCheckAdapter adapter;
    final AuthPerson item;
    AuthApproveClickListener(AuthCheckAdapter adapter, AuthPerson item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Flag 4096 alone gives 1. Flag 2 gives 1 only when the status is 1.
        int flag = 0;
        if(PermissionFlags.hasFlags(AuthCheckActivity.csType,PermissionFlags.flag4096))
            flag = 1;
        else if(PermissionFlags.hasFlags(AuthCheckActivity.csType,PermissionFlags.flag2)){
            if(item.getAuthStatus() == 1)
                flag = 1;
        }
        // Flag 65536 with status 1 raises 0 to 2, and raises 1 to 3. For example, flags 2 and
        // 65536 with status 1 give 1 and then 3, while flag 2 alone with status 2 stays 0.
        if(flag == 0 && PermissionFlags.hasFlags(AuthCheckActivity.csType,PermissionFlags.flag65536)){
            if(item.getAuthStatus() == 1)
                flag = 2;
        }else if(flag == 1 && PermissionFlags.hasFlags(AuthCheckActivity.csType,PermissionFlags.flag65536)){
            if(item.getAuthStatus() == 1)
                flag = 3;
        }
        // Only the name, room and floor are copied into the request object; the user and auth ids
        // are passed separately.
        UserInfo userInfo = new UserInfo();
        userInfo.setName(item.getName());
        userInfo.setRoomNum(item.getRoomNum());
        userInfo.setFloorName(item.getFloorName());
        UserInfoRequester.getInstance(adapter.context).requestAuthUserInfo(userInfo,AuthCheckActivity.currentCs,item.getUserId(),item.getAuthId(),flag);
    }
}
