/*
 * Switches the open-lock button on the video call screen to the open icon and makes it clickable
 * again.
 */
package com.jalrivik.chat.ui;

import com.jalrivik.activity.R;

class EnableVideoButtonTask implements Runnable {
	VideoCallActivity activity;

	EnableVideoButtonTask(VideoCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.openLockButton
				.setBackgroundResource(R.mipmap.chat_video_open_icon);
		activity.openLockButton.setClickable(true);
	}
}
