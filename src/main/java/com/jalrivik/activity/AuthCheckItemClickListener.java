/*
 * Dispatches an action chosen on a row of the AuthCheckActivity list, but only when the static
 * csType holds the CHECK_AUTH flag; otherwise it toasts that there is no review permission. Action
 * 0 opens AuthRefuseActivity with the row's grant id, orgId and username. Action 1 calls
 * activateGrant directly. Action 2 opens AuthFastCheckActivity with the whole AuthPerson.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalrivik.adapter.AuthCheckAdapter;
import com.jalrivik.model.AuthPerson;
import com.jalrivik.util.PermissionFlags;
import com.jalrivik.util.ToastUtils;

import java.io.Serializable;

class AuthCheckItemClickListener implements AuthCheckAdapter.OnAuthActionListener {
    final AuthCheckActivity activity;

    AuthCheckItemClickListener(AuthCheckActivity a) {
        this.activity = a;
    }

    @Override
    public void onAction(View view, int position, int action) {
        if (PermissionFlags.hasFlags(AuthCheckActivity.csType, PermissionFlags.CHECK_AUTH)) {
            Intent intent;
            Bundle bundle;
            // Action codes other than 0, 1 and 2 fall through every branch and do nothing.
            if (action == 0) {
                intent = new Intent(this.activity, AuthRefuseActivity.class);
                bundle = new Bundle();
                bundle.putString("lockgrantId", ((AuthPerson) this.activity.grantList.get(position)).getId());
                bundle.putString("orgId", this.activity.orgId);
                bundle.putString("username", ((AuthPerson) this.activity.grantList.get(position)).getUsername());
                intent.putExtras(bundle);
                this.activity.startActivity(intent);
                this.activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            } else if (action == 1) {
                // activateGrant gets the row position, the code 1 and an empty string as its third
                // argument.
                this.activity.activateGrant(position, action, "");
            } else if (action == 2) {
                intent = new Intent(this.activity, AuthFastCheckActivity.class);
                bundle = new Bundle();
                // The cast requires the grantList entry to be Serializable, and position must be
                // within grantList, or get throws.
                bundle.putSerializable("authPepBean", (Serializable) this.activity.grantList.get(position));
                intent.putExtras(bundle);
                this.activity.startActivity(intent);
                this.activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            }
        } else {
            ToastUtils.showToast(this.activity, "无审核权限！");
        }
    }
}
