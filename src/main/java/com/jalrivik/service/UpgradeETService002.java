/*
 * Android service that connects to one BLE device by MAC address and runs a
 * command-and-acknowledge exchange over a notify characteristic and a write characteristic. It
 * uses that exchange to stream a selected user's feature string to the device in 100-byte pieces.
 * onStartCommand sets up the timer and the connection, and service discovery enables
 * notifications, whose descriptor-write callback sends the first request. Incoming notifications
 * are checksum-checked, reassembled when long, and dispatched by command code; each acknowledgment
 * the service writes is recognised again in the write callback, which picks the next step. Upgrade
 * frames sit in packetData and go out in 20-byte writes, each further slice sent from the previous
 * write's callback, while a shared 5-second CountDownTimer guarded by isTimeout ends the service
 * with a broadcast message when a step stalls.
 */
package com.jalrivik.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.itcast.login.CppInterface;

import com.jalrivik.model.FeatureValueBean;
import com.jalrivik.model.LockPSWBean;
import com.jalrivik.model.VersionBean;
import com.jalrivik.util.BLEParams;
import com.jalrivik.util.BluetoothLeClass;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeETService002 extends Service {

	public Context mContext;
	private BluetoothAdapter mBluetoothAdapter;
	public CppInterface cpp = null;
	private final String TAG = "UpgradeETService";
	private TimeCount time;
	private VersionBean version = null;
	private List<FeatureValueBean.UsersBean> users = new ArrayList<>();
	public String mac = "";
	private BluetoothLeClass mBLE = null;
	private String jsonValue;
	private ArrayList<LockPSWBean> lockPSW = new ArrayList<>();
	/**
	 * Total byte count of the long frame being reassembled, set to the length code plus 2 when
	 * such a frame starts.
	 */
	private int returnLength = -1;// 返回码长度
	/**
	 * True while pieces of a long frame are being collected; later notifications are then appended
	 * instead of being parsed as a new frame.
	 */
	private boolean getting = false;
	private ArrayList<byte[]> contents = new ArrayList<>();
	private String returnContent = "";// 返回内容
	/**
	 * Key for PxDesDecrypt of 0x42 and 0x44 payloads and the ConnectID field of each upgrade
	 * frame; filled from the parsed version reply in sendFrom02, so those steps need the 0x02
	 * reply first.
	 */
	private byte[] connectId = null;
	/**
	 * Bytes of the long frame received so far, compared with returnLength after each piece.
	 */
	private int tabLength = -1;

	private BluetoothLeClass.OnServiceDiscoverListener mOnServiceDiscover = new BluetoothLeClass.OnServiceDiscoverListener() {
		@Override
		public void onServiceDiscover(BluetoothGatt gatt) {
			// Expects service 6e400001 with notify characteristic 6e400003; if either is missing
			// the connection is closed and the service ends with an error broadcast.
			if (gatt != null) {
				LogUtil.i(TAG, System.currentTimeMillis() / 1000 + "onServiceDiscover");
				BluetoothGattService dervice = gatt.getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
				if (dervice != null) {
					BluetoothGattCharacteristic notifyCharacteristic = dervice
							.getCharacteristic(UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e"));
					if (notifyCharacteristic != null) {
						// Clearing isTimeout first makes the direct onFinish call do nothing;
						// start() below then re-arms the 5-second deadline from now for the next
						// step.
						isTimeout = false;
						time.onFinish();
						
						mBLE.setCharacteristicNotification(notifyCharacteristic, true);// 必须设置
						time.start();
						isTimeout = true;
					} else {
						mBLE.close();
						finishService("发现服务129失败！");
					}
				} else {
					mBLE.close();
					finishService("发现服务129失败！");
				}
			} else {
				finishService("发现服务129失败！");
			}
		}
	};

	// 断开链接监听
	private BluetoothLeClass.OnDisconnectListener mOnDisconnectListener = new BluetoothLeClass.OnDisconnectListener() {
		@Override
		public void onDisconnect(BluetoothGatt gatt) {
			// Any disconnect ends the run with this message.
			finishService("信号较差,请走近重试！（101）");
		}
	};

	// 接收设备数据，按命令码处理
	private BluetoothLeClass.OnDataAvailableListener mOnDataAvailable = new BluetoothLeClass.OnDataAvailableListener() {
		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				LogUtil.i(TAG, "读取BLE终端数据回调");
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			// Frame layout used below: byte 0 is 0x5a, byte 1 a length code, byte 2 the command,
			// then payload, and the last byte a checksum equal to the sum of all earlier bytes mod
			// 256.
			byte[] bt02 = characteristic.getValue();
			if (bt02 == null) {
				return;
			}
			LogUtil.i(TAG, "BLE终端数据改变通知回调" + new String(bt02));
			// A new frame starts only when no long frame is pending; length code plus 2 gives the
			// total size, e.g. code 30 means a 32-byte frame arriving as a 20-byte and a 12-byte
			// notification.
			if (!getting && bt02.length >= 4 && bt02[0] == 0x5a) {
				returnContent = new String(bt02);
				int l = 0xff & bt02[1];
				LogUtil.i(TAG, "长度码=" + l + "," + bt02.length);
				l += 2;
				if (l > 20) {
					// 开启长包接收，记录总包长度和已收到的包长度
					returnLength = l;
					getting = true;
					contents = new ArrayList<>();
					contents.add(bt02);
					tabLength = bt02.length;
				} else {
					// 正常接收
					getting = false;
					byte msg = bt02[2];
					byte effective = bt02[bt02.length - 1];
					// Payload is everything between the command byte and the checksum, so a 4-byte
					// frame has an empty payload.
					byte[] newBuytes = new byte[bt02.length - 4];
					for (int i = 0; i < newBuytes.length; i++) {
						newBuytes[i] = bt02[i + 3];
					}
					// 计算效验码
					int effectiveSum = 0;
					// The sum uses signed bytes and can leave a negative remainder, but the (byte)
					// cast keeps only the low 8 bits, which match the unsigned sum mod 256; e.g.
					// 0x5a + 0x01 + 0x42 = 157 gives checksum 0x9d.
					for (int i = 0; i < bt02.length - 1; i++) {
						effectiveSum += bt02[i];
						effectiveSum %= 256;
					}
					if (effective == (byte) effectiveSum) {
						// Masking with 0xff lets 0xAB and 0xAC, which are negative as bytes, match
						// their int cases.
						switch (msg & 0xff) {
						case 0x42:
							// Stops the pending timeout for the previous step without firing it.
							isTimeout = false;
							time.onFinish();

							LogUtil.i(TAG, newBuytes.length + "解密前" + new String(newBuytes));
							// Payload is decrypted with connectId as key and the result read as
							// hex text; only the value 2 continues the transfer.
							byte[] decodeStr02 = cpp.PxDesDecrypt(new String(connectId), newBuytes);
							if (decodeStr02 == null) {
								finishService("开启升级模式失败！");
								break;
							}
							LogUtil.i(TAG, decodeStr02.length + "解密后" + new String(decodeStr02));
							int value02;
							try {
								value02 = Integer.parseInt(new String(decodeStr02), 16);
							} catch (NumberFormatException e) {
								finishService("开启升级模式失败！");
								break;
							}
							String values02 = new String(decodeStr02);
							LogUtil.i(TAG, "升级模式42" + value02 + " /string=" + Integer.toHexString(msg) + " value02=" + values02);
							// Acknowledging 0x42 makes onCharacteristicWrite call updater;
							// PackIndex is raised here, before that asynchronous callback runs, so
							// updater sends the next 100-byte piece or ends the run.
							if (value02 == 2) { // 升级模式
								sendReturn(msg, gatt);
								PackIndex++;
								LogUtil.i(TAG, " 特征码发送一包成功");
							} else {
								finishService("开启升级模式失败！");
							}
							break;
						case 0xAB:
							LogUtil.i(TAG, "1设备确认回包,命令码 = " + new String(newBuytes) + " PackIndex=" + PackIndex);
							break;
						case 0xAC:
							LogUtil.i(TAG, "2设备确认回包,命令码 = " + Integer.toHexString(BLEParams.getReturnCode(newBuytes)));
							break;
						default:
							break;
						}

					} else {
						LogUtil.i(TAG, "效验码不正确！");
					}
				}
			} else if (getting) {
				// Each further notification adds to the running count; overshooting the declared
				// size drops the frame and returns to parsing new frames.
				tabLength += bt02.length;
				if (returnLength < tabLength) {
					LogUtil.i(TAG, "数据错误，收到包长度大于总包长度！");
					getting = false;
					return;
				}
				contents.add(bt02);
				LogUtil.i(TAG, "此包长度 = " + bt02.length);
				if (returnLength == tabLength) {
					// 当开启长包接收的时候，长包接收结束
					byte[] myByte = new byte[tabLength];
					int offset = 0;
					for (int i = 0; i < contents.size(); i++) {
						byte[] tempBuytes = contents.get(i);
						for (int k = 0; k < tempBuytes.length; k++) {
							myByte[offset + k] = tempBuytes[k];
						}
						offset += tempBuytes.length;
					}
					LogUtil.i(TAG, "最后一包,总长 = " + tabLength);
					getting = false;
					byte msg = myByte[2];
					byte effective = myByte[myByte.length - 1];
					byte[] newBuytes = new byte[myByte.length - 4];
					for (int i = 0; i < newBuytes.length; i++) {
						newBuytes[i] = myByte[i + 3];
					}
					// 计算效验码
					int effectiveSum = 0;
					for (int i = 0; i < myByte.length - 1; i++) {
						effectiveSum += myByte[i];
						effectiveSum %= 256;
					}
					if (effective == (byte) effectiveSum) {
						// 命令码
						LogUtil.i(TAG, Integer.toHexString(msg) + "命令码 = " + msg);
						// A plain byte switch suffices here since 0x02 and 0x44 are positive.
						switch (msg) {
						case 0x02:
							isTimeout = false;
							time.onFinish();

							// The write callback for this acknowledgment streams packetData, which
							// sendFrom02 replaces with the update frame.
							sendReturn(msg, gatt);
							sendFrom02(newBuytes);
							break;
						case 0x44:
							isTimeout = false;
							time.onFinish();

							LogUtil.i(TAG, newBuytes.length + "解密前" + new String(newBuytes));
							byte[] decodeStr02 = cpp.PxDesDecrypt(new String(connectId), newBuytes);
							// At least 16 decrypted bytes are needed because bytes 8 to 15 hold
							// the ability code used to pick the user.
							if (decodeStr02 == null || decodeStr02.length < 16) {
								LogUtil.i(TAG, "数据错误，解密后长度不足！");
								mBLE.close();
								finishService("数据异常");
								break;
							}
							LogUtil.i(TAG, decodeStr02.length + "解密后" + new String(decodeStr02));
							byte commandcode = decodeStr02[0];
							byte[] aiAbilityBytes = new byte[8];
							for (int i = 0; i < aiAbilityBytes.length; i++) {
								aiAbilityBytes[i] = decodeStr02[i + 8];
							}
							sendDeviceAIAbility = new String(aiAbilityBytes);
							LogUtil.i(TAG, "升级模式 faceValue02=" + sendDeviceAIAbility);
							// Puts the matching user's feature value into buffFile; acknowledging
							// 0x44 then makes the write callback build and send the piece at
							// PackIndex.
							getDeviceAiAbility(sendDeviceAIAbility);
							sendReturn(msg, gatt);
							break;
						default:
							break;
						}
					} else {
						LogUtil.i(TAG, "效验码不正确！");
					}
				}
			} else {
				LogUtil.i(TAG, "错误信息！");
			}
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			// Routes on the exact bytes just written: the 0x44 acknowledgment starts the first
			// upgrade piece, the 0x02 acknowledgment streams the already built update frame, the
			// 0x42 acknowledgment moves to the next piece, and anything else is a slice of
			// packetData whose successor is sent now.
			try {
				byte[] characterValue = characteristic.getValue();
				byte msg = characterValue[2];

				LogUtil.i(TAG,
						" 写入BLE终端数据成功回调" + new String(characteristic.getValue()) + "  myByte=" + new String(characterValue) + " PackIndex="
								+ PackIndex);
				if (new String(characteristic.getValue()).equals(new String(BLEParams.sendReturnCode(68)))) {
					sendECUpgradeData();
					sendPackFromOut20(gatt);
				} else if (new String(characteristic.getValue()).equals(new String(BLEParams.sendReturnCode(2)))) {
					sendPackFromOut20(gatt);
				} else if (new String(characteristic.getValue()).equals(new String(BLEParams.sendReturnCode(66)))) {
					LogUtil.i(TAG, "发送成功！" + PackIndex);
					updater(gatt);
				} else {
					// 此时说明已经开始传输数据
					int s = sendLength - sendtabLength;
					LogUtil.i(TAG, "s = " + s);
					if (s > 0) {
						byte[] tempBytes;
						int mm = 0;
						if (s > 20) {
							mm = 20;
							tempBytes = new byte[20];
							for (int i = 0; i < tempBytes.length; i++) {
								tempBytes[i] = packetData[sendtabLength + i];
							}
							sendtabLength += 20;
						} else {
							mm = s;
							tempBytes = new byte[s];
							for (int i = 0; i < mm; i++) {
								tempBytes[i] = packetData[sendtabLength + i];
							}
							sendtabLength += mm;
						}

						BluetoothGatt mBluetoothGatt = gatt;
						UUID GSF35012 = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
						BluetoothGattService GPS_Service002 = mBluetoothGatt.getService(GSF35012);

						UUID dataWirteUUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
						BluetoothGattCharacteristic CharBand002 = GPS_Service002.getCharacteristic(dataWirteUUID);

						CharBand002.setValue(tempBytes);
						mBLE.writeCharacteristic(CharBand002);
					} else {
						// Resetting both to -1 keeps s at 0, so callbacks for single writes such
						// as the connect-ID request fall through without sending.
						sendLength = -1;
						sendtabLength = -1;
						LogUtil.i(TAG, "所有包已发完！");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 设置改变写入
		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
			// Sent only once the descriptor write completes, so replies can arrive as
			// notifications.
			sendGetConnectId(1, gatt);
		}
	};
	private String sendDeviceAIAbility;

	@Override
	public IBinder onBind(Intent intent) {
		// Started-only service; binding always throws.
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			mContext = this;
			Bundle bundle = intent.getExtras();
			// The users list supplies candidate feature values matched later by device ability
			// code; this loop only logs their sizes.
			if (bundle != null && bundle.containsKey("users")) {
				users = (List<FeatureValueBean.UsersBean>) bundle.getSerializable("users");
				for (int i = 0; i < users.size(); i++) {
					byte[] bytes = users.get(i).featureValue.getBytes();
					String deviceAIAbility = "" + users.get(i).deviceAIAbility;
					byte[] deviceAIBytes = deviceAIAbility.getBytes();
					LogUtil.e(TAG, " bytes.length=" + bytes.length + " deviceAIAbility.bytes=" + deviceAIBytes.length);
				}
			}
			// A MAC is required; without it the service ends at once with an error broadcast.
			if (bundle != null && bundle.containsKey("mac")) {
				mac = bundle.getString("mac");
				initData();
				initBLE();
			} else {
				finishService("数据异常");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing isTimeout along with cancelling keeps any late onFinish from broadcasting a
		// timeout after the service is gone.
		isTimeout = false;
		if (time != null) {
			time.cancel();
		}
		if (mBLE != null) {
			mBLE.close();
		}
	}

	// 初始化数据
	private void initData() {
		// A repeated start reuses the handler and drops its pending callbacks.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		} else {
			mHandler = new Handler();
		}

		// One 5-second timer, restarted for each step that waits on the device.
		time = new TimeCount(5000, 1000);

		cpp = CppInterface.getInstance();
		packetData = null;
	}

	// 初始化蓝牙
	private void initBLE() {
		try {
			// Missing BLE support only shows a toast; setup still continues.
			if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
				Toast.makeText(mContext, "手机不支持ble蓝牙", Toast.LENGTH_SHORT).show();
			}
			BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(BLUETOOTH_SERVICE);
			mBluetoothAdapter = bluetoothManager.getAdapter();
			if (mBluetoothAdapter == null) {
				Toast.makeText(mContext, "手机不支持蓝牙", Toast.LENGTH_SHORT).show();
				return;
			}
			// 没打开,就开启蓝牙
			if (!mBluetoothAdapter.isEnabled()) {
				// enable() returns without waiting for the adapter to turn on.
				mBluetoothAdapter.enable();
			}
			// An existing connection object is closed and reused with its listeners replaced;
			// otherwise a new one is made.
			if (mBLE != null) {
				mBLE.close();
			} else {
				mBLE = new BluetoothLeClass(mContext);
			}
			// Initialization failure is only logged; connect is still attempted.
			if (!mBLE.initialize()) {
				LogUtil.i(TAG, "无法初始化蓝牙");
			}
			mBLE.setOnServiceDiscoverListener(mOnServiceDiscover);// 连接成功后执行
			mBLE.setOnDataAvailableListener(mOnDataAvailable); // 读取数据成功后
			mBLE.setOnDisconnectListener(mOnDisconnectListener);
			mBLE.connect(mac);
			// Arms the timeout covering connection and service discovery.
			time.start();
			isTimeout = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reports the outcome to receivers of action.scanBleData under the msg extra, then stops;
	 * onDestroy cancels the timer and closes the connection.
	 */
	private void finishService(String s) {
		Intent intent = new Intent();
		intent.setAction("action.scanBleData");
		Bundle b = new Bundle();
		b.putString("msg", s);
		intent.putExtras(b);
		mContext.sendBroadcast(intent);
		stopSelf();
	}

	/**
	 * Outbound frame currently being built or sent; sendPackFromOut20 and the write callback slice
	 * it.
	 */
	private byte[] packetData = null;
	/**
	 * Total and already-sent byte counts of packetData; both -1 when no sliced send is active.
	 */
	private int sendLength = -1;
	private int sendtabLength = -1;
	/**
	 * Walks packetData in 20-byte slices by recursion without writing any of them, then advances
	 * PackIndex and moves to the next piece through text02, running the piece loop without a
	 * device.
	 */
	private void text() {
		int s = sendLength - sendtabLength;
		LogUtil.i(TAG, "s = " + s);
		if (s > 0) {
			byte[] tempBytes;
			int mm = 0;
			if (s > 20) {
				mm = 20;
				tempBytes = new byte[20];
				for (int i = 0; i < tempBytes.length; i++) {
					tempBytes[i] = packetData[sendtabLength + i];
				}
				sendtabLength += 20;
			} else {
				mm = s;
				tempBytes = new byte[s];
				for (int i = 0; i < mm; i++) {
					tempBytes[i] = packetData[sendtabLength + i];
				}
				sendtabLength += mm;
			}
			text();
		} else {
			PackIndex++;
			text02();
			LogUtil.i(TAG, "所有包已发完！");
		}
	}

	private byte[] buffFile;
	private String featureValue;
	/**
	 * Loads a fixed embedded feature string as buffFile, sets connectId and resets PackIndex, so
	 * text02 and text03 can run the piece loop.
	 */
	private void text01() {
		featureValue = " AibWvIhCVbtitj0999OwvMrpe72UYiy9Nw8WvuUKR7x5K5g9tULTPS4psj2Qs929o3npPb4PkL4l0dC97ntPvVwmUj21ty6+5CNuPBTvv7s5e1e9nrevvfyVaj22Js47iRAHu/wKRr6Te9O8SWMkvQmdmrzBYqo9OmIwPvsNJL6JEIe9dWaAvS8QC72HW3y8cbexu8y0z72QQWC+GCkzPs2x8TqRDxI+SkefvYdbfD39Y5w8QAjlPejSPL2oDLM959WavXdHHb6gmyo8PENNPVK7Bb0ORi09PwtDParwrT2ezXi9DkatvQQHc70fQWU8mgjhPYhCVTu1LAq9ACySvX3wL77DRqU8ACwSvX7qc73rmjK959UavrcNpzz6m6a9N5o6vjLuyT2GSJE9Q7oRvDS5Hb7iQlG9tibOvJ3p/T3jKaq9KnrjOCEMuT2Jmys+y7ctvTxcdL3dgBc9KnpjuxXWmLx7Jdw9MtgAvRMIZz0ALBI+pyi4PVS1yTwLfrc9lUkFPv9d4L0CEI29mvIXPd96Wz1w0Fi9f7uDvbY/9TuvnJ69x/KVPbcNJ7wqfcE9/tUZvqrwrT2SgQ+96bmVvcgI3z1+1wi+1/CrveQj7j0DDa88R5Vyvdnqbzx98K88tyPwPbJkFD0T8p09BtUkvZRirLz0Czs9h1v8u2Z71b0=";
		buffFile = " AibWvIhCVbtitj0999OwvMrpe72UYiy9Nw8WvuUKR7x5K5g9tULTPS4psj2Qs929o3npPb4PkL4l0dC97ntPvVwmUj21ty6+5CNuPBTvv7s5e1e9nrevvfyVaj22Js47iRAHu/wKRr6Te9O8SWMkvQmdmrzBYqo9OmIwPvsNJL6JEIe9dWaAvS8QC72HW3y8cbexu8y0z72QQWC+GCkzPs2x8TqRDxI+SkefvYdbfD39Y5w8QAjlPejSPL2oDLM959WavXdHHb6gmyo8PENNPVK7Bb0ORi09PwtDParwrT2ezXi9DkatvQQHc70fQWU8mgjhPYhCVTu1LAq9ACySvX3wL77DRqU8ACwSvX7qc73rmjK959UavrcNpzz6m6a9N5o6vjLuyT2GSJE9Q7oRvDS5Hb7iQlG9tibOvJ3p/T3jKaq9KnrjOCEMuT2Jmys+y7ctvTxcdL3dgBc9KnpjuxXWmLx7Jdw9MtgAvRMIZz0ALBI+pyi4PVS1yTwLfrc9lUkFPv9d4L0CEI29mvIXPd96Wz1w0Fi9f7uDvbY/9TuvnJ69x/KVPbcNJ7wqfcE9/tUZvqrwrT2SgQ+96bmVvcgI3z1+1wi+1/CrveQj7j0DDa88R5Vyvdnqbzx98K88tyPwPbJkFD0T8p09BtUkvZRirLz0Czs9h1v8u2Z71b0="
				.getBytes();
		PackIndex = 0;
		connectId = "00000000".getBytes();
		BinFileNumber = buffFile.length;
	}

	/**
	 * Index of the next piece of buffFile; piece i covers bytes i*send up to (i+1)*send.
	 */
	private int PackIndex = 0;
	/**
	 * Piece size in bytes.
	 */
	private int send = 100;
	/**
	 * Length sent in PackLength; sendECUpgradeData sets it to the buffFile length plus 12.
	 */
	private int BinFileNumber;
	/**
	 * Set when a timed step starts; TimeCount.onFinish only ends the service while it is true, so
	 * clearing it turns a direct onFinish call into a no-op.
	 */
	private boolean isTimeout = false;
	/**
	 * Counterpart of updater for the device-free loop: builds and slices the next piece while data
	 * remains, otherwise closes and stops.
	 */
	private void text02() {
		if (buffFile.length - PackIndex * send > 0) {
			sendECUpgradeData();
			text03();
		} else {
			mBLE.close();
			stopSelf();
			ToastUtil.MyToast(mContext, "结束");
		}
	}

	/**
	 * Slices the built piece frame starting after its first 20 bytes; expects packetData of at
	 * least 20 bytes.
	 */
	public void text03() {
		byte[] tempBytes;
		int moreFile = buffFile.length - PackIndex * send;
		if (moreFile < 0) {
			return;
		}
		
		sendLength = packetData.length;
		sendtabLength = 20;
		tempBytes = new byte[20];
		for (int i = 0; i < tempBytes.length; i++) {
			tempBytes[i] = packetData[i];
		}
		Log.d(TAG, "发送大于20字节的包");
		text();
	}

	/**
	 * Called after the 0x42 acknowledgment is written; e.g. with 250 bytes in buffFile, PackIndex
	 * 1 and 2 send bytes 100-199 and 200-249, and at PackIndex 3, 250 - 300 is negative so the run
	 * ends.
	 */
	private void updater(final BluetoothGatt gatt) {
		if (buffFile.length - PackIndex * send > 0) {
			sendECUpgradeData();
			sendPackFromOut20(gatt);
		} else {
			mBLE.close();
			stopSelf();
			ToastUtil.MyToast(mContext, "结束");
		}
	}

	/**
	 * The last user whose deviceAIAbility text equals the device's 8-character code supplies
	 * featureValue, buffFile and BinFileNumber; featureValue keeps any earlier value, so the empty
	 * check ends the service only when none has ever been set.
	 */
	private void getDeviceAiAbility(String deviceAIAbility) {
		for (int i = 0; i < users.size(); i++) {
			String deviceAIAbilit = "" + users.get(i).deviceAIAbility;
			if (deviceAIAbilit.equals(deviceAIAbility)) {
				featureValue = users.get(i).featureValue;
				buffFile = featureValue.getBytes();
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("UUID", "aee89420c0d");
					jsonObject.put("PersonType", 2);
					jsonObject.put("FeatureValue", featureValue);
					jsonValue = jsonObject.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				BinFileNumber = buffFile.length;
				LogUtil.i(TAG, " 后台比对的数据" + jsonValue.getBytes().length);
			}
		}
		if (TextUtils.isEmpty(featureValue)) {
			ToastUtil.MyToast(mContext, "参数不匹配");
			mBLE.close();
			stopSelf();
		}
	}

	private Handler mHandler;

	/**
	 * 5-second countdown with empty ticks; only its finish matters.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// The flag is cleared before acting, so a second finish in the same step does nothing.
			if (isTimeout) {
				isTimeout = false;
				LogUtil.i(TAG, "\u8d85\u65f6\u5566\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026");
				mBLE.close();
				finishService("设备超时，请重新连接");
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}

	/**
	 * Writes the whole MAC request frame in one write rather than sliced, then arms the timeout
	 * for the reply.
	 */
	public void sendGetConnectId(int type, BluetoothGatt gatt) {
		packetData = BLEParams.sendBLEMAC(mac, type);
		// 2发送获取BLE终端连接ID
		BluetoothGatt mBluetoothGatt = gatt;
		UUID GSF35012 = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
		BluetoothGattService GPS_Service002 = mBluetoothGatt.getService(GSF35012);

		UUID dataWirteUUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
		BluetoothGattCharacteristic CharBand002 = GPS_Service002.getCharacteristic(dataWirteUUID);
		CharBand002.setValue(packetData);
		mBLE.writeCharacteristic(CharBand002);
		time.start();
		isTimeout = true;
	}

	/**
	 * Decrypts the 0x02 payload with a key derived from the MAC by BLEParams.get12ToMac, parses
	 * the version reply and takes its connection ID, then builds the update frame for the pending
	 * acknowledgment's write callback to send.
	 */
	public void sendFrom02(byte[] myByte) {
		version = BLEParams.getBLEVersion(cpp.PxSelfDecrypt(BLEParams.get12ToMac(mac), myByte));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
			}
		});
		connectId = version.getConnectID().getBytes();
		sendUpdate();
		LogUtil.i(TAG, " connectId=" + new String(connectId));
	}

	/**
	 * Only builds packetData and arms the timeout; the write happens from onCharacteristicWrite
	 * after the 0x02 acknowledgment.
	 */
	public void sendUpdate() {
		Map<String, String> map = new HashMap<>();
		packetData = BLEParams.sendUpdate(connectId);
		LogUtil.i(TAG, sendLength + "发送升级 = " + new String(packetData));
		time.start();
		isTimeout = true;
	}

	/**
	 * Writes the acknowledgment frame for a command; onCharacteristicWrite recognises it by
	 * comparing bytes with sendReturnCode for 2, 66 (0x42) and 68 (0x44).
	 */
	public void sendReturn(int commandcode, BluetoothGatt gatt) {
		try {
			byte[] ReturnCode = BLEParams.sendReturnCode(commandcode);
			LogUtil.i(TAG, gatt + "发送确认收到数据的命令吗 = " + new String(ReturnCode) + " commandcode=" + commandcode);
			BluetoothGatt mBluetoothGatt = gatt;
			UUID GSF35012 = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
			BluetoothGattService GPS_Service002 = mBluetoothGatt.getService(GSF35012);

			UUID dataWirteUUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
			BluetoothGattCharacteristic CharBand002 = GPS_Service002.getCharacteristic(dataWirteUUID);
			CharBand002.setValue(ReturnCode);
			mBLE.writeCharacteristic(CharBand002);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the frame for piece PackIndex of buffFile into packetData without writing it;
	 * sendPackFromOut20 sends it.
	 */
	public void sendECUpgradeData() {
		if (buffFile.length - PackIndex * send < 0) { // 结束包
			return;
		}

		String strData;
		byte[] fileBytes;
		int moreFile = buffFile.length - PackIndex * send;
		// Takes a full piece when at least send bytes remain, otherwise the tail; e.g. 250 bytes
		// at PackIndex 2 takes bytes 200-249.
		if (moreFile >= send) {
			fileBytes = Arrays.copyOfRange(buffFile, PackIndex * send, (PackIndex + 1) * send);
			strData = new String(fileBytes);
		} else {
			fileBytes = Arrays.copyOfRange(buffFile, PackIndex * send, PackIndex * send + moreFile);
			strData = new String(fileBytes);
		}

		String UUID2 = "aee89420c0d";
		String strConnectBackID = "2";
		// The declared length adds the 11-byte UUID text and the 1-byte person type to the file
		// length, e.g. 800 + 11 + 1 = 812.
		BinFileNumber = buffFile.length + UUID2.getBytes().length + strConnectBackID.getBytes().length;

		String json;
		try {
			JSONObject jsonObject = new JSONObject();
			// Only the first piece carries UUID and PersonType; later pieces hold just their
			// FeatureValue slice.
			if (PackIndex == 0) {
				jsonObject.put("UUID", UUID2);
				jsonObject.put("PersonType", 2);
			}
			jsonObject.put("FeatureValue", strData);
			json = jsonObject.toString();
		} catch (JSONException e) {
			json = "";
			e.printStackTrace();
		}

		if (TextUtils.isEmpty(json)) {
			ToastUtil.MyToast(mContext, "数据为空");
			mBLE.close();
			stopSelf();
			return;
		}
		Map<String, String> map = new HashMap<>();
		String strIndex;
		// Index is padded to four digits for 0 to 99, e.g. 7 gives 0007 and 12 gives 0012.
		if (PackIndex < 10) {
			strIndex = "000" + PackIndex;
		} else {
			strIndex = "00" + PackIndex;
		}
		map.put("ConnectID", new String(connectId));
		// Lengths under 1000 get one leading zero, e.g. 812 becomes 0812.
		map.put("PackLength", BinFileNumber < 1000 ? "0" + BinFileNumber : "" + BinFileNumber);
		map.put("PackIndex", strIndex + "");
		map.put("BootData", json);
		packetData = BLEParams.sendECUpgradeData(map);
		LogUtil.i(TAG, sendLength + "发送升级数据 = " + new String(packetData) + " BinFileNumber=" + BinFileNumber + " PackIndex=" + PackIndex
				+ " 长度=" + packetData.length + " strIndex=" + strIndex + " number=" + "0" + BinFileNumber);
		LogUtil.i(TAG, "json=" + json + "  buffFile.length=" + buffFile.length + " BinFileNumber=" + BinFileNumber
				+ " userIdLength=" + UUID2.getBytes().length + " personLength=" + strConnectBackID.getBytes().length
				+ " json.length=" + json.getBytes().length);
		// Arms the timeout for the device's reply to this piece.
		time.start();
		isTimeout = true;
	}

	/**
	 * Sends the first 20 bytes of packetData and sets the cursor so each following write callback
	 * sends the next slice; packetData must be at least 20 bytes long.
	 */
	public void sendPackFromOut20(final BluetoothGatt gatt) {
		sendLength = packetData.length;
		sendtabLength = 20;
		byte[] tempBytes;
		tempBytes = new byte[20];
		for (int i = 0; i < tempBytes.length; i++) {
			tempBytes[i] = packetData[i];
		}
		BluetoothGatt mBluetoothGatt = gatt;
		UUID GSF35012 = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
		BluetoothGattService GPS_Service002 = mBluetoothGatt.getService(GSF35012);

		UUID dataWirteUUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
		BluetoothGattCharacteristic CharBand002 = GPS_Service002.getCharacteristic(dataWirteUUID);
		CharBand002.setValue(tempBytes);
		mBLE.writeCharacteristic(CharBand002);
		Log.d(TAG, "发送大于20字节的包");
	}

	/**
	 * Writes only the first 12 bytes of packetData, with no slicing cursor set.
	 */
	public void sendPackFromOut12(final BluetoothGatt gatt) {
		final byte[] tempBytes = new byte[12];
		for (int i = 0; i < tempBytes.length; i++) {
			tempBytes[i] = packetData[i];
		}
		BluetoothGatt mBluetoothGatt = gatt;
		UUID GSF35012 = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
		BluetoothGattService GPS_Service002 = mBluetoothGatt.getService(GSF35012);

		UUID dataWirteUUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
		final BluetoothGattCharacteristic CharBand002 = GPS_Service002.getCharacteristic(dataWirteUUID);
		CharBand002.setValue(tempBytes);
		mBLE.writeCharacteristic(CharBand002);
		Log.d(TAG, "发送大于20字节的包");
	}

	/**
	 * Always reports false without doing anything.
	 */
	public boolean sendChangeLockPSW() {
		return false;
	}

}
