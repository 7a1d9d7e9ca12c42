package com.jalrivik.chat.ui;

import android.content.Intent;
import android.view.View;

import com.jalrivik.model.ChatUser;

class OpenMemberDetailsClickListener implements View.OnClickListener {
    final GroupDetailsActivity.MembersAdapter adapter;
    final ChatUser member;

    OpenMemberDetailsClickListener(GroupDetailsActivity.MembersAdapter adapter, ChatUser member) {
        this.adapter = adapter;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        // The member's getAccount() value goes out as the userId extra. The entrance extra names this
        // screen as the caller.
        adapter.activity.startActivity(new Intent(adapter.activity, UserChatDetailsActivity.class)
                .putExtra("userId", member.getAccount())
                .putExtra("entrance", "GroupDetailsActivity"));
    }
}
