/*
 * On a child row click, requests user info for the user at the captured group and child positions
 * in the adapter's authChild.
 */
package com.jalrivik.adapter;

import android.view.View;

import com.jalrivik.util.UserInfoRequester;

class ChildClickHandler implements View.OnClickListener {
    final LockAuthAdapter adapter;
    final int groupPosition;
    final int childPosition;

    ChildClickHandler(LockAuthAdapter _adapter, final int _groupPosition, final int _childPosition) {
        this.adapter = _adapter;
        this.groupPosition = _groupPosition;
        this.childPosition = _childPosition;
    }


    @Override
    public void onClick(View view) {
        // The positions are fixed when the handler is built, so reordering the lists afterwards
        // changes which user is read.
        UserInfoRequester.getInstance(adapter.context).requestUserInfoIfOther(adapter.authChild.get(groupPosition).get(childPosition).getUserId(),0);
    }
}
