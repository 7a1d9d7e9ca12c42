/*
 * Acts on the menu choice for a group grant. Type 1 goes to the fragment's confirm flow, type 2
 * opens AddAuthActivity to edit the chosen grant and type 3 opens AuthGiveActivity; any other type
 * does nothing. Both screens start with request code 200, so their results come back to the
 * fragment.
 */
package com.jalrivik.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalrivik.activity.AddAuthActivity;
import com.jalrivik.activity.AuthGiveActivity;
import com.jalrivik.activity.R;
import com.jalrivik.ui.LockManageDialog3;

import java.io.Serializable;

class AuthMenuListener implements LockManageDialog3.OnLockManageSelectedListener {

    final FragmentAuth auth;
    final int position;

    AuthMenuListener(FragmentAuth auth, int position) {
        this.auth = auth;
        this.position = position;
    }

    @Override
    public void onSelected(String name, int type) {
        if (type == 1) {
            auth.confirmGroupAction(position);
        } else if (type == 2) {
            // lockStatus 0 marks a group edit; grantType is left as it was, unlike the child edit
            // path.
            auth.lockStatus = 0;
            auth.grantStatus = position;

            Intent intent = new Intent(auth.context, AddAuthActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("tab", 1);
            bundle.putString("lockgrantId", auth.lockgrantId);
            bundle.putString("lockpackageId", auth.etNum);
            bundle.putString("roomid", auth.userName);
            bundle.putInt("authtype", auth.userType);
            // The group entry must be Serializable, or this cast throws.
            bundle.putSerializable("authPep", (Serializable) auth.groupList.get(position));
            intent.putExtras(bundle);
            auth.startActivityForResult(intent, 200);
            ((Activity) auth.context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);

        } else if (type == 3) {
            Intent intent = new Intent(auth.context, AuthGiveActivity.class);
            Bundle bundle = new Bundle();
            // Index 0 is sent as the user's own grant next to the chosen one, so groupList must
            // not be empty here.
            bundle.putSerializable("myAuthPep", (Serializable) auth.groupList.get(0));
            bundle.putSerializable("authPep", (Serializable) auth.groupList.get(position));
            bundle.putInt("roomuser", auth.lockType);
            bundle.putString("lockpackageName", auth.lockAddress);
            bundle.putString("roomname", auth.lockName);
            intent.putExtras(bundle);
            auth.startActivityForResult(intent, 200);
            ((Activity) auth.context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        }
    }
}
