/*
 * Handles a tap on an activation-authorization row. It copies the row's user name, phone and lock
 * name into a fresh UserInfo and asks UserInfoRequester to fetch that user's authorization
 * details, passing the row's grant and org IDs. It reads the static ActivationAuthActivity.csInfo
 * for both the lock info and its flags, so that field must be set before any click arrives.
 */
package com.jalrivik.adapter;

import android.view.View;

import com.jalrivik.activity.ActivationAuthActivity;
import com.jalrivik.model.ActivationAuthInfo;
import com.jalrivik.model.UserInfo;
import com.jalrivik.util.PermissionFlags;
import com.jalrivik.util.UserInfoRequester;

class ActivationAuthClickListener implements View.OnClickListener{
    final ActivationAuthAdapter adapter;
    final ActivationAuthInfo authInfo;

    ActivationAuthClickListener(ActivationAuthAdapter adapter,ActivationAuthInfo authInfo) {
        this.adapter=adapter;
        this.authInfo=authInfo;
    }

    @Override
    public void onClick(View v) {
        UserInfo userInfo = new UserInfo();

        userInfo.setName(authInfo.getUserName());
        userInfo.setPhone(authInfo.getPhone());
        userInfo.setLockName(authInfo.getLockName());

        // The last argument is 2 when csInfo's flags include manageFlag and 0 otherwise.
        if(PermissionFlags.hasFlags(ActivationAuthActivity.csInfo.getFlags(), PermissionFlags.manageFlag)){
            UserInfoRequester.getInstance(adapter.context).requestAuthUserInfo(userInfo, ActivationAuthActivity.csInfo,authInfo.getGrantId(),authInfo.getOrgId(), 2);
        }else{
            UserInfoRequester.getInstance(adapter.context).requestAuthUserInfo(userInfo, ActivationAuthActivity.csInfo,authInfo.getGrantId(),authInfo.getOrgId(),0);
        }
    }
}
