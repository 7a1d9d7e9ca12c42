/*
 * Runnable that keeps a video call state listener; running it does nothing.
 */
package com.jalrivik.chat.ui;

class EmptyCallTaskTwo implements Runnable {
	VideoCallStateListener holder;

	EmptyCallTaskTwo(VideoCallStateListener holder) {
		this.holder = holder;
	}

	@Override
	public void run() {

	}
}
