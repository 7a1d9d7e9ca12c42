/*
 * Broadcast receiver that refreshes the main screen's visible chat list. Tab 1 refreshes the
 * conversation fragment. Tab 2 refreshes the contact fragment and starts a contact refetch with no
 * callback. Other tabs, or fragments not yet created, are left alone.
 */
package com.jalrivik.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrivik.chat.ChatManager;
import com.jalrivik.fragment.ContactListFragment;
import com.jalrivik.fragment.ConversationListFragment;
import com.hyphenate.EMValueCallBack;

class MainRefreshReceiver extends BroadcastReceiver {

	final MainActivity activity;

	MainRefreshReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (activity.currentTab == 1 && activity.fragments[1] != null) {
			((ConversationListFragment) activity.fragments[1]).refresh();
		} else if (activity.currentTab == 2
				&& activity.fragments[2] != null) {
			((ContactListFragment) activity.fragments[2]).refresh();
			// Only the contact tab triggers a refetch.
			ChatManager.getInstance().asyncFetchContacts((EMValueCallBack) null);
		}
	}
}
