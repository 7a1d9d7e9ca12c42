/*
 * Ties one invite row's button to the screen's accept logic. It passes the row's name view and
 * card so that the screen can update that row.
 */
package com.jalrivik.chat.ui;

import android.view.View;
import android.widget.TextView;

import com.jalrivik.model.CardInfo;

class FriendActionClickListener implements View.OnClickListener {
    final NewFriendsMsgActivity.InviteAdapter adapter;
    final TextView nameView;
    final CardInfo friend;

    FriendActionClickListener(NewFriendsMsgActivity.InviteAdapter adapter, TextView nameView, CardInfo friend) {
        this.adapter = adapter;
        this.nameView = nameView;
        this.friend = friend;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.acceptInvite(nameView, friend);
    }
}
