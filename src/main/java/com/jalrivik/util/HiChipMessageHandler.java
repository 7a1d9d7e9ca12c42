/*
 * Handler that answers message code 1001 by asking HiChipInitHelper to retry SDK initialization
 * and ignores other codes.
 */
package com.jalrivik.util;

import android.os.Handler;
import android.os.Message;

final class HiChipMessageHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// SDK 初始化失败，重试
		case 1001:
			HiChipInitHelper.retryInitSdk();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
