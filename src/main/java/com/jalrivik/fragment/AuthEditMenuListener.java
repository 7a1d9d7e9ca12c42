/*
 * Acts on the menu choice for one child grant: type 1 passes to the fragment's confirm flow, type
 * 2 opens AddAuthActivity to edit that grant, and other types do nothing.
 */
package com.jalrivik.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalrivik.activity.AddAuthActivity;
import com.jalrivik.activity.R;
import com.jalrivik.ui.LockManageDialog3;

import java.io.Serializable;

class AuthEditMenuListener implements LockManageDialog3.OnLockManageSelectedListener {

    final FragmentAuth auth;
    final int groupPosition;
    final int childPosition;

    AuthEditMenuListener(FragmentAuth auth, int groupPosition, int childPosition) {
        this.auth = auth;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onSelected(String name, int type) {
        if (type == 1) {
            auth.confirmChildAction(groupPosition, childPosition);
        } else if (type == 2) {
            // Set on the fragment before launch, marking the edit as a child one (lockStatus 1)
            // together with its group and child indexes.
            auth.lockStatus = 1;
            auth.grantStatus = groupPosition;
            auth.grantType = childPosition;

            Intent intent = new Intent(auth.context, AddAuthActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("tab", 1);
            bundle.putString("lockgrantId", auth.lockgrantId);
            bundle.putString("lockpackageId", auth.etNum);
            bundle.putString("roomid", auth.userName);
            // The child entry must implement Serializable, or this cast throws.
            bundle.putSerializable("authPep", (Serializable) auth.childList.get(groupPosition).get(childPosition));
            intent.putExtras(bundle);
            // Request code 200 brings the result back to the fragment's onActivityResult; the
            // transition override that follows must come straight after starting the activity to
            // take effect, and it needs the context to be an Activity.
            auth.startActivityForResult(intent, 200);
            ((Activity) auth.context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        }
    }
}
