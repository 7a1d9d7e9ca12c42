/*
 * Hides the video call screen's network status text; INVISIBLE keeps its layout space, so other
 * views do not move.
 */
package com.jalrivik.chat.ui;

import android.view.View;

class HideCallStatusTask implements Runnable {
	VideoCallStateListener holder;

	HideCallStatusTask(VideoCallStateListener holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
        holder.activity.networkStatusText.setVisibility(View.INVISIBLE);

	}
}
