/*
 * Handles the GATT callbacks for the lock connection and drives its command exchange through state
 * held on LockOpenActivity. A notification carries a frame made of the header 90, a length byte, a
 * command byte, a payload and a checksum. Frames longer than 20 bytes arrive over several packets,
 * which are collected in packetQueue before parsing. Most verified replies are decrypted, end the
 * activity's wait and are acknowledged with sendAck; some also update the database, close the link
 * or post a result runnable to the UI thread. Write completions either pick the next command or
 * keep sending the buffered command in chunks.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;

import com.jalrivik.model.DeviceInfo;
import com.jalrivik.model.LockTiming;
import com.jalrivik.model.PasswordChange;
import com.jalrivik.model.ShopInfo;
import com.jalrivik.util.BleConnector;
import com.jalrivik.util.BleProtocol;
import com.jalrivik.util.DatabaseHelper;
import com.jalrivik.util.LogUtil;

class CharacteristicHandler
		implements BleConnector.GattDataListener {
	/**
	 * The activity's fields hold the exchange state that these callbacks read and change: flags,
	 * packet queue, send buffer, key bytes and pending change lists.
	 */
	final LockOpenActivity activity;

	CharacteristicHandler(LockOpenActivity paramActivity) {
		this.activity = paramActivity;
	}

	@Override
	public void onCharacteristicRead(BluetoothGatt paramBluetoothGatt,
			BluetoothGattCharacteristic paramBluetoothGattCharacteristic,
			int paramInt) {
		// Reads are only logged, and only on success; nothing is parsed from them.
		if (paramInt == BluetoothGatt.GATT_SUCCESS) {
			LogUtil.log("LockOpenActivity", "读取BLE终端数据回调");
		}

	}

	/**
	 * Each notification either starts a frame or continues one that is being collected; sendFlag
	 * tells which.
	 */
	@Override
	public void onCharacteristicChanged(BluetoothGatt paramBluetoothGatt,
			BluetoothGattCharacteristic paramBluetoothGattCharacteristic) {
		byte[] arrayOfByte1 = paramBluetoothGattCharacteristic.getValue();
		// An empty or missing value is logged and ignored, so the indexing below always has at
		// least one byte.
		if (arrayOfByte1 == null || arrayOfByte1.length == 0) {
			LogUtil.log("LockOpenActivity", "错误信息！");
			return;
		}
		LogUtil.log("LockOpenActivity", "BLE终端数据改变通知回调"
				+ new String(arrayOfByte1));
		// Dumps each byte as unsigned hex and as signed decimal for debugging.
		for (int i = 0; i < arrayOfByte1.length; i++) {
			LogUtil.log("LockOpenActivity", Integer.toHexString(0xFF & arrayOfByte1[i]) + ","
					+ arrayOfByte1[i]);
		}
		byte b1 = arrayOfByte1[0];
		// A new frame starts only when no multi-packet frame is being collected, the first byte is
		// the header 90, and at least the header, length, command and checksum bytes are present.
		if (!this.activity.sendFlag && b1 == 90 && arrayOfByte1.length >= 4) {
			// The length byte is read unsigned, and the whole frame is k + 2 bytes. For example, k
			// = 38 gives a 40-byte frame, which needs more than one 20-byte packet.
			int k = arrayOfByte1[1] & 0xFF;
			LogUtil.log("LockOpenActivity", k + ","
					+ arrayOfByte1.length);
			if (2 + k > 20) {
				// frame spans several packets: collect the rest first
				this.activity.lockIndex = (k + 2);
				this.activity.sendFlag = true;
				this.activity.packetQueue = new ArrayList<byte[]>();
				this.activity.packetQueue.add(arrayOfByte1);
				this.activity.retryCount = arrayOfByte1.length;
			} else {
				this.activity.sendFlag = false;
				// Byte 2 is the command, the last byte is the checksum, and bytes 3 up to length-2
				// are the payload. For example, the 5-byte frame 90,3,12,7,cs has the payload {7}.
				byte b2 = arrayOfByte1[2];
				byte j = arrayOfByte1[(-1 + arrayOfByte1.length)];
				byte[] arrayOfByte2 = new byte[-4 + arrayOfByte1.length];
				for (int m = 0; m < arrayOfByte2.length; m++) {
					arrayOfByte2[m] = arrayOfByte1[(3 + m)];
				}
				// checksum over every byte except the last one
				int sum = 0;
				for (int n = 0; n < -1 + arrayOfByte1.length; n++) {
					// Signed bytes are added, so the sum can go negative; the (byte) cast below
					// compares only the low 8 bits. For 90,3,12,7 the sum is 112, so the last byte
					// must be 112.
					sum = (sum + arrayOfByte1[n]) % 256;
				}
				if (j == (byte) sum) {
					// Switches on the unsigned command so that codes above 127, such as 162, 171,
					// 172 and 178, can match.
					switch (b2 & 0xFF) {

					case 12:
						// Replies that answer a request end the wait and run the timer's finish
						// step before their payload is handled.
						this.activity.waitingResponse = false;
						this.activity.timer.onFinish();
						LogUtil.log("LockOpenActivity",
								arrayOfByte2.length + "解密前"
										+ new String(arrayOfByte2));
						// The payload is decrypted with connectIdBytes as the key string, and its
						// decoded header integer is checked against activity.systemTime.
						byte[] arrayOfByte10 = this.activity.cppInterface
								.PxDesDecrypt(
										new String(
												this.activity.connectIdBytes),
										arrayOfByte2);
						LogUtil.log("LockOpenActivity",
								arrayOfByte10.length + "解密后"
										+ new String(arrayOfByte10));
						int i7 = BleProtocol
								.parseHeaderInt(arrayOfByte10);
						LogUtil.log("LockOpenActivity", "系统对时的返回值"
								+ i7);
						// Only a matching value is acknowledged; on a mismatch no ack is sent.
						if (this.activity.systemTime == i7) {
							this.activity.sendAck(b2,
									paramBluetoothGatt);
						}
						break;
					case 4:
						this.activity.waitingResponse = false;
						this.activity.timer.onFinish();
						// Sets connectIdBytes by decrypting the payload with PxSelfDecrypt under
						// the formatted secretKey. Later decryptions use these bytes as their key,
						// and the write callback's threshold checks read them as hex.
						String str = BleProtocol
								.formatMac(LockOpenActivity.secretKey);
						this.activity.connectIdBytes = this.activity.cppInterface
								.PxSelfDecrypt(str, arrayOfByte2);
						LogUtil.log("LockOpenActivity", "解密后"
								+ this.activity.connectIdBytes.length
								+ ","
								+ new String(
										this.activity.connectIdBytes));
						this.activity.sendAck(b2, paramBluetoothGatt);
						break;
					// Commands 171 and 172 are device confirmations that are only logged; 172 logs
					// the payload's value in hex.
					case 171:
						LogUtil.log("LockOpenActivity",
								"1设备确认回包,命令码 = "
										+ new String(arrayOfByte2));
						break;

					case 172:
						LogUtil.log(
								"LockOpenActivity",
								"2设备确认回包,命令码 = "
										+ Integer
												.toHexString(BleProtocol
														.parseHexInt(arrayOfByte2)));
						break;
					case 162: {
						this.activity.waitingResponse = false;
						this.activity.timer.onFinish();
						LogUtil.log("LockOpenActivity",
								arrayOfByte2.length + "解密前"
										+ new String(arrayOfByte2));
						byte[] arrayOfByte64 = this.activity.cppInterface
								.PxDesDecrypt(
										new String(
												this.activity.connectIdBytes),
										arrayOfByte2);
						LogUtil.log("LockOpenActivity",
								arrayOfByte64.length + "解密后"
										+ new String(arrayOfByte64));
						Map<String, String> localMap1 = null;
						// parseTypeTime gives the string fields type and time. A missing key or a
						// non-numeric value throws out of this callback from parseInt.
						localMap1 = BleProtocol
								.parseTypeTime(arrayOfByte64);
						int type = Integer.parseInt((String) localMap1
								.get("type"));
						int time = Integer.parseInt((String) localMap1
								.get("time"));
						LogUtil.log("LockOpenActivity", time
								+ "申请开门" + type);
						// The ack is sent before the result is handled, whatever the type.
						this.activity.sendAck(b2, paramBluetoothGatt);
						// Type 2 is the code AuthResultRunnable reports as success. Bluetooth is
						// switched off only when bluetoothEnabledByApp is set, and the unlock time
						// is uploaded.
						if (type == 2) {
							if (this.activity.bluetoothEnabledByApp) {
								this.activity.bluetoothEnabledByApp = false;
								this.activity.bluetoothAdapter
										.disable();
							}

							try {
								this.activity.uploadUnlockRecord(time);
							} catch (JSONException localJSONException) {
								localJSONException
										.printStackTrace();
							}
						}
						// The result is shown on the UI thread; context must be an Activity, and a
						// failed cast or post is only printed.
						try {
							((Activity) this.activity.context)
									.runOnUiThread(new AuthResultRunnable(
											this, type));
						} catch (Exception localException5) {
							localException5.printStackTrace();
						}
						break;
					}
					case 178:
						this.activity.waitingResponse = false;
						this.activity.timer.onFinish();
						LogUtil.log("LockOpenActivity",
								arrayOfByte2.length + "解密前"
										+ new String(arrayOfByte2));
						byte[] arrayOfByte3 = this.activity.cppInterface
								.PxDesDecrypt(
										new String(
												this.activity.connectIdBytes),
										arrayOfByte2);
						LogUtil.log("LockOpenActivity",
								arrayOfByte3.length + "解密后"
										+ new String(arrayOfByte3));
						byte[] arrayOfByte4 = arrayOfByte3;
						// The first decrypted byte is the result, or 0 when the reply is empty.
						// Codes 2 and 3 are the ones UpgradeResultRunnable reports.
						final int result = arrayOfByte4.length > 0 ? arrayOfByte4[0] : 0;
						LogUtil.log("LockOpenActivity", "升级"
								+ result);
						this.activity.sendAck(b2, paramBluetoothGatt);
						// The link is closed right after the ack, before the UI shows the result.
						LockOpenActivity.bleManager.close();
						try {
							((Activity) this.activity.context)
									.runOnUiThread(new UpgradeResultRunnable(
											this, result));
						} catch (Exception localException4) {
							localException4.printStackTrace();
						}
						break;
					default:
						break;
					}
				} else {
					// A bad checksum drops the frame with only a log entry; no ack is sent.
					LogUtil.log("LockOpenActivity", "效验码不正确！");
				}
			}
		} else if (this.activity.sendFlag) {
			// Continuation packet: retryCount grows by this packet's size and is checked against
			// the expected total in lockIndex.
			this.activity.retryCount = this.activity.retryCount + arrayOfByte1.length;
			if (this.activity.lockIndex >= this.activity.retryCount) {
				this.activity.packetQueue.add(arrayOfByte1);
				LogUtil.log("LockOpenActivity", "此包长度 = " + arrayOfByte1.length);
				// The frame is assembled only when the byte count reaches the total exactly. For
				// example, a total of 40 sent as packets of 20 and 20 is assembled on the second
				// packet; fewer bytes just wait for more.
				if (this.activity.lockIndex == this.activity.retryCount) {
					// join the collected packets (20 bytes each) into one frame
					byte[] arrayOfByte5 = new byte[this.activity.retryCount];
					// Packets are copied in arrival order, and offset advances by each packet's
					// real length, so a shorter last packet still fits.
					int offset = 0;
					for (int m = 0; m < this.activity.packetQueue.size(); m++) {
						byte[] localPacket = (byte[]) this.activity.packetQueue.get(m);
						for (int n = 0; n < localPacket.length; n++) {
							arrayOfByte5[offset + n] = localPacket[n];
						}
						offset += localPacket.length;
					}
					LogUtil.log("LockOpenActivity", "最后一包,总长 = " + arrayOfByte5.length);
					// Collection ends here even if the checksum fails, so the next packet is read
					// as a new frame. The layout and checksum match the single-packet path.
					this.activity.sendFlag = false;
					byte b2 = arrayOfByte5[2];
					byte j = arrayOfByte5[(-1 + arrayOfByte5.length)];
					byte[] arrayOfByte2 = new byte[-4 + arrayOfByte5.length];
					for (int m = 0; m < arrayOfByte2.length; m++) {
						arrayOfByte2[m] = arrayOfByte5[(3 + m)];
					}
					int sum = 0;
					for (int n = 0; n < -1 + arrayOfByte5.length; n++) {
						sum = (sum + arrayOfByte5[n]) % 256;
					}
					if (j == (byte) sum) {
						LogUtil.log("LockOpenActivity",
								Integer.toHexString(b2) + "命令码 = " + (int) b2);
						// Switches on the signed command byte; every case listed here is below
						// 128.
						switch (b2) {
						case 2:
							// A device query is acknowledged first, and its payload is passed on
							// without decryption.
							this.activity.sendAck(b2, paramBluetoothGatt);
							this.activity.handleDeviceQuery(arrayOfByte2);
							break;
						case 6:
							this.activity.waitingResponse = false;
							this.activity.timer.onFinish();
							LogUtil.log("LockOpenActivity",
									arrayOfByte2.length + "解密前"
											+ new String(arrayOfByte2));
							byte[] arrayOfByte9 = this.activity.cppInterface
									.PxDesDecrypt(
											new String(
													this.activity.connectIdBytes),
											arrayOfByte2);
							LogUtil.log("LockOpenActivity",
									arrayOfByte9.length + "解密后"
											+ new String(arrayOfByte9));
							// The reply is parsed and logged, then the link is closed without an
							// ack.
							BleProtocol.parseLockRecord(arrayOfByte9);
							LogUtil.log("LockOpenActivity", "设备返回：修改设备基本资料");
							LogUtil.log("LockOpenActivity", "修改设备基本资料失败");
							LockOpenActivity.bleManager.close();
							break;
						case 8:
							this.activity.waitingResponse = false;
							this.activity.timer.onFinish();
							LogUtil.log("LockOpenActivity",
									arrayOfByte2.length + "解密前"
											+ new String(arrayOfByte2));
							byte[] arrayOfByte8 = this.activity.cppInterface
									.PxDesDecrypt(
											new String(
													this.activity.connectIdBytes),
											arrayOfByte2);
							LogUtil.log("LockOpenActivity",
									arrayOfByte8.length + "解密后"
											+ new String(arrayOfByte8));
							// Parses the device's basic info, logs its name, address and versions,
							// then closes the link.
							DeviceInfo localDeviceInfo = BleProtocol
									.parseGbLockRecord(arrayOfByte8);
							LogUtil.log("LockOpenActivity", "获取设备基本资料");
							LogUtil.log("LockOpenActivity",
									localDeviceInfo.getName());
							LogUtil.log("LockOpenActivity",
									localDeviceInfo.getAddress());
							LogUtil.log(
									"LockOpenActivity",
									localDeviceInfo
											.getFirmwareVersion()
											+ "");
							LogUtil.log(
									"LockOpenActivity",
									localDeviceInfo
											.getHardwareVersion()
											+ "");
							LockOpenActivity.bleManager.close();
							break;
						case 10:
							this.activity.waitingResponse = false;
							this.activity.timer.onFinish();
							LogUtil.log("LockOpenActivity",
									arrayOfByte2.length + "解密前"
											+ new String(arrayOfByte2));
							byte[] arrayOfByte7 = this.activity.cppInterface
									.PxDesDecrypt(
											new String(
													this.activity.connectIdBytes),
											arrayOfByte2);
							LogUtil.log("LockOpenActivity",
									arrayOfByte7.length + "解密后"
											+ new String(arrayOfByte7));
							Map<String, String> localMap3 = BleProtocol
									.parseTimeLock(arrayOfByte7);
							LogUtil.log(
									"LockOpenActivity",
									"修改设备开锁权限的返回值"
											+ (String) localMap3
													.get("timeLock"));
							// Checks the device's reply against the last pending time lock: the
							// version, the lock-bits string and the total-lock flag must all
							// match. timeLocks must not be empty here.
							LockTiming localLockTiming = (LockTiming) this.activity.timeLocks
									.get(-1 + this.activity.timeLocks
											.size());
							if ((Integer.parseInt((String) localMap3
									.get("timeVersion")) != localLockTiming
									.getVersion())
									|| (!((String) localMap3
											.get("timeLock"))
											.equals(this.activity.timeLockBits))
									|| (Integer.parseInt((String) localMap3
											.get("totalLock")) != this.activity.totalLockFlag)) {
								// On a mismatch the link is closed without an ack, and timeLocks
								// keeps its entries.
								LogUtil.log("LockOpenActivity",
										"修改定时失败");
								LockOpenActivity.bleManager.close();
							} else {
								LogUtil.log("LockOpenActivity",
										"修改定时成功");
								// On a match the pending time locks are cleared before the ack.
								this.activity.timeLocks.clear();
								this.activity.sendAck(b2,
										paramBluetoothGatt);
							}
							break;

						case 15:
							this.activity.waitingResponse = false;
							this.activity.timer.onFinish();
							LogUtil.log("LockOpenActivity",
									arrayOfByte2.length + "解密前"
											+ new String(arrayOfByte2));
							byte[] arrayOfByte6 = this.activity.cppInterface
									.PxDesDecrypt(
											new String(
													this.activity.connectIdBytes),
											arrayOfByte2);
							LogUtil.log("LockOpenActivity",
									arrayOfByte6.length + "解密后"
											+ new String(arrayOfByte6));
							Map<String, String> localMap2 = BleProtocol
									.parsePwdInfo(arrayOfByte6);
							LogUtil.log(
									"LockOpenActivity",
									"修改开锁密码的返回值,pwdVersion = "
											+ (String) localMap2
													.get("pwdVersion"));
							// Checks the returned pwdVersion against the last pending
							// PasswordChange; passwords must not be empty here.
							PasswordChange localPasswordChange = (PasswordChange) this.activity.passwords
									.get(-1 + this.activity.passwords
											.size());
							if (Integer.parseInt((String) localMap2
									.get("pwdVersion")) != localPasswordChange
									.getVersion()) {
								LogUtil.log("LockOpenActivity",
										"修改密码失败");
								LockOpenActivity.bleManager.close();
							} else {
								// On a match the new password is stored for its lockId in the
								// locklist table. The entry at selectedIndex then receives it
								// through setImage.
								SQLiteDatabase localSQLiteDatabase = new DatabaseHelper(
										this.activity.context,
										"jalrivik", null, 11)
										.getWritableDatabase();
								String str2 = "update locklist set password = ? where lockId = ?";
								localSQLiteDatabase.execSQL(str2, new Object[] {
										localPasswordChange.getPassword(),
										localPasswordChange.getLockId() });
								localSQLiteDatabase.close();
								LogUtil.log("LockOpenActivity",
										"修改密码成功");
								// 修改成功后刷新列表信息
								ShopInfo localShopInfo = (ShopInfo) this.activity.locks
										.get(this.activity.selectedIndex);
								localShopInfo
										.setImage(localPasswordChange
												.getPassword());
								// Pending password changes are cleared before the ack is sent.
								this.activity.passwords.clear();
								this.activity.sendAck(b2,
										paramBluetoothGatt);
							}
							break;
						default:
							break;
						}
					} else {
						LogUtil.log("LockOpenActivity", "效验码不正确！");
					}
				}
			} else {
				// More bytes arrived than the announced total, so collection is abandoned and the
				// next packet starting with 90 is read as a new frame.
				LogUtil.log("LockOpenActivity", "数据错误，收到包长度大于总包长度！");
				this.activity.sendFlag = false;
			}
		} else {
			// A packet that starts no frame while nothing is being collected is logged and
			// ignored.
			LogUtil.log("LockOpenActivity", "错误信息！");
		}
	}

	/**
	 * Chains the exchange. After each write, the written bytes are compared as strings with the
	 * query frames from buildQueryFrame to choose what to send next. Any other value means a chunk
	 * of the buffered command was written, so the next chunk follows.
	 */
	@Override
	public void onCharacteristicWrite(BluetoothGatt paramBluetoothGatt,
			BluetoothGattCharacteristic paramBluetoothGattCharacteristic) {
		// Any exception, such as connectIdBytes not parsing as hex, is caught and printed, which
		// ends this step without a further write.
		try {
			LogUtil.log("LockOpenActivity", new String(
					paramBluetoothGattCharacteristic.getValue()));
			if (new String(paramBluetoothGattCharacteristic.getValue())
					.equals(new String(BleProtocol.buildQueryFrame(2)))) {
				LogUtil.log(
						"LockOpenActivity",
						Integer.parseInt(new String(this.activity.connectIdBytes),
								16)
								+ ","
								+ this.activity.sendBuffer.length);
				// connectIdBytes is read as a hex number and compared with the fixed threshold
				// 1420041600. Above it, the buffered command is sent; otherwise a time sync is
				// sent instead.
				if ((Integer.parseInt(new String(this.activity.connectIdBytes), 16) > 1420041600))
					this.activity.sendChunked(paramBluetoothGatt);
				else
					this.activity.sendTimeSync(paramBluetoothGatt);
			} else if (new String(paramBluetoothGattCharacteristic.getValue())
					.equals(new String(BleProtocol.buildQueryFrame(4)))) {
				LogUtil.log("LockOpenActivity", Integer.parseInt(new String(
						this.activity.connectIdBytes), 16)
						+ ",4");
				// Uses the same threshold test as frame 2, but sendOpenCommand is called before
				// sendChunked.
				if ((Integer.parseInt(new String(this.activity.connectIdBytes), 16) > 1420041600)) {
					this.activity.sendOpenCommand();
					this.activity.sendChunked(paramBluetoothGatt);
				} else {
					this.activity.sendTimeSync(paramBluetoothGatt);
				}
			} else if (new String(paramBluetoothGattCharacteristic.getValue())
					.equals(new String(BleProtocol.buildQueryFrame(6)))) {
				this.activity.sendOpenCommand();
				this.activity.sendChunked(paramBluetoothGatt);
			} else if (new String(paramBluetoothGattCharacteristic.getValue())
					.equals(new String(BleProtocol.buildQueryFrame(8)))) {
			} else if (new String(paramBluetoothGattCharacteristic.getValue())
					.equals(new String(BleProtocol.buildQueryFrame(10)))) {
				// After frame 10, sendOpenCommand is called only when no other action is pending;
				// the buffer is sent in either case.
				if (!this.activity.hasPendingAction()) {
					this.activity.sendOpenCommand();
				}
				this.activity.sendChunked(paramBluetoothGatt);
			} else if (new String(paramBluetoothGattCharacteristic.getValue())
					.equals(new String(BleProtocol.buildQueryFrame(12)))) {
				// After frame 12, pending password or time-lock changes go first, but only when
				// deviceInfo is set; otherwise sendOpenCommand is called.
				if (((this.activity.passwords.size() > 0) || (this.activity.timeLocks
						.size() > 0)) && (this.activity.deviceInfo != null)) {
					this.activity.tryNextCommand();
					this.activity.sendChunked(paramBluetoothGatt);
				} else {
					this.activity.sendOpenCommand();
					this.activity.sendChunked(paramBluetoothGatt);
				}
			} else if (new String(paramBluetoothGattCharacteristic.getValue())
					.equals(new String(BleProtocol.buildQueryFrame(15)))) {
				// sendTimeLock runs first; hasPendingAction is checked only if it returns false,
				// and sendOpenCommand runs only if both are false.
				if ((!this.activity.sendTimeLock())
						&& (!this.activity.hasPendingAction())) {

					this.activity.sendOpenCommand();
				}
				this.activity.sendChunked(paramBluetoothGatt);
			} else if (new String(paramBluetoothGattCharacteristic.getValue())
					.equals(new String(BleProtocol.buildQueryFrame(162)))) {
				// Once frame 162 has been written, the session ends by closing the link.
				LockOpenActivity.bleManager.close();
			} else {
				// send the next packet (at most 20 bytes) of the pending command
				int i = this.activity.commandLength - this.activity.chunkSize;
				LogUtil.log("LockOpenActivity", "s = " + i);
				// The remaining count is commandLength minus chunkSize. With commandLength 45 and
				// chunkSize 20, 25 bytes remain, so 20 are sent and chunkSize becomes 40. The next
				// callback sends the last 5, and the one after that finds 0 and resets both
				// counters.
				if (i > 0) {
					byte[] arrayOfByte1;

					if (i > 20) {
						arrayOfByte1 = new byte[20];
						for (int j = 0; j < 20; j++) {
							arrayOfByte1[j] = this.activity.sendBuffer[(j + this.activity.chunkSize)];
						}
						this.activity.chunkSize = (20 + this.activity.chunkSize);
					} else {
						arrayOfByte1 = new byte[i];
						for (int j = 0; j < i; j++) {
							arrayOfByte1[j] = this.activity.sendBuffer[(j + this.activity.chunkSize)];
						}
						this.activity.chunkSize = (i + this.activity.chunkSize);
					}
					// Each chunk goes to a fixed write characteristic of a fixed service, and the
					// following chunk is sent from the next write callback.
					BluetoothGattCharacteristic localBluetoothGattCharacteristic = paramBluetoothGatt
							.getService(
									UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"))
							.getCharacteristic(
									UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
					localBluetoothGattCharacteristic
							.setValue(arrayOfByte1);
					LockOpenActivity.bleManager.writeCharacteristic(localBluetoothGattCharacteristic);
				} else {
					// Once both counters are -1, later callbacks compute 0 bytes remaining and
					// send nothing.
					this.activity.commandLength = -1;
					this.activity.chunkSize = -1;
					LogUtil.log("LockOpenActivity", "所有包已发完！");
				}

			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}

	}

	@Override
	public void onDescriptorWrite(BluetoothGatt paramBluetoothGatt,
			BluetoothGattDescriptor paramBluetoothGattDescriptor) {
		// After the descriptor write completes, the wait is ended and the exchange starts by
		// sending auth packet 1 on this gatt.
		this.activity.waitingResponse = false;
		this.activity.timer.onFinish();
		if ((this.activity.passwords.size() > 0)
				|| (this.activity.timeLocks.size() > 0)
		)
			this.activity.sendAuthPacket(1, paramBluetoothGatt);
		else
			this.activity.sendAuthPacket(1, paramBluetoothGatt);
	}
}
