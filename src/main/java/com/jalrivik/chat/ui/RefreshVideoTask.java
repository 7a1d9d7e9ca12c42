/*
 * Asks the add-friend screen held by the loader to request the match page.
 */
package com.jalrivik.chat.ui;

class RefreshVideoTask implements Runnable {
	AddFriendLoadRunnable loader;

	RefreshVideoTask(AddFriendLoadRunnable loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		 loader.activity.requestMatchPage();
	}
}
