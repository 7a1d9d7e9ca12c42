/*
 * Moves the voice call screen into the in-call state once the call is accepted. It stops the ring
 * sound and turns the speaker off unless hands-free is on. It shows whether the call is direct or
 * relayed and starts the call timer. It then sets the status text and the NORMAL state, and
 * notifies the activity last.
 */
package com.jalrivik.chat.ui;

import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.chat.ui.CallActivity.CallState;
import com.hyphenate.chat.EMClient;

class ShowInCallStatusTask implements Runnable {
	VoiceCallStateListener listener;

	ShowInCallStatusTask(VoiceCallStateListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// Errors while stopping are swallowed, so a failure here does not stop the rest of the
		// setup.
		try {
			if (listener.activity.soundPool != null) {
				listener.activity.soundPool.stop(listener.activity.playingStreamId);
			}
		} catch (Exception e) {
		}

		if (!listener.activity.isHandsfree) {
			listener.activity.closeSpeaker();
		}

		((TextView) listener.activity.findViewById(R.id.tv_is_p2p)).setText(EMClient.getInstance().callManager().isDirectCall() ? R.string.direct_call
				: R.string.relay_call);

		listener.activity.chronometer.setVisibility(View.VISIBLE);
		// The base is set to the current time, so the timer counts from zero.
		listener.activity.chronometer.setBase(SystemClock.elapsedRealtime());
		listener.activity.chronometer.start();
		String st1 = listener.activity.getResources().getString(R.string.In_the_call);
		listener.activity.callStateText.setText(st1);
		listener.activity.callState = CallState.NORMAL;

		listener.activity.onCallAccepted();
	}
}
