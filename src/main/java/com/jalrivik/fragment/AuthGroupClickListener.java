/*
 * Handles taps on group rows: while the lock state is 0 it opens the fragment's group dialog only
 * when the signed-in user is the grantor but not the grant's holder; with any other lock state it
 * shows a locked-state toast.
 */
package com.jalrivik.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import com.jalrivik.activity.MainActivity;
import com.jalrivik.util.ToastUtils;

class AuthGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final FragmentAuth auth;

    AuthGroupClickListener(FragmentAuth auth) {
        this.auth = auth;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        if (auth.clientInfo.getLockState() == 0) {
            // 授予人是否为本人
            if (auth.groupList.get(groupPosition).getGrantorId().equals(MainActivity.userId)) {

                // 同一个账号获取自己的授权
                if (!auth.groupList.get(groupPosition).getUserId().equals(MainActivity.userId)) {
                    auth.showGroupDialog(groupPosition);
                }
            }
        } else {
            // 查看状态
            ToastUtils.showToast(auth.context, "锁定状态，无权操作……");
        }
        // Returning true consumes the click, so tapping a group never expands or collapses it.
        return true;
    }
}
