/*
 * Posted for NETWORK_UNSTABLE on a voice call. It shows the network status text, using the
 * no-call-data message for ERROR_NO_DATA and the network-unstable message otherwise.
 */
package com.jalrivik.chat.ui;

import android.view.View;

import com.jalrivik.activity.R;
import com.hyphenate.chat.EMCallStateChangeListener.CallError;

class ShowNetworkUnstableTask implements Runnable {
	VoiceCallStateListener listener;
	CallError error;

	ShowNetworkUnstableTask(VoiceCallStateListener listener, CallError error) {
		this.error = error;
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.networkStatusText.setVisibility(View.VISIBLE);
		if (error == CallError.ERROR_NO_DATA) {
			listener.activity.networkStatusText.setText(R.string.no_call_data);
		} else {
			listener.activity.networkStatusText.setText(R.string.network_unstable);
		}
	}
}
