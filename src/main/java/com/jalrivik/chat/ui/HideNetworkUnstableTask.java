/*
 * Posted for NETWORK_NORMAL. It hides the voice call screen's network status text and keeps its
 * space in the layout.
 */
package com.jalrivik.chat.ui;

import android.view.View;

class HideNetworkUnstableTask implements Runnable {
	VoiceCallStateListener listener;

	HideNetworkUnstableTask(VoiceCallStateListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.networkStatusText.setVisibility(View.INVISIBLE);
	}
}
