/*
 * Runs on the UI thread when a voice call disconnects. It combines the call error with the
 * screen's flags to choose a final call state and status text. Specific errors map straight to a
 * message. For any other error, the answered, released and incoming flags and the current state
 * decide. It stops the call timer, keeps its text as the duration, and then starts the delayed
 * teardown.
 */
package com.jalrivik.chat.ui;

import com.jalrivik.activity.R;
import com.jalrivik.chat.ui.CallActivity.CallState;
import com.hyphenate.chat.EMCallStateChangeListener.CallError;

class ShowCallEndedTask implements Runnable {
	VoiceCallStateListener listener;
	CallError error;

	ShowCallEndedTask(VoiceCallStateListener listener, CallError error) {
		this.listener = listener;

		this.error = error;
	}

	/**
	 * Posts DelayedCallEndTask on the activity's handler with a 200 ms delay, so the screen stays
	 * open at least that long after the status text is set.
	 */
	private void scheduleFinish() {

		listener.activity.handler.postDelayed(new DelayedCallEndTask(this), 200);
	}

	@Override
	public void run() {
		listener.activity.chronometer.stop();
		// Read after stop(), so the stored duration is the timer's last shown value.
		listener.activity.callDuration = listener.activity.chronometer.getText().toString();
		String s1 = listener.activity.getResources().getString(R.string.Refused);
		String s2 = listener.activity.getResources().getString(R.string.The_other_party_refused_to_accept);
		String s3 = listener.activity.getResources().getString(R.string.Connection_failure);
		String s4 = listener.activity.getResources().getString(R.string.The_other_party_is_not_online);
		String s5 = listener.activity.getResources().getString(R.string.The_other_is_on_the_phone_please);
		String s6 = listener.activity.getResources().getString(R.string.The_other_party_did_not_answer_new);
		String s7 = listener.activity.getResources().getString(R.string.hang_up);
		String s8 = listener.activity.getResources().getString(R.string.The_other_is_hang_up);
		String s9 = listener.activity.getResources().getString(R.string.did_not_answer);
		String s10 = listener.activity.getResources().getString(R.string.Has_been_cancelled);
		String s11 = listener.activity.getResources().getString(R.string.hang_up);

		// Each specific error sets its own message. ERROR_TRANSPORT sets only the text and keeps
		// the current callState.
		if (error == CallError.REJECTED) {
			listener.activity.callState = CallState.BEREFUSED;

			listener.activity.callStateText.setText(s2);
		} else if (error == CallError.ERROR_TRANSPORT) {
			listener.activity.callStateText.setText(s3);
		} else if (error == CallError.ERROR_UNAVAILABLE) {
			listener.activity.callState = CallState.OFFLINE;
			listener.activity.callStateText.setText(s4);
		} else if (error == CallError.ERROR_BUSY) {
			listener.activity.callState = CallState.BUSY;
			listener.activity.callStateText.setText(s5);
		} else if (error == CallError.ERROR_NORESPONSE) {
			listener.activity.callState = CallState.NO_RESPONSE;
			listener.activity.callStateText.setText(s6);
		} else if (error == CallError.ERROR_LOCAL_SDK_VERSION_OUTDATED || error == CallError.ERROR_REMOTE_SDK_VERSION_OUTDATED) {
			listener.activity.callState = CallState.VERSION_NOT_SAME;
			listener.activity.callStateText.setText(R.string.call_version_inconsistent);
		} else {
			if (listener.activity.isAnswered) {
				listener.activity.callState = CallState.REFUSED;
				listener.activity.callStateText.setText(s1);
			} else {
				if (listener.activity.isReleased) {
					listener.activity.callState = CallState.NORMAL;
					// After a local hang-up the state becomes NORMAL, but the status text is left
					// as it was.
					if (!listener.activity.hungUpLocally) {
						listener.activity.callStateText.setText(s8);
					}

				} else {
					if (listener.activity.isIncoming) {
						listener.activity.callState = CallState.UNANSWERED;
						listener.activity.callStateText.setText(s9);
					} else {
						// Example: an outgoing call that is not released and whose state is BUSY
						// becomes CANCELLED. If the state is still NORMAL, only the hang-up text
						// is shown.
						if (listener.activity.callState != CallState.NORMAL) {
							listener.activity.callState = CallState.CANCELLED;
							listener.activity.callStateText.setText(s10);
						} else {
							listener.activity.callStateText.setText(s11);
						}
					}
				}
			}
		}
		// Reached from every branch, so any disconnect ends with the delayed finish.
		scheduleFinish();
	}
}
