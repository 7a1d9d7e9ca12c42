/*
 * Provides static helpers for BLE door devices, most of which pass straight through to BLEUtil.
 * The two lock lookups instead convert BLEUtil's LockInfoBean result into a LockInfo, and the
 * video-open hint builds its own broadcast. The class holds no state, and the private constructor
 * prevents instances.
 */
package com.jalrivik.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.jalrivik.model.LockInfo;
import com.jalrivik.model.LockInfoBean;

/**
 * The other version's name for the BLE helpers: each member hands on to BLEUtil, which holds them in this version.
 */
public final class BleUtil {

	private BleUtil() {
	}

	public static double calculateDistance(int rssi) {
		return BLEUtil.RssiToDistance(rssi);
	}

	/** 门锁 ET */
	public static boolean isEtDevice(String name) {
		return BLEUtil.isBLEET(name);
	}

	/** 门禁 EC */
	public static boolean isEcDevice(String name) {
		return BLEUtil.isBLEIC(name);
	}

	/** 钥匙 EK */
	public static boolean isEkDevice(String name) {
		return BLEUtil.isBLEKey(name);
	}

	/** 固件版本 "v1-N" 不低于 N */
	public static boolean isFirmwareVersionAtLeast(String devVersion, int dev) {
		return BLEUtil.isDevVersion(devVersion, dev);
	}

	/** 开门提示（MainActivity 的 action.updateopen） */
	public static void broadcastLockMessage(String msg, Context context) {
		BLEUtil.openHint(msg, context);
	}

	/** 视频通话中远程开门的提示（VideoCallActivity 的 action.updateVideoOpen） */
	public static void broadcastVideoOpenMessage(String msg, Context context) {
		// Sends the text under the extra key "msg" with the action "action.updateVideoOpen". No
		// component or package is set, so any receiver registered for that action gets it.
		Intent intent = new Intent();
		intent.setAction("action.updateVideoOpen");
		Bundle bundle = new Bundle();
		bundle.putString("msg", msg);
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}

	public static boolean isLockAdded(String uniqueIdentiy, Context context) {
		return BLEUtil.isContainLock(uniqueIdentiy, context);
	}

	public static boolean isCsLockAdded(String uniqueIdentiy, Context context) {
		return BLEUtil.isContainCSLock(uniqueIdentiy, context);
	}

	/** 可开的共享钥匙 */
	public static LockInfo findCsLockOpenable(String uniqueIdentiy, Context context) {
		return toLockInfo(BLEUtil.getCSLock(uniqueIdentiy, context));
	}

	/** 可开的自有授权（实名、锁定、缴费都满足），不提示 */
	public static LockInfo findUnlockableLockAnyLevel(String uniqueIdentiy, Context context) {
		return toLockInfo(BLEUtil.getLock(uniqueIdentiy, context));
	}

	private static LockInfo toLockInfo(LockInfoBean bean) {
		// A null bean means BLEUtil found no matching lock, so callers of both find methods must
		// check for null.
		if (bean == null) {
			return null;
		}
		// Only these five values are copied, and pwdts is stored as its string form, so a pwdts of
		// 42 becomes "42". Gson fills only those LockInfo fields whose serialized names match
		// these keys, and the rest keep their defaults.
		JsonObject obj = new JsonObject();
		obj.addProperty("password", bean.getPassword());
		obj.addProperty("pwdts", String.valueOf(bean.getPwdts()));
		obj.addProperty("lockId", bean.getId());
		obj.addProperty("lockGrantId", bean.getLockgrantId());
		obj.addProperty("uniqueIdentiy", bean.getUniqueIdentiy());
		return new Gson().fromJson(obj, LockInfo.class);
	}
}
