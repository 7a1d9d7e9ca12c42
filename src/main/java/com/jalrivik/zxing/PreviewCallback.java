package com.jalrivik.zxing;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

/**
 * Hands one preview frame to the decode handler: arg1 width, arg2 height, obj the YUV bytes.
 */
final class PreviewCallback implements Camera.PreviewCallback {

	private Handler handler;
	private int message;
	private Point size;

	void setHandler(Handler handler, int message) {
		this.handler = handler;
		this.message = message;
	}

	void setPreviewSize(Point size) {
		this.size = size;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (handler != null && size != null) {
			handler.obtainMessage(message, size.x, size.y, data).sendToTarget();
			handler = null;
		}
	}
}
