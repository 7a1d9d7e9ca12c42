/*
 * Handles GATT events for ECActiveActivity and keeps the transfer state in the activity's fields
 * between callbacks. Incoming notifications are frames of 0x5A, a length byte, a command, data and
 * a checksum. Frames of up to 20 bytes are checked and dispatched at once; longer ones are
 * gathered across notifications in contents until returnLength bytes arrive. Write completions
 * drive the outgoing side: query frame 2 moves to step 2 and starts sending, query frame 6 closes
 * the link, and other writes release the next chunk of con, at most 20 bytes each.
 */
package com.jalrivik.activity;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.jalrivik.util.BleProtocol;
import com.jalrivik.util.LogUtil;

import java.util.ArrayList;
import java.util.UUID;

/**
 * BLE GATT事件回调，透传到ECActiveActivity中进行处理
 */
class ECActiveGattCallback implements com.jalrivik.util.BleConnector.GattDataListener {

	final ECActiveActivity activity;

	ECActiveGattCallback(ECActiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCharacteristicRead(BluetoothGatt gatt,
									 BluetoothGattCharacteristic characteristic, int status) {
		if (status == BluetoothGatt.GATT_SUCCESS) {
			LogUtil.log("ECActiveActivity",
					"读取BLE终端数据回调");
		}
	}

	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt,
										BluetoothGattCharacteristic characteristic) {
		// 帧格式：0x5A | 长度 | 命令码 | 数据 | 校验码
		byte[] values = characteristic.getValue();
		if (values == null || values.length == 0) {
			LogUtil.log("ECActiveActivity", "错误信息！");
			return;
		}
		LogUtil.log("ECActiveActivity", "BLE终端数据改变通知回调" + new String(values));
		byte head = values[0];
		// A new frame needs the 0x5A header and a length byte, and no multi-packet receive may be
		// in progress.
		if (!activity.getting && head == 0x5a && values.length >= 2) {
			// The length byte is read unsigned, and the frame size is this plus two. A length of 8
			// means a 10-byte frame that fits one packet; 30 means 32 bytes and starts a
			// multi-packet receive.
			int totalLength = values[1] & 0x00ff;
			LogUtil.log("ECActiveActivity", totalLength+",长度码" + values.length);
			if (totalLength + 2 <= 20) {
				activity.getting = false;
				// At least header, length, command and checksum are needed, because the data is
				// values.length - 4 bytes.
				if (values.length < 4) {
					LogUtil.log("ECActiveActivity", "错误信息！");
					return;
				}
				byte cmdCode = values[2];
				byte checkCode = values[values.length - 1];

				byte[] data = new byte[values.length-4];
				for (int i = 0; i < data.length; i++) {
					data[i] = values[i + 3];
				}

				// The checksum is the sum of every byte but the last, modulo 256. The byte cast
				// still matches the low 8 bits even when signed bytes make the remainder negative.
				int checkSum = 0;
				for (int i = 0; i < values.length - 1; i++) {
					checkSum = (checkSum + values[i]) % 256;
				}

				if (checkCode != (byte) checkSum) {
					LogUtil.log("ECActiveActivity", "效验码不正确！");
					return;
				}

				// Masked so the 0xAB and 0xAC cases match the signed command byte.
				switch (cmdCode & 0xff) {
					case 0x06: {
						activity.isTimeout = false;
						activity.time.onFinish();
						LogUtil.log("ECActiveActivity", data.length + "解密前" + new String(data));
						byte[] decrypted = activity.cpp.PxDesDecrypt(new String(activity.connectId), data);
						LogUtil.log("ECActiveActivity", decrypted.length + "解密后" + new String(decrypted));
						// The decrypted payload is hex text. A non-hex value is logged and counts
						// as a failed result.
						int openTime;
						try {
							// Radix 16: "02" gives 2, which UnlockResultRunnable treats as
							// success, and "1A" gives 26.
							openTime = Integer.parseInt(new String(decrypted), 16);
						} catch (NumberFormatException e) {
							LogUtil.log("ECActiveActivity", "开门时间格式错误");
							openTime = -1;
						}
						LogUtil.log("ECActiveActivity", "设置卡的开门时间" + openTime);
						// The acknowledgement is sent before the result is shown.
						activity.sendReturn(cmdCode, gatt);
						activity.runOnUiThread(new UnlockResultRunnable(this, openTime));
						break;
					}
					case 0xAB:
						LogUtil.log("ECActiveActivity", "1设备确认回包,命令码 = " + new String(data));
						break;
					case 0xAC:
						LogUtil.log("ECActiveActivity", "2设备确认回包,命令码 = " + Integer.toHexString(BleProtocol.parseHexInt(data)));
						break;
				}
			} else {
				// 超过单包长度，开始分包接收
				activity.getting = true;
				// returnLength is the expected frame size, and tabLength counts the bytes received
				// so far.
				activity.returnLength = totalLength + 2;
				activity.contents = new ArrayList<>();
				activity.contents.add(values);
				activity.tabLength = values.length;
			}
		} else if (activity.getting) {
			// Example: with returnLength 32 and a first packet of 20 bytes, a 12-byte packet
			// brings the count to 32 and completes the frame. A 15-byte packet would bring it to
			// 35, reset getting and drop the frame.
			activity.tabLength += values.length;
			if (activity.returnLength >= activity.tabLength) {
				activity.contents.add(values);
				LogUtil.log("ECActiveActivity", "此包长度 = " + values.length);
				if (activity.returnLength == activity.tabLength) {
					//最后一包数据
					byte[] array = new byte[activity.tabLength];
					int offset = 0;
					for (int i = 0; i < activity.contents.size(); i++) {
						byte[] temp = activity.contents.get(i);
						for (int j = 0; j < temp.length && offset < array.length; j++) {
							array[offset++] = temp[j];
						}
					}
					LogUtil.log("ECActiveActivity", "最后一包,总长 = " + array.length);

					activity.getting = false;
					byte cmdCode = array[2];
					byte checkCode = array[array.length - 1];

					byte[] data = new byte[array.length - 4];
					for (int i = 0; i < data.length; i++) {
						data[i] = array[i + 3];
					}

					int checkSum = 0;
					for (int i = 0; i < array.length - 1; i++) {
						checkSum = (checkSum + array[i]) % 256;
					}

					if (checkCode != (byte) checkSum) {
						LogUtil.log("ECActiveActivity", "效验码不正确！");
						return;
					}

					LogUtil.log("ECActiveActivity", Integer.toHexString(cmdCode) + "命令码 = " + cmdCode);
					// An unmasked compare; only command 0x02 is acted on in multi-packet frames.
					switch (cmdCode) {
						case 0x02: {
							activity.getFrom02(data);
							//发送响应
							activity.sendReturn(cmdCode, gatt);
							break;
						}
						default:
							break;
					}
				}
			} else {
				activity.getting = false;
				LogUtil.log("ECActiveActivity", "数据错误，收到包长度大于总包长度！");
			}
		} else {
			LogUtil.log("ECActiveActivity", "错误信息！");
		}
	}

	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt,
									  BluetoothGattCharacteristic characteristic) {
		try {
			LogUtil.log("ECActiveActivity", new String(characteristic.getValue()));
			if (new String(characteristic.getValue()).equals(
					new String(BleProtocol.buildQueryFrame(2))))
			{
				// After query frame 2 is written, step becomes 2, then sendIcCradOpenTime and
				// sendPackFromOut20 run in that order.
				activity.step = 2;
				activity.sendIcCradOpenTime();
				activity.sendPackFromOut20(gatt);
			}
			else if (new String(characteristic.getValue()).equals(
					new String(BleProtocol.buildQueryFrame(6))))
			{
				activity.mBLE.close();
			}
			else {
				// s is the number of bytes of con still unsent. With sendLength 45 and
				// sendtabLength 20, the next completions send 20 then 5 bytes, and the one after
				// finds s = 0 and resets both counters to -1. With both at -1, later completions
				// also give s = 0 and return at once.
				int s = activity.sendLength - activity.sendtabLength;
				LogUtil.log("ECActiveActivity", "s = " + s);

				byte[] value;

				if (s > 0) {
					if (s > 20) {
						value = new byte[20];
						for (int i = 0; i < 20; i++) {
							value[i] = activity.con[activity.sendtabLength + i];
						}
						activity.sendtabLength += 20;
					} else {
						value = new byte[s];
						for (int i = 0; i < s; i++) {
							value[i] = activity.con[activity.sendtabLength + i];
						}
						activity.sendtabLength += s;
					}
				} else {
					//所有包发完
					activity.sendLength = -1;
					activity.sendtabLength = -1;
					LogUtil.log("ECActiveActivity", "所有包已发完！");
					return;
				}

				//发送剩余字节
				BluetoothGattService service = gatt
						.getService(UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"));
				BluetoothGattCharacteristic chara = service
						.getCharacteristic(UUID.fromString("5B4C0002-25B2-47F7-AFF5-1B5AF26968B6"));
				chara.setValue(value);
				activity.mBLE.writeCharacteristic(chara);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDescriptorWrite(BluetoothGatt gatt,
								  BluetoothGattDescriptor descriptor) {
		// Clears isTimeout and ends the timer that ServiceCharacteristicCallback started, then
		// asks the device for its connect id.
		activity.isTimeout = false;
		activity.time.onFinish();
		activity.sendGetConnectId(1, gatt);
	}


}
