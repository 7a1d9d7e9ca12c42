/*
 * Runnable that hides activity.letterHintText by setting it GONE, so it takes no layout space.
 */
package com.jalrivik.activity;

import android.view.View;

class MailListHideIndexTask implements Runnable {

	final MailListActivity activity;

	MailListHideIndexTask(MailListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.letterHintText.setVisibility(View.GONE);
	}
}
