/*
 * Posted when the call state reaches CONNECTED; it sets the voice call status text to the
 * connected message.
 */
package com.jalrivik.chat.ui;

import com.jalrivik.activity.R;

class ShowConnectedStatusTask implements Runnable {
	VoiceCallStateListener listener;

	ShowConnectedStatusTask(VoiceCallStateListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		String s1 = listener.activity.getResources().getString(R.string.have_connected_with);
		listener.activity.callStateText.setText(s1);
	}
}
