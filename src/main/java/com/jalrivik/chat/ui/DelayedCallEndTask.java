/*
 * Runs after the end-of-call delay and moves onto the UI thread, where FinishCallTask closes the
 * call screen.
 */
package com.jalrivik.chat.ui;

class DelayedCallEndTask implements Runnable {
	ShowCallEndedTask task;

	DelayedCallEndTask(ShowCallEndedTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		 task.listener.activity.runOnUiThread(new FinishCallTask(this));
	}
}
