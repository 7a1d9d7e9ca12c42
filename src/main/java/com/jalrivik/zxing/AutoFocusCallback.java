/*
 * Forwards a camera auto-focus result to a handler as a message delayed by 1500 ms, carrying the
 * success flag as the message object.
 */
package com.jalrivik.zxing;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class AutoFocusCallback implements Camera.AutoFocusCallback {

	private static final String TAG = AutoFocusCallback.class.getSimpleName();

	private Handler handler;
	private int message;

	void setHandler(Handler handler, int message) {
		this.handler = handler;
		this.message = message;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		if (handler != null) {
			Message msg = handler.obtainMessage(message, success);
			// Simulate continuous autofocus by sending a focus request every
			// 1500 milliseconds.
			handler.sendMessageDelayed(msg, 1500);
			// Dropping the handler makes each setHandler call yield at most one message; later
			// callbacks only log.
			handler = null;
		} else {
			Log.d(TAG, "Got auto-focus callback, but no handler for it");
		}
	}

}
