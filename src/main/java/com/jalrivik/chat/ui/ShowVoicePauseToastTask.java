/*
 * Posted for VOICE_PAUSE; it shows a short toast with the fixed text VOICE_PAUSE, using the
 * application context.
 */
package com.jalrivik.chat.ui;

import android.widget.Toast;

class ShowVoicePauseToastTask implements Runnable {
	VoiceCallStateListener listener;

	ShowVoicePauseToastTask(VoiceCallStateListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		Toast.makeText(listener.activity.getApplicationContext(), "VOICE_PAUSE", Toast.LENGTH_SHORT).show();
	}
}
