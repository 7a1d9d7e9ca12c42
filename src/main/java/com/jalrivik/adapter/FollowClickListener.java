/*
 * Click handler for one FollowBean row. It copies the row's name, address and province into a new
 * UserInfo and passes it to the UserInfoRequester singleton, along with the row's phone and lock
 * id and the current lock id.
 */
package com.jalrivik.adapter;

import android.view.View;

import com.jalrivik.activity.CSActivity;
import com.jalrivik.model.FollowBean;
import com.jalrivik.model.UserInfo;
import com.jalrivik.util.UserInfoRequester;

class FollowClickListener implements View.OnClickListener {

    final FollowAdapter adapter;

    final FollowBean item;

    FollowClickListener(FollowAdapter adapter, FollowBean item){
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick( View v)
    {
        UserInfo userInfo = new UserInfo();
        userInfo.setName(item.getName());

        userInfo.setAddress(item.getAddress());
        userInfo.setProvince(item.getProvince());

        // CSActivity.currentLock is read when the click happens, so it must be set before any row
        // is clicked.
        UserInfoRequester.getInstance(adapter.context).followUserWithInfo(userInfo, item.getPhone(), CSActivity.currentLock.getLockId(),item.getLockId(),2,adapter.context,1);
    }

}
