/*
 * Click handler bound to one AuthPerson: a click requests that person's user info by user id
 * through UserInfoRequester, passing 0 and the owning AuthlistAdapter's context.
 */
package com.jalrivik.adapter;

import android.view.View;

import com.jalrivik.model.AuthPerson;
import com.jalrivik.util.UserInfoRequester;

class AuthHeadClickListener implements View.OnClickListener {
    final AuthPerson item;
    final AuthlistAdapter adapter;

    AuthHeadClickListener(AuthlistAdapter authListAdapter, AuthPerson authPerson) {
        this.adapter = authListAdapter;
        this.item = authPerson;
    }

    @Override
    public void onClick(View v) {
        UserInfoRequester.requestUserInfoById(this.item.getUserId(), 0, this.adapter.context);
    }
}
