/*
 * Opens the user chat details screen for the owner of the card in the tapped new-friends row.
 */
package com.jalrivik.chat.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalrivik.model.CardInfo;

class FriendItemClickListener implements AdapterView.OnItemClickListener {
    final NewFriendsMsgActivity activity;

    FriendItemClickListener(NewFriendsMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while the adapter is null. The tapped item is cast to CardInfo, and its
        // owner is sent as the userId extra.
        if (activity.inviteAdapter != null) {
            activity.startActivity(new Intent(activity, UserChatDetailsActivity.class)
                    .putExtra("userId", ((CardInfo) activity.inviteAdapter.getItem(position)).getOwner()));
        }
    }
}
