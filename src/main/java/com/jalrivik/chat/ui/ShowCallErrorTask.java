/*
 * Shows the video call screen's network status text for the given error. ERROR_NO_DATA gets the
 * no-call-data message; any other error, null included, gets the network-unstable message.
 */
package com.jalrivik.chat.ui;

import android.view.View;

import com.jalrivik.activity.R;
import com.hyphenate.chat.EMCallStateChangeListener;

class ShowCallErrorTask implements Runnable {
	VideoCallStateListener holder;
	EMCallStateChangeListener.CallError error;

	ShowCallErrorTask(VideoCallStateListener holder, EMCallStateChangeListener.CallError error) {
		this.holder = holder;
		this.error = error;
	}

	@Override
	public void run() {
		holder.activity.networkStatusText.setVisibility(View.VISIBLE);
		if (error == EMCallStateChangeListener.CallError.ERROR_NO_DATA) {
			holder.activity.networkStatusText.setText(R.string.no_call_data);
		} else {
			holder.activity.networkStatusText.setText(R.string.network_unstable);
		}
	}
}
