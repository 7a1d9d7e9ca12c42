package com.jalrivik.chat.ui;

class SendEmptyMessageTask implements Runnable {
	CallActivity activity;

	SendEmptyMessageTask(CallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Sends an empty message with what = 4 to the activity's handler.
		activity.handler.sendEmptyMessage(4);
	}
}
