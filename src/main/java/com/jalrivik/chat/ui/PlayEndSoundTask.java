/*
 * Plays the hint sound at soundIds index 1 at full volume on both channels, with no repeat and at
 * normal rate.
 */
package com.jalrivik.chat.ui;

class PlayEndSoundTask implements Runnable {
	VideoCallActivity.CallEventReceiver receiver;

	PlayEndSoundTask(VideoCallActivity.CallEventReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.activity.hintSoundPool.play(receiver.activity.soundIds.get(1), 1, 1, 0, 0, 1);
	}
}
