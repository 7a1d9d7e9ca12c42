/*
 * Runs on the UI thread after a friend-removal command. It deletes the contact, starts a contact
 * refetch with no callback and updates the message badge. It also closes an open chat with that
 * friend and refreshes the conversation or contact fragment, whichever is the current tab.
 */
package com.jalrivik.activity;

import com.jalrivik.chat.ChatManager;
import com.jalrivik.chat.ui.ChatActivity;
import com.jalrivik.fragment.ContactListFragment;
import com.jalrivik.fragment.ConversationListFragment;
import com.hyphenate.EMValueCallBack;

class MainFriendRemovedTask implements Runnable {

	final MainMessageListener listener;
	final String friendName;

	MainFriendRemovedTask(MainMessageListener lis, String name) {
		this.listener = lis;
		this.friendName = name;
	}

	@Override
	public void run() {
		ChatManager.getInstance().deleteContact(friendName, true);
		ChatManager.getInstance().asyncFetchContacts((EMValueCallBack) null);
		listener.activity.updateMsgBadge();
		// The null checks come before equals, so a chat screen without a user id is left open.
		if (ChatActivity.instance != null && ChatActivity.instance.userId != null && friendName.equals(ChatActivity.instance.userId)) {
			ChatActivity.instance.finish();
		}
		// Only tab 1 or tab 2 is refreshed, and only once its fragment exists.
		if (listener.activity.currentTab == 1
				&& listener.activity.fragments[1] != null) {
			((ConversationListFragment) listener.activity.fragments[1])
					.refresh();
		} else if (listener.activity.currentTab == 2
				&& listener.activity.fragments[2] != null) {
			((ContactListFragment) listener.activity.fragments[2])
					.refresh();
		}
	}
}
