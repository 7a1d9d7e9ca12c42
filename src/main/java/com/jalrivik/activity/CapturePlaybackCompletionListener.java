/*
 * When playback completes, rewinds the MediaPlayer to position 0 so the next start plays from the
 * beginning.
 */
package com.jalrivik.activity;

import android.media.MediaPlayer;

class CapturePlaybackCompletionListener implements
		MediaPlayer.OnCompletionListener {
	final CaptureActivity activity;

	CapturePlaybackCompletionListener(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.seekTo(0);
	}
}
