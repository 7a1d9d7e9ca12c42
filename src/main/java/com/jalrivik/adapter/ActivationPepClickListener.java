/*
 * Each row gets its own instance, which holds the adapter (used for its context) and that row's
 * record, so a tap requests details for the user of that record.
 */
package com.jalrivik.adapter;

import android.view.View;

import com.jalrivik.activity.ActivationAuthActivity;
import com.jalrivik.activity.ActivationPepActivity;
import com.jalrivik.model.ActivationAuthInfo;
import com.jalrivik.util.PermissionFlags;
import com.jalrivik.util.UserInfoRequester;

/**
 * On a tap, requests the user info for the record's user id, choosing the path by the static
 * ActivationPepActivity.tab.
 */
class ActivationPepClickListener implements View.OnClickListener {
    final ActivationPepAdapter adapter;
    final ActivationAuthInfo item;
    ActivationPepClickListener(ActivationPepAdapter adapter, ActivationAuthInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Only tab values 0 and 1 lead to a request; for any other value the tap does nothing.
        if (ActivationPepActivity.tab == 0) {
            UserInfoRequester.requestUserInfoById(item.getUserId(),0, adapter.context);
        } else if (ActivationPepActivity.tab == 1) {
            // This reads the static cs held by ActivationAuthActivity, so that must be set before
            // a tap while tab 1 is showing.
            if(PermissionFlags.hasFlags(ActivationAuthActivity.cs.getGrantfun(),PermissionFlags.flag65536)) {
                UserInfoRequester.requestUserInfoById(item.getUserId(),0, adapter.context);
            }else{
                UserInfoRequester.requestUserInfoById(item.getUserId(),0, adapter.context);
            }
        }
    }
}
