/*
 * Runnable that keeps a video call state listener; running it does nothing.
 */
package com.jalrivik.chat.ui;

class EmptyCallTaskThree implements Runnable {
	VideoCallStateListener holder;

	EmptyCallTaskThree(VideoCallStateListener holder) {
		this.holder = holder;
	}

	@Override
	public void run() {

	}
}
