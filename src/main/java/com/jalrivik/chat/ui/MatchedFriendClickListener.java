/*
 * Click handler for one row of the matched-friend list. When the row's contact has a score of
 * exactly 3, it asks the add-friend screen to show its hint for that contact and text view.
 */
package com.jalrivik.chat.ui;

import android.view.View;
import android.widget.TextView;

import com.jalrivik.model.ChatUser;

class MatchedFriendClickListener implements View.OnClickListener {
	AddFriendActivity.MatchedFriendAdapter parent;
	ChatUser contact;
	TextView view;

	MatchedFriendClickListener(AddFriendActivity.MatchedFriendAdapter adapter, ChatUser contact, TextView textView) {
		this.parent = adapter;
		this.contact = contact;
		this.view = textView;

	}

	@Override
	public void onClick(View v) {
		// With any other score the tap does nothing.
		if (contact.getScore() == 3) {
			 parent.activity.hintShow(view, contact);
		}
	}
}
