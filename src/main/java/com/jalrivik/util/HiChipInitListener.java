/*
 * Callback for HiChipSDK initialization. On success it sets HiChipInitHelper.initialized; on
 * failure it clears that flag and increments the retry count.
 */
package com.jalrivik.util;

import com.hichip.sdk.HiChipSDK;

final class HiChipInitListener implements HiChipSDK.HiChipInitCallback {
	@Override
	public void onSuccess() {
		System.out.println("视频SDK初始化成功");
		HiChipInitHelper.initialized = true;
	}

	@Override
	public void onFali(int paramInt1, int paramInt2) {
		System.out.println("视频SDK初始化失败");
		HiChipInitHelper.initialized = false;
		HiChipInitHelper.retryCount++;
	}
}
