/*
 * Receives voice call state changes and logs each one. Each handled state becomes a small task
 * posted to the activity's UI thread, and the error is passed along where the task needs it.
 * States not listed in the switch cause no action.
 */
package com.jalrivik.chat.ui;

import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.util.EMLog;

class VoiceCallStateListener implements EMCallStateChangeListener {
	VoiceCallActivity activity;

	VoiceCallStateListener(VoiceCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallStateChanged(CallState callState, final CallError error) {
		EMLog.d("EMCallManager", "onCallStateChanged:" + callState);
		switch (callState) {
		case CONNECTING: // is connecting
			activity.runOnUiThread(new ShowPendingStatusTask(this));
			break;
		case CONNECTED: // connected
			activity.runOnUiThread(new ShowConnectedStatusTask(this));
			break;

		case ACCEPTED: // call is accepted

			// Accepting the call cancels the pending timeout task, so it can no longer fire during
			// the call.
			activity.handler.removeCallbacks(activity.timeoutTask);
			activity.runOnUiThread(new ShowInCallStatusTask(this));
			break;
		case NETWORK_UNSTABLE:
			activity.runOnUiThread(new ShowNetworkUnstableTask(this, error));
			break;
		case NETWORK_NORMAL:
			activity.runOnUiThread(new HideNetworkUnstableTask(this));
			break;
		case VOICE_PAUSE:
			activity.runOnUiThread(new ShowVoicePauseToastTask(this));
			break;
		case VOICE_RESUME:
			activity.runOnUiThread(new ShowVoiceResumeToastTask(this));
			break;
		case DISCONNECTED: // call is disconnected
			// The timeout is cancelled here as well, so a call that ends before it is accepted
			// does not trigger the timeout later.
			activity.handler.removeCallbacks(activity.timeoutTask);
			activity.runOnUiThread(new ShowCallEndedTask(this, error));
			break;
		default:
			break;
		}

	}

}
