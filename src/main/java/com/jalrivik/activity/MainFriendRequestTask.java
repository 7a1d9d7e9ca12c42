/*
 * UI-thread task for an incoming friend request: marks chat as read on the main activity, then
 * updates the chat badge.
 */
package com.jalrivik.activity;

class MainFriendRequestTask implements Runnable {

	final MainMessageListener listener;

	MainFriendRequestTask(MainMessageListener lis) {
		this.listener = lis;
	}

	@Override
	public void run() {
		listener.activity.markChatRead();
		listener.activity.updateChatBadge();
	}
}
