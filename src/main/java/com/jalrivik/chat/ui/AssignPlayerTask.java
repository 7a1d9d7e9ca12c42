/*
 * Starts the ring sound on the voice call screen and stores the returned stream id there, where
 * ShowInCallStatusTask later uses it to stop the sound.
 */
package com.jalrivik.chat.ui;

class AssignPlayerTask implements Runnable {
	VoiceCallActivity activity;

	AssignPlayerTask(VoiceCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.playingStreamId = activity.playRingSound();
	}
}
