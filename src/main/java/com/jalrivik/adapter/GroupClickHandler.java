/*
 * On a group header click, requests user info for the user at the captured group position in the
 * adapter's authGroup, so that position must still be valid when clicked.
 */
package com.jalrivik.adapter;

import android.view.View;

import com.jalrivik.util.UserInfoRequester;

class GroupClickHandler implements View.OnClickListener {
    final LockAuthAdapter adapter;
    final int groupPosition;

    GroupClickHandler(LockAuthAdapter _adapter, final int _groupPosition) {
        this.adapter = _adapter;
        this.groupPosition = _groupPosition;
    }


    @Override
    public void onClick(View view) {
        UserInfoRequester.getInstance(adapter.context).requestUserInfoIfOther(adapter.authGroup.get(groupPosition).getUserId(),0);
    }
}
