/*
 * Runnable that keeps a video call state listener; running it does nothing.
 */
package com.jalrivik.chat.ui;

class EmptyCallTaskOne implements Runnable {
	VideoCallStateListener holder;

	EmptyCallTaskOne(VideoCallStateListener holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		
	}
}
