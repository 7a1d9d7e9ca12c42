/*
 * Dispatches the button taps of an AuthPersonListAdapter row in AuthListActivity. It acts only
 * when PermissionFlags.hasFlags finds flag2 in the static lockType. Type 0 opens
 * AuthRefuseActivity; any other type calls activateGrant with the position, the type and "".
 * Without the flag, a no-review-permission toast is shown.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalrivik.R;
import com.jalrivik.adapter.AuthPersonListAdapter;
import com.jalrivik.util.PermissionFlags;
import com.jalrivik.util.ToastUtils;

/**
 * 按钮的监听事件
 */
class AuthListItemActionListener implements AuthPersonListAdapter.ButtonClickListener {
    final AuthListActivity activity;

    AuthListItemActionListener(AuthListActivity act) {
        activity = act;
    }

    @Override
    public void onButtonClick(View v, int position, int type) {
        if (PermissionFlags.hasFlags(AuthListActivity.lockType, PermissionFlags.flag2)) {
            if (type == 0) {// 拒绝授权
                Intent intent = new Intent(activity, AuthRefuseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("lockgrantId",
                        activity.people.get(position).getId());
                bundle.putString("orgId", AuthListActivity.orgId);
                bundle.putString("username", activity.people.get(position).getUsername());
                intent.putExtras(bundle);
                activity.startActivity(intent);
                activity.overridePendingTransition(
                        R.anim.base_slide_right_in,
                        R.anim.base_slide_remain);
            } else {
                // The type value is passed straight through to activateGrant.
                activity.activateGrant(position, type, "");
            }
        } else {
            ToastUtils.showToast(activity, "无审核权限！");
        }
    }
}
