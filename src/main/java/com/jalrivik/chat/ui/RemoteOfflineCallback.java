/*
 * Result callback that holds a message and its text. On success and on error alike, it logs the
 * outcome and passes both values to the handler's onOfflineNotified. The follow-up therefore runs
 * whatever the result, and progress updates are ignored.
 */
package com.jalrivik.chat.ui;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.EMLog;

class RemoteOfflineCallback implements EMCallBack {
	RemoteOfflineTask handler;
	EMMessage message;
	String text;

	RemoteOfflineCallback(RemoteOfflineTask handler, EMMessage message, String text) {
		this.handler = handler;
		this.message = message;
		this.text = text;
	}

	@Override
	public void onSuccess() {
		EMLog.d("CallActivity", "onRemoteOffline success");
		handler.onOfflineNotified(message, text);
	}

	@Override
	public void onError(int code, String error) {
		EMLog.d("CallActivity", "onRemoteOffline Error");
		handler.onOfflineNotified(message, text);
	}

	@Override
	public void onProgress(int progress, String status) {
	}
}
