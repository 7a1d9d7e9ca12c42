/*
 * Plays the hint sound at soundIds index 0 at full volume on both channels, with no repeat and at
 * normal rate.
 */
package com.jalrivik.chat.ui;

class PlayStartSoundTask implements Runnable {
	VideoCallActivity.CallEventReceiver receiver;

	PlayStartSoundTask(VideoCallActivity.CallEventReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.activity.hintSoundPool.play(receiver.activity.soundIds.get(0), 1, 1, 0, 0, 1);
	}
}
