/*
 * Opens a group chat for the tapped entry in the group list, then closes the list.
 */
package com.jalrivik.chat.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalrivik.model.ConfigEntry;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
    final GroupsListActivity activity;

    GroupItemClickListener(GroupsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // enter group chat
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("chatType", 2);
        intent.putExtra("chatExtType", 4);
        // The entry's name becomes the userId extra and its value becomes the chatExtTo extra.
        intent.putExtra("userId", ((ConfigEntry) activity.groupAdapter.getItem(position)).getName());
        intent.putExtra("chatExtTo", ((ConfigEntry) activity.groupAdapter.getItem(position)).getValue());
        activity.startActivity(intent);
        // Because the list is finished, pressing Back in the chat does not return to it.
        activity.finish();
    }
}
