/*
 * Opens UserChatDetailsActivity for the tapped search result, taking the row item from the list's
 * own adapter.
 */
package com.jalrivik.chat.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalrivik.model.ChatUser;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is taken from whichever adapter is attached to the parent at click time, so it
        // matches the row that was tapped even after the list has been replaced.
        ChatUser user = (ChatUser)parent.getAdapter().getItem(position);
        // Items must be ChatUser. The item's getAccount() value is passed as the "userId" extra.
        this.activity.startActivity((new Intent(this.activity, UserChatDetailsActivity.class)).putExtra("userId", user.getAccount()));
    }
}
