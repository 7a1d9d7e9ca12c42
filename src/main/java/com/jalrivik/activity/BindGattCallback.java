/*
 * Runs the BLE card-binding exchange, keeping all progress in ECBindActivity's fields. Incoming
 * notifications are framed, joined back together when longer than 20 bytes, checksum-checked,
 * decrypted and dispatched by command code, and accepted commands are answered with sendAck. A
 * write confirmation picks the next step by matching the written bytes against BleProtocol query
 * frames; any other write sends the next 20-byte slice of sendBuffer. UI work is posted to the UI
 * thread through the small Runnable tasks in this package.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.jalrivik.model.Config;
import com.jalrivik.util.BleConnector;
import com.jalrivik.util.BleProtocol;
import com.jalrivik.util.LogUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

class BindGattCallback implements BleConnector.GattDataListener {

	final ECBindActivity activity;

	BindGattCallback(ECBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCharacteristicRead(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		if (status == BluetoothGatt.GATT_SUCCESS) {
			LogUtil.log("ECBindActivity", "读取BLE终端数据回调");
		}
	}

	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic) {
		byte[] value = characteristic.getValue();
		if (value == null) {
			return;
		}
		LogUtil.log("ECBindActivity", "BLE终端数据改变通知回调"
				+ new String(value));
		// A frame starts with byte 90, and byte 1 counts the bytes after the length byte, so the
		// whole frame is totalLength + 2 bytes. A frame over 20 bytes needs several notifications;
		// for example, value[1] = 30 expects 32 bytes, arriving as 20 now and 12 later.
		if (!activity.readyFlag && value.length >= 4 && value[0] == 90) {
			int totalLength = value[1] & 0xff;
			LogUtil.log("ECBindActivity", totalLength + ",长度码" + value.length);
			if (totalLength + 2 > 20) {
				activity.firstIndex = totalLength + 2;
				activity.readyFlag = true;
				activity.packetQueue = new ArrayList<byte[]>();
				activity.packetQueue.add(value);
				activity.secondIndex = value.length;
			} else {
				activity.readyFlag = false;
				byte cmd = value[2]; // 指令码
				byte crcCode = value[value.length - 1]; // 校验码
				// Layout is header, length, command, payload, checksum, so the payload sits
				// between index 3 and the last byte; a 4-byte frame has an empty payload.
				byte[] data = new byte[value.length - 4];
				for (int i = 0; i < data.length; i++) {
					data[i] = value[i + 3];
				}
				// The checksum is the low 8 bits of the sum of every byte but the last. The % may
				// leave the sum negative, but the byte cast keeps only the low bits. For example,
				// bytes 90, 4, 6 need checksum 100.
				int sum = 0;
				for (int i = 0; i < value.length - 1; i++) {
					sum = (sum + value[i]) % 256;
				}
				if (crcCode == (byte) sum) {
					switch (cmd & 0xff) {
					case 171:
						// 设备确认
						LogUtil.log("ECBindActivity", "1设备确认回包,命令码 = " + new String(data));
						break;
					case 172:
						// 设备确认
						LogUtil.log("ECBindActivity", "2设备确认回包,命令码 = " + Integer.toHexString(BleProtocol.parseHexInt(data)));
						break;
					default:
						break;
					}
					switch (cmd) {
					case 6: // 开门时间
						activity.waitingResponse = false;
						activity.responseTimer.onFinish();
						LogUtil.log("ECBindActivity", data.length + "解密前"
								+ new String(data));
						byte[] decode = activity.cppInterface.PxDesDecrypt(
								new String(activity.connectId), data);
						LogUtil.log("ECBindActivity", decode.length + "解密后"
								+ new String(decode));
						// The decrypted text is read as hex, so "2" and "02" both give 2. Non-hex
						// text throws NumberFormatException out of this callback.
						int doorTime = Integer.parseInt(new String(decode), 16);
						LogUtil.log("ECBindActivity", "设置卡的开门时间" + doorTime);
						activity.sendAck(cmd, gatt);
						((Activity) activity.context).runOnUiThread(new DoorTimeTask(this, doorTime));
						break;
					case 11:
						activity.waitingResponse = false;
						activity.responseTimer.onFinish();
						LogUtil.log("ECBindActivity", data.length + "解密前"
								+ new String(data));
						byte[] decode2 = activity.cppInterface.PxDesDecrypt(
								new String(activity.connectId), data);
						LogUtil.log("ECBindActivity", decode2.length + "解密后"
								+ new String(decode2));
						String result = new String(decode2);
						// Only a decrypted "2" is acknowledged; anything else closes the link and
						// reports failure.
						if (result.equals("2")) {
							activity.sendAck(cmd, gatt);
						} else {
							activity.bleManager.close();
							((Activity) activity.context).runOnUiThread(new BindFailTask(this));
						}
						break;
					default:
						break;
					}
				} else {
					LogUtil.log("ECBindActivity", "效验码不正确！");
				}
			}
		} else {
			// While readyFlag is set, every notification is treated as the next part of the
			// pending frame, even one that starts with 90.
			if (activity.readyFlag) {
				activity.secondIndex += value.length;
				// secondIndex is the running byte total. In the 30 example, 20 + 12 = 32 matches
				// firstIndex and completes the frame; a total above firstIndex drops the whole
				// frame.
				if (activity.firstIndex >= activity.secondIndex) {
					activity.packetQueue.add(value);
					LogUtil.log("ECBindActivity", "此包长度 = " + value.length);
					if (activity.firstIndex == activity.secondIndex) {
						byte[] allValue = new byte[activity.secondIndex];
						int offset = 0;
						for (int i = 0; i < activity.packetQueue.size(); i++) {
							byte[] packetData = activity.packetQueue.get(i);
							for (int j = 0; j < packetData.length; j++) {
								allValue[offset + j] = packetData[j];
							}
							offset += packetData.length;
						}
						LogUtil.log("ECBindActivity", "最后一包,总长 = " + allValue.length);
						activity.readyFlag = false;
						byte cmd = allValue[2]; // 指令码
						byte crcCode = allValue[allValue.length - 1]; // 校验码
						byte[] data = new byte[allValue.length - 4];
						for (int i = 0; i < data.length; i++) {
							data[i] = allValue[i + 3];
						}
						int sum = 0;
						for (int i = 0; i < allValue.length - 1; i++) {
							sum = (sum + allValue[i]) % 256;
						}
						if (crcCode == (byte) sum) {
							LogUtil.log("ECBindActivity", Integer.toHexString(cmd)
									+ "命令码 = " + cmd);
							switch (cmd) {
							case 4: // 卡UUID和卡类型
								activity.waitingResponse = false;
								activity.responseTimer.onFinish();
								LogUtil.log("ECBindActivity", data.length + "解密前"
										+ new String(data));
								byte[] decode = activity.cppInterface.PxDesDecrypt(
										new String(activity.connectId), data);
								LogUtil.log("ECBindActivity", decode.length + "解密后"
										+ new String(decode));
								Map<String, String> map = BleProtocol
										.parseCardUuid(decode);
								activity.uuid = map.get("uuid");
								activity.cardType = map.get("cardtype");
								// Needs at least one entry in cardList. Level 0 accepts any card
								// type, level 1 only type "3" and level 2 only type "2"; any other
								// pairing closes the link and shows the mismatch error.
								Config cardItem = activity.cardList.get(0);
								if (cardItem.getLevel() == 0) {
									activity.sendAck(cmd, gatt);
								} else if (cardItem.getLevel() == 1
										&& activity.cardType.equals("3")) {
									activity.sendAck(cmd, gatt);
								} else if (cardItem.getLevel() == 2
										&& activity.cardType.equals("2")) {
									activity.sendAck(cmd, gatt);
								} else {
									activity.bleManager.close();
									((Activity) activity.context).runOnUiThread(new CardTypeMismatchTask(this, cardItem));
								}
								break;
							case 2:
								activity.handleCardData(data);
								activity.sendAck(cmd, gatt);
								break;
							default:
								break;
							}
						} else {
							LogUtil.log("ECBindActivity", "效验码不正确！");
						}
					}
				} else {
					LogUtil.log("ECBindActivity", "数据错误，收到包长度大于总包长度！");
					activity.readyFlag = false;
				}
			} else {
				LogUtil.log("ECBindActivity", "错误信息！");
			}
		}
	}

	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic) {
		try {
			LogUtil.log("ECBindActivity", new String(characteristic.getValue()));
			// Writes are recognised by comparing their bytes, as strings, with the query frames.
			// Any write that matches none of them falls through to the chunk-sending branch.
			if (new String(characteristic.getValue()).equals(new String(
					BleProtocol.buildQueryFrame(2)))) {
				activity.step = 2;
				System.out.println("*********************isHintBle****************************" + activity.hintBle);
				// With hintBle set, the user must confirm the LED check first and a response timer
				// starts. Otherwise the card ID is read at once and hintBle is set for the next
				// pass.
				if (activity.hintBle) {
					((Activity) activity.context).runOnUiThread(new BindStartTask(this, gatt));
					activity.responseTimer.start();
					activity.waitingResponse = true;
				} else {
					activity.sendCardIdRead(gatt);
					activity.hintBle = true;
					activity.step = 3;
				}
			} else if (new String(characteristic.getValue())
					.equals(new String(
							BleProtocol
									.buildQueryFrame(4)))) {
				activity.sendConfirmRead();
				activity.sendFirstPacket(gatt);
			} else if (new String(characteristic.getValue()).equals(new String(BleProtocol
					.buildQueryFrame(11)))) {
				// If findSelectedCard fails, the link is closed and finishPending set instead of
				// sending the open time. Either way the UI then shows the tip dialog and calls
				// bindCardRemote.
				if (activity.findSelectedCard()) {
					activity.sendOpenTime();
					activity.sendFirstPacket(gatt);
					activity.step = 4;
					activity.counter = 1;
				} else {
					activity.bleManager.close();
					activity.finishPending = true;
					activity.counter = 0;
				}
				((Activity) activity.context).runOnUiThread(new BindRefreshTask(this));
			} else if (new String(characteristic.getValue()).equals(new String(BleProtocol
					.buildQueryFrame(6)))) {
				activity.bleManager.close();
			} else {
				// 写回调操作(发包)
				int s = activity.dataLength - activity.packetSize;
				LogUtil.log("ECBindActivity", "s = " + s);
				if (s > 0) {
					BluetoothGattCharacteristic ch;
					byte[] dst;
					if (s > 20) {
						dst = new byte[20];
						for (int i = 0; i < 20; i++) {
							dst[i] = activity.sendBuffer[activity.packetSize + i];
						}
						activity.packetSize += 20;
					} else {
						dst = new byte[s];
						for (int i = 0; i < s; i++) {
							dst[i] = activity.sendBuffer[activity.packetSize + i];
						}
						activity.packetSize += s;
					}
					// Slices go to characteristic 5B4C0002 of the 5B4C0001 service, while
					// ServiceDiscoveryCallback enables notification on 5B4C0003.
					ch = gatt
							.getService(
									UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"))
							.getCharacteristic(
									UUID.fromString("5B4C0002-25B2-47F7-AFF5-1B5AF26968B6"));
					ch.setValue(dst);
					activity.bleManager.writeCharacteristic(ch);
				} else {
					activity.dataLength = -1;
					activity.packetSize = -1;
					LogUtil.log("ECBindActivity", "所有包已发完！");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDescriptorWrite(BluetoothGatt gatt,
			BluetoothGattDescriptor descriptor) {
		// Clears the pending response wait, then sends key data with argument 1.
		activity.waitingResponse = false;
		activity.responseTimer.onFinish();
		activity.sendKeyData(1, gatt);
	}

}
