/*
 * Runs the BLE exchange for the upload screen through state held on the shared UploadKeyActivity.
 * Notifications are reassembled into frames that start with 0x5A, with byte 1 giving the count of
 * following bytes, byte 2 the command and the last byte a sum checksum. Each known command checks
 * its payload, then answers with sendAckCommand or closes the link. onCharacteristicWrite picks
 * the next step from the frame just written, or sends the next 20-byte piece of a long write. UI
 * changes are posted to the UI thread as Runnable tasks.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.jalrivik.util.BleConnector;
import com.jalrivik.util.BleProtocol;
import com.jalrivik.util.LogUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

/**
 * GATT回调处理类
 * 处理BLE数据交互的各种回调
 */
class UploadKeyGattCallback implements BleConnector.GattDataListener {
	final UploadKeyActivity activity;

	UploadKeyGattCallback(UploadKeyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		if (status == BluetoothGatt.GATT_SUCCESS) {
			LogUtil.log("UploadKeyActivity", "读取BLE终端数据回调");
		}
	}

	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		byte[] data = characteristic.getValue();
		// Empty notifications are dropped before data[0] is read.
		if (data == null || data.length == 0) {
			return;
		}
		LogUtil.log("UploadKeyActivity", "BLE终端数据改变通知回调" + new String(data));
		// While a multi-packet frame is being collected (dataSent true), every notification counts
		// as a continuation, even one starting with 0x5A. Otherwise a packet not starting with
		// 0x5A is only logged.
		if (activity.dataSent || data[0] != (byte) 0x5A) {
			if (activity.dataSent) {
				// sendIndex counts the bytes received so far and keyIndex holds the expected frame
				// length. An overrun abandons the frame.
				activity.sendIndex += data.length;
				if (activity.keyIndex < activity.sendIndex) {
					LogUtil.log("UploadKeyActivity", "数据错误，收到包长度大于总包长度！");
					activity.dataSent = false;
					return;
				}
				activity.dataChunks.add(data);
				LogUtil.log("UploadKeyActivity", "此包长度 = " + data.length);
				// Once exactly keyIndex bytes have arrived, the chunks are joined in arrival
				// order. For example, byte 1 = 48 gives keyIndex 50; packets of 20, 20 and 10
				// bytes bring sendIndex to 20, 40 and 50, completing the frame.
				if (activity.keyIndex == activity.sendIndex) {
					byte[] keyData = new byte[activity.sendIndex];
					int offset = 0;
					for (int i = 0; i < activity.dataChunks.size(); i++) {
						byte[] chunk = activity.dataChunks.get(i);
						for (int j = 0; j < chunk.length; j++) {
							keyData[offset + j] = chunk[j];
						}
						offset += chunk.length;
					}
					LogUtil.log("UploadKeyActivity", "最后一包,总长 = " + keyData.length);
					activity.dataSent = false;

					byte command = keyData[2];
					byte checksum = keyData[keyData.length - 1];
					// The payload is everything between the command byte and the checksum, so it
					// is the total length minus the header, length, command and checksum bytes.
					byte[] payload = new byte[keyData.length - 4];
					for (int i = 0; i < payload.length; i++) {
						payload[i] = keyData[3 + i];
					}
					// The checksum is the sum of every byte before the last, modulo 256. Casting
					// to byte keeps the low eight bits, which are correct even when signed bytes
					// make the remainder negative. For example, frame 5A 03 04 01 sums to 98, so
					// its last byte must be 0x62.
					int calculatedChecksum = 0;
					for (int i = 0; i < keyData.length - 1; i++) {
						calculatedChecksum = (calculatedChecksum + keyData[i]) % 256;
					}
					if (checksum == (byte) calculatedChecksum) {
						LogUtil.log("UploadKeyActivity", Integer.toHexString(command) + "命令码 = " + command);	
						switch (command) {
						// For 0x14 the ack is sent first, then the decrypted ETID is compared with
						// the formatted deviceKey. The link is closed either way; only the log
						// differs.
						case 0x14:
							activity.waitingAck = false;
							activity.timeoutTimer.onFinish();
							activity.sendAckCommand(command, gatt);
							LogUtil.log("UploadKeyActivity", payload.length + "解密前" + new String(payload));
							// The decryption key is connectId, which the 0x04 reply sets, so this
							// case and every other decrypting case depend on that reply arriving
							// first.
							byte[] decryptedData1 = activity.cppInterface.PxDesDecrypt(new String(activity.connectId),
									payload);
							LogUtil.log("UploadKeyActivity",
									decryptedData1.length + "解密后" + new String(decryptedData1));
							Map<String, String> etidVdate = BleProtocol.parseEtidVdate(decryptedData1);
							LogUtil.log("UploadKeyActivity",
									etidVdate.get("ETID") + "获取设备ET号资料" + etidVdate.get("vdate"));
							if (etidVdate.get("ETID").equals(BleProtocol.formatMac(activity.deviceKey))) {
								activity.bleManager.close();
							} else {
								LogUtil.log("UploadKeyActivity", "修改设备基本信息失败");
								activity.bleManager.close();
							}
							break;
						// For 0x12 the ack is sent only when the decrypted ETID equals lockInfo's
						// ETID as integers and vdate, read as hex, equals currentTime. On a
						// mismatch nothing is sent and the link stays open.
						case 0x12:
							activity.waitingAck = false;
							activity.timeoutTimer.onFinish();
							LogUtil.log("UploadKeyActivity", payload.length + ",0x12解密前" + new String(payload));
							byte[] decryptedData2 = activity.cppInterface.PxDesDecrypt(new String(activity.connectId),
									payload);
							LogUtil.log("UploadKeyActivity",
									decryptedData2.length + "解密后" + new String(decryptedData2));
							Map<String, String> etidVdate2 = BleProtocol.parseEtidVdate(decryptedData2);
							LogUtil.log("UploadKeyActivity",
									Integer.parseInt(etidVdate2.get("ETID")) + "修改设备基本信息"
											+ Integer.parseInt(etidVdate2.get("vdate"), 16));
							if (Integer.parseInt(etidVdate2.get("ETID")) == Integer.parseInt(activity.lockInfo.getEtid())
									&& Integer.parseInt(etidVdate2.get("vdate"),
											16) == activity.currentTime) {
								activity.sendAckCommand(command, gatt);
							} else {
								LogUtil.log("UploadKeyActivity", "修改设备基本信息失败");
							}
							break;
						// For 0x1a, num and total are hex, and num is a 1-based position in
						// lockList, so num 3 is checked against lockList.get(2). The ack goes out
						// only if the position is in range and both elockID and pwd match;
						// otherwise the link closes. lockIndex and lockTotal then drive the
						// progress display and onCharacteristicWrite.
						case 0x1a:
							activity.waitingAck = false;
							activity.timeoutTimer.onFinish();
							LogUtil.log("UploadKeyActivity", payload.length + "解密前" + new String(payload));
							byte[] decryptedData3 = activity.cppInterface.PxDesDecrypt(new String(activity.connectId),
									payload);
							LogUtil.log("UploadKeyActivity", decryptedData3.length + "解密后");
							Map<String, String> elockInfo = BleProtocol.parseElockInfo(decryptedData3);
							Integer.parseInt(new String(elockInfo.get("time")), 16);
							activity.lockIndex = Integer.parseInt(new String(elockInfo.get("num")), 16);
							activity.lockTotal = Integer.parseInt(new String(elockInfo.get("total")), 16);
							if (activity.lockIndex >= 1 && activity.lockIndex <= activity.lockList.size()
									&& elockInfo.get("elockID")
									.equals(BleProtocol.formatMac(activity.lockList.get(activity.lockIndex - 1).getCategory()))
									&& elockInfo.get("pwd").equals(activity.lockList.get(activity.lockIndex - 1).getImage())) {
								activity.sendAckCommand(command, gatt);
							} else {
								LogUtil.log("UploadKeyActivity", "设置电子锁信息失败");
								activity.bleManager.close();
							}
							break;
						default:
							break;
						}
					} else {
						LogUtil.log("UploadKeyActivity", "效验码不正确！");
					}

				}
			} else {
				LogUtil.log("UploadKeyActivity", "错误信息！");
			}
		} else {
			// Byte 1 is read as unsigned; a one-byte packet gives 0.
			int frameLength = data.length > 1 ? data[1] & 0xff : 0;
			LogUtil.log("UploadKeyActivity", frameLength + "," + data.length);
			// Frames longer than one 20-byte packet are collected across several notifications
			if (frameLength + 2 > 20) {
				// keyIndex is the whole frame size: the byte-1 count plus the header and length
				// bytes.
				activity.keyIndex = frameLength + 2;
				activity.dataSent = true;
				activity.dataChunks = new ArrayList<>();
				activity.dataChunks.add(data);
				activity.sendIndex = data.length;
			} else if (data.length < 4) {
				activity.dataSent = false;
				LogUtil.log("UploadKeyActivity", "错误信息！");
			} else {
				activity.dataSent = false;
				byte responseCommand = data[2];
				byte responseChecksum = data[data.length - 1];
				byte[] responsePayload = new byte[data.length - 4];
				for (int i = 0; i < responsePayload.length; i++) {
					responsePayload[i] = data[3 + i];
				}
				// This is the same running checksum used for multi-packet frames.
				int calculatedResponseChecksum = 0;
				for (int i = 0; i < data.length - 1; i++) {
					calculatedResponseChecksum = (calculatedResponseChecksum + data[i]) % 256;
				}
				if (responseChecksum == (byte) calculatedResponseChecksum) {

					// The command is masked to 0..255 so that codes such as 0xab and 0xb2 match
					// their int case labels.
					switch (responseCommand & 0xff) {
						// 0xab and 0xac are device acknowledgements and are only logged.
						case 0xab:
							LogUtil.log("UploadKeyActivity", "1设备确认回包,命令码 = " +
									new String(responsePayload));
							break;
						case 0xac:
							LogUtil.log("UploadKeyActivity", "2设备确认回包,命令码 = " +
									Integer.toHexString(BleProtocol.parseHexInt(responsePayload)));
							break;
						case 0x04:
							// Every handled reply clears waitingAck and calls
							// timeoutTimer.onFinish directly before processing it.
							activity.waitingAck = false;
							activity.timeoutTimer.onFinish();
							String deviceId = BleProtocol.formatMac(activity.deviceKey);
							// connectId is obtained with PxSelfDecrypt keyed by the formatted
							// deviceKey, and later payloads are decrypted with it.
							activity.connectId = activity.cppInterface.PxSelfDecrypt(deviceId, responsePayload);
							LogUtil.log("UploadKeyActivity", "解密后" + activity.connectId.length);
							activity.sendAckCommand(responseCommand, gatt);
							break;
						// For 0x16 the decrypted payload is the lock count in hex, so "0A" is 10.
						// A match with lockCount is acked; otherwise ResetCountErrorTask reports
						// the failure and no ack is sent.
						case 0x16:
							activity.waitingAck = false;
							activity.timeoutTimer.onFinish();
							LogUtil.log("UploadKeyActivity", responsePayload.length + "解密前" + new String(responsePayload));
							byte[] decryptedResponse = activity.cppInterface.PxDesDecrypt(new String(activity.connectId),
									responsePayload);
							LogUtil.log("UploadKeyActivity",
									decryptedResponse.length + "解密后" + new String(decryptedResponse));
							int deviceNum = Integer.parseInt(new String(decryptedResponse), 16);
							LogUtil.log("UploadKeyActivity", "返回重新设置的电子锁数量" + deviceNum);
							if (activity.lockCount == deviceNum) {
								activity.sendAckCommand(responseCommand, gatt);
							} else {
								ResetCountErrorTask task = new ResetCountErrorTask(this);
								((Activity) activity.context).runOnUiThread(task);
							}
							break;
						// For 0x18 the count is parsed as decimal and only logged; the ack is sent
						// and then the link closes.
						case 0x18:
							activity.waitingAck = false;
							activity.timeoutTimer.onFinish();
							LogUtil.log("UploadKeyActivity", responsePayload.length + "解密前" + new String(responsePayload));
							byte[] decryptedRes2 = activity.cppInterface.PxDesDecrypt(new String(activity.connectId),
									responsePayload);
							LogUtil.log("UploadKeyActivity", decryptedRes2.length + "解密后" + new String(decryptedRes2));
							int lockCount = Integer.parseInt(new String(decryptedRes2));
							LogUtil.log("UploadKeyActivity", "获取当前钥匙扣内电子锁数量信息" + lockCount);
							activity.sendAckCommand(responseCommand, gatt);
							activity.bleManager.close();
							break;
						// For 0xb2 a decimal value of 2 is logged as success, and the ack is sent
						// either way.
						case 0xb2:
							activity.waitingAck = false;
							activity.timeoutTimer.onFinish();
							LogUtil.log("UploadKeyActivity", responsePayload.length + "解密前" + new String(responsePayload));
							byte[] decryptedRes3 = activity.cppInterface.PxDesDecrypt(new String(activity.connectId),
									responsePayload);
							LogUtil.log("UploadKeyActivity", decryptedRes3.length + "解密后" + new String(decryptedRes3));
							int upgradeMode = Integer.parseInt(new String(decryptedRes3));
							LogUtil.log("UploadKeyActivity", "开启升级" + upgradeMode);
							activity.sendAckCommand(responseCommand, gatt);
							if (upgradeMode == 2) {
								LogUtil.log("UploadKeyActivity", "开启升级成功" + upgradeMode);
							} else {
								LogUtil.log("UploadKeyActivity", "开启升级失败" + upgradeMode);
							}
							break;
						default:
							break;
					}

				} else {
					LogUtil.log("UploadKeyActivity", "效验码不正确！");
				}
			}
		}
	}

	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic1) {
		try {
			LogUtil.log("UploadKeyActivity", new String(characteristic1.getValue()));
			// The value just written is compared, as a String, with each command's query frame to
			// choose the next step.
			if (new String(characteristic1.getValue()).equals(new String(BleProtocol.buildQueryFrame(0x04)))) {
				Integer.parseInt(new String(activity.connectId), 16);
				LogUtil.log("UploadKeyActivity", "4");
				activity.sendLockInfo();
				activity.sendFirstChunk(gatt);
			} else if (new String(characteristic1.getValue()).equals(new String(BleProtocol.buildQueryFrame(0x16)))) {
				// lockIndex is reset before the first sendDeviceInfo, and later 0x1a replies set
				// it again.
				activity.lockIndex = 0;
				activity.sendDeviceInfo();
				activity.sendFirstChunk(gatt);
			} else if (new String(characteristic1.getValue()).equals(new String(BleProtocol.buildQueryFrame(0x1a)))) {
				// Sending finishes when lockIndex reaches lockTotal. For example, 5 of 5 shows
				// 100% and calls updateValidTime with lockInfo's ETID and currentTime. Otherwise
				// the progress updates and the next lock's info is sent.
				if (activity.lockIndex >= activity.lockTotal) {
					LogUtil.log("UploadKeyActivity", "设置电子锁信息完成" + activity.lockCount);
					CompleteProgressTask task = new CompleteProgressTask(this);
					((Activity) activity.context).runOnUiThread(task);
					activity.updateValidTime(activity.lockInfo.getEtid(), activity.currentTime);
				} else {
					UpdateProgressTask task = new UpdateProgressTask(this);
					((Activity) activity.context).runOnUiThread(task);
					LogUtil.log("UploadKeyActivity",
							"继续发送设置电子锁信息" + activity.lockIndex + "," + activity.lockTotal);
					activity.sendDeviceInfo();
					activity.sendFirstChunk(gatt);
				}
			} else if (new String(characteristic1.getValue()).equals(new String(BleProtocol.buildQueryFrame(0x12)))) {
				activity.resendLockCount(gatt);
			} else if (new String(characteristic1.getValue()).equals(new String(BleProtocol.buildQueryFrame(0xb2)))) {
				activity.bleManager.close();
			} else {
				// Long writes go out in pieces of up to 20 bytes, the write payload size at the
				// default BLE ATT MTU of 23. sentLength is the total and chunkLength the bytes
				// already sent. For example, sentLength 45 with chunkLength 20 sends bytes 20–39,
				// then 40–44, then finds 0 remaining.
				int remaining = activity.sentLength - activity.chunkLength;
				LogUtil.log("UploadKeyActivity", "s = " + remaining);
				if (remaining > 0) {
					byte[] dataToSend;
					if (remaining > 20) {
						dataToSend = new byte[20];
						for (int i = 0; i < 20; i++) {
							dataToSend[i] = activity.pendingData[activity.chunkLength + i];
						}
						activity.chunkLength += 20;
					} else {
						dataToSend = new byte[remaining];
						for (int i = 0; i < remaining; i++) {
							dataToSend[i] = activity.pendingData[activity.chunkLength + i];
						}
						activity.chunkLength += remaining;
					}
					// If getService returns null, the exception is caught below and the link is
					// closed.
					BluetoothGattService service = gatt.getService(UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"));
					BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString("5B4C0002-25B2-47F7-AFF5-1B5AF26968B6"));
					characteristic.setValue(dataToSend);
					activity.bleManager.writeCharacteristic(characteristic);
				} else {
					// Both fields become -1, so their difference is 0 and later unmatched writes
					// send nothing.
					activity.sentLength = -1;
					activity.chunkLength = -1;
					LogUtil.log("UploadKeyActivity", "所有包已发完！");
				}
			}
		} catch (Exception e) {
			// Any exception in this method prints its trace and closes the BLE link.
			e.printStackTrace();
			activity.bleManager.close();
		}
	}

	@Override
	public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
		// The descriptor write counts as the awaited reply: the wait is cleared, sendKeyChunk(3,
		// gatt) is called, and the syncing panel is shown.
		activity.waitingAck = false;
		activity.timeoutTimer.onFinish();
		activity.sendKeyChunk(3, gatt);

		ShowSyncingTask task = new ShowSyncingTask(this);
		((Activity) activity.context).runOnUiThread(task);
	}

}
