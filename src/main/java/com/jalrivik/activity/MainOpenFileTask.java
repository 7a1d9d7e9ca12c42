/*
 * Runnable that passes the stored message text to MqttMessageHandler.handleMqttMessage with the
 * main activity and false.
 */
package com.jalrivik.activity;

import com.jalrivik.util.MqttMessageHandler;

class MainOpenFileTask implements Runnable {

	final MainActivity activity;
	final String message;

	MainOpenFileTask(MainActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		MqttMessageHandler.handleMqttMessage(message, activity, false);
	}
}
