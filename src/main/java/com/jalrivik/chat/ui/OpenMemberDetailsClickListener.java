package com.jalrivik.chat.ui;

import android.content.Intent;
import android.view.View;

import com.jalrivik.model.UserInfo2;

class OpenMemberDetailsClickListener implements View.OnClickListener {
    final GroupDetailsActivity.MembersAdapter adapter;
    final UserInfo2 userId;

    OpenMemberDetailsClickListener(GroupDetailsActivity.MembersAdapter adapter, UserInfo2 userId) {
        this.adapter = adapter;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        // The member's getCity() value goes out as the userId extra. The entrance extra names this
        // screen as the caller.
        adapter.activity.startActivity(new Intent(adapter.activity, UserChatDetailsActivity.class)
                .putExtra("userId", userId.getCity())
                .putExtra("entrance", "GroupDetailsActivity"));
    }
}
