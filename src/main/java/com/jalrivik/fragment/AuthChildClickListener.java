/*
 * Handles taps on child rows of the authorization list, opening the fragment's child action dialog
 * only for entries the signed-in user granted while the lock state is 0.
 */
package com.jalrivik.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import com.jalrivik.activity.MainActivity;
import com.jalrivik.util.ToastUtils;

class AuthChildClickListener implements ExpandableListView.OnChildClickListener {

    final FragmentAuth auth;

    AuthChildClickListener(FragmentAuth auth) {
        this.auth = auth;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        if (auth.clientInfo.getLockState() == 0) {

            // 授予人是否为本人
            if (auth.childList.get(groupPosition).get(childPosition).getGrantorId().equals(MainActivity.userId)) {

                auth.showChildDialog(groupPosition, childPosition);
            }
        } else {
            // 查看状态
            ToastUtils.showToast(auth.context, "锁定状态，无权操作……");
        }
        // Returning false leaves the tap unconsumed, so the list's default child-click handling
        // still runs.
        return false;
    }
}
