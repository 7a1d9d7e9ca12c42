/*
 * Posted for CONNECTING; it shows the activity's connectingText in the voice call status line.
 */
package com.jalrivik.chat.ui;

class ShowPendingStatusTask implements Runnable {
	VoiceCallStateListener listener;

	ShowPendingStatusTask(VoiceCallStateListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.callStateText.setText(listener.activity.connectingText);
	}
}
