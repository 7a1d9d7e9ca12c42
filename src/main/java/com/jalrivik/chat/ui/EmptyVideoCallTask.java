/*
 * Runnable that keeps the video call screen; running it does nothing.
 */
package com.jalrivik.chat.ui;

class EmptyVideoCallTask implements Runnable {
	VideoCallActivity holder;

	EmptyVideoCallTask(VideoCallActivity holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		
	}
}
