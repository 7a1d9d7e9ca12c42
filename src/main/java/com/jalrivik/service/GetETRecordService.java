/*
 * Reads a door lock's stored ET-card and IC-card open records over Bluetooth LE and uploads them
 * to a server. The service is started with the device identifier and lock id, and it scans for
 * that device and connects to it. It then enables notifications and exchanges packets with the
 * device in request/acknowledge pairs. Control passes through callbacks: scan result, connect,
 * service discovery, descriptor write, then the changed and written characteristic handlers. Each
 * acknowledgement that finishes writing triggers the next request. Fields carry state between
 * these callbacks: con holds the outgoing packet, connectId and version come from the 0x02 reply,
 * and the getting/returnLength/tabLength/contents fields reassemble frames longer than one
 * notification. A 2-second TimeCount, armed together with isTimeout, ends the session when the
 * awaited reply does not arrive; every terminal path stops the service through
 * recordCommunityHint.
 */
package com.jalrivik.service;

import android.app.Notification;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;

import cn.itcast.login.CppInterface;

import com.jalrivik.model.Locklog;
import com.jalrivik.model.VersionBean;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.util.BLEParams;
import com.jalrivik.util.BLEUtil;
import com.jalrivik.util.BluetoothLeClass;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.NotificationUtil;
import com.jalrivik.util.SQLHelper;
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.ble.BLEScanBean;
import com.jalrivik.util.ble.BLEScanCallBack;
import com.jalrivik.util.ble.BLEScanManager;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传ET开门记录
 */
public class GetETRecordService extends Service implements BLEScanCallBack {
	private static String TAG = "GetETRecordService";
	private Context mContext;
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothLeClass mBLE = null;
	private boolean mScanning = false;
	private String mac = "";
	private String lockId = "";
	private boolean isConnect = false;
	/**
	 * Last packet built for sending; the fallback branch of onCharacteristicWrite also reads it
	 * when a packet goes out in 20-byte chunks.
	 */
	private byte[] con = null;
	/**
	 * TimeCount.onFinish acts only while this is true. It is set after each request and cleared,
	 * together with time.cancel(), when the reply being waited for arrives.
	 */
	private boolean isTimeout = false;// 判断是否超时
	private BLEScanManager scanManager;
	/**
	 * True while a frame that spans several notifications is being collected; a new 0x5A header is
	 * recognised only while this is false.
	 */
	private boolean getting = false;
	/**
	 * Chunks of the frame being reassembled, in arrival order, joined once tabLength reaches
	 * returnLength.
	 */
	private ArrayList<byte[]> contents = new ArrayList<byte[]>();
	/**
	 * Connection code taken from the decrypted 0x02 reply; it is the key for PxDesDecrypt and goes
	 * into the record requests, and it stays null until sendFrom02 has run.
	 */
	private byte[] connectId = null;
	/**
	 * Expected total length of the incoming frame (byte[1] + 2); tabLength counts the bytes
	 * received so far.
	 */
	private int returnLength = -1;
	private int tabLength = -1;
	/**
	 * Total length of con and how much of it has been written in chunks; -1 in both means no
	 * chunked send is in progress.
	 */
	private int sendLength = -1;
	private int sendtabLength = -1;
	private TimeCount time;
	/**
	 * Parsed from the 0x02 reply and null before it arrives, so the write callbacks and upload
	 * methods that read it depend on the init exchange having finished.
	 */
	private VersionBean version = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// The service is promoted to the foreground only when a notification is available;
		// onDestroy removes it again.
		Notification noti = NotificationUtil.getNotification(this);
		if (noti != null) {
			// 设置为前台服务
			startForeground(1, noti);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mContext = this;
		// Both extras are required. Without them, the service stops for this startId; with them,
		// each start overwrites mac and lockId and reruns the Bluetooth setup.
		if (intent != null
				&& intent.getExtras() != null
				&& intent.getExtras().containsKey("uniqueIdentiy")
				&& intent.getExtras().containsKey("lockId")) {
			mac = intent.getExtras().getString("uniqueIdentiy");
			lockId = intent.getExtras().getString("lockId");
			isConnect = false;
			hint("开始服务。");
			// 开始开门交互
			initBLE();
		} else {
			stopSelf(startId);
			return super.onStartCommand(intent, flags, startId);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void initBLE() {
		// The scan manager looks for this mac and reports back through onCallBack.
		scanManager = new BLEScanManager(mac, this);
		// The previous timer is cancelled before it is replaced so that a stale countdown cannot
		// end the new session.
		if (time != null) {
			time.cancel();
		}
		time = new TimeCount(2000, 1000);
		// An existing helper is reused, but its previous connection is closed first.
		if (mBLE == null) {
			mBLE = BluetoothLeClass.getBleClass(mContext);
		} else {
			mBLE.close();
		}
		// 初始化蓝牙适配器
		if (mBluetoothAdapter == null) {
			if (!mBLE.initialize()) {
				ToastUtil.MyToast(mContext, "手机不支持蓝牙");
				stopSelf();
				return;
			}
			mBluetoothAdapter = mBLE.getBluetoothAdapter();
		}
		// 设置各种监听状态回调
		mBLE.setOnServiceDiscoverListener(mOnServiceDiscover);
		mBLE.setOnDataAvailableListener(mOnDataAvailable);
		mBLE.setOnDisconnectListener(mOnDisconnectListener);

		// Enabling the adapter is asynchronous, so the scan is delayed by 1000 ms to give
		// Bluetooth time to turn on.
		if (!mBluetoothAdapter.isEnabled()) {
			mBluetoothAdapter.enable();
			new Handler().postDelayed(new Runnable() {
				public void run() {
					initScan();
				}
			}, 1000);
		} else {
			initScan();
		}

	}

	private void initScan() {
		// The flag is cleared only in onDestroy, so further start commands on a live service do
		// not start another scan.
		if (!mScanning) {
			mScanning = true;
			scanLeDevice();
		}
	}

	/*
	 * 扫描蓝牙
	 */
	private void scanLeDevice() {
		scanManager.scanBLE();
	}

	/*
	 * 扫描回调
	 */
	@Override
	public void onCallBack(boolean b, List<BLEScanBean> ms) {
		// When b is true, the service connects directly by mac; a failed connect or a false b
		// reports a message and stops the service.
		if (b) {
			// 连接设备
			if (mBLE.connect(mac)) {
				hint("扫描结束，开始连接");
				LogUtil.i(TAG, "连接成功！" + mac);
			} else {
				recordCommunityHint("蓝牙连接失败，请重新开门或重启蓝牙后重新开门！");
			}
		} else {
			recordCommunityHint("附近没有可用设备(1002)");
		}
	}

	/*
	 * 获取服务失败，关闭连接和蓝牙并结束服务
	 */
	private void getServiceFail(String msg) {
		// Closes the link and disables the adapter before the message is reported and the service
		// stops.
		mBLE.close();
		mBluetoothAdapter.disable();
		recordCommunityHint(msg);
	}

	// 发现服务事件
	private BluetoothLeClass.OnServiceDiscoverListener mOnServiceDiscover = new BluetoothLeClass.OnServiceDiscoverListener() {
		@Override
		public void onServiceDiscover(BluetoothGatt gatt) {
			if (gatt == null) {
				getServiceFail("获取服务失败,请重新开门！（129）");
				return;
			}

			// Looks up the lock's service and its notifying characteristic; if either is missing,
			// the session ends.
			BluetoothGattService service1 = gatt.getService(UUID
					.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
			if (service1 == null) {
				getServiceFail("获取服务失败,请重新开门！（133）");
				return;
			}
			BluetoothGattCharacteristic cha = service1
					.getCharacteristic(UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e"));
			if (cha == null) {
				getServiceFail("获取服务失败,请重新开门！（133）");
				return;
			}

			// 设置锁的Characteristic通知
			mBLE.setCharacteristicNotification(cha, true);
			time.start();
			isTimeout = true;
		}
	};

	// 断开连接事件
	private BluetoothLeClass.OnDisconnectListener mOnDisconnectListener = new BluetoothLeClass.OnDisconnectListener() {
		@Override
		public void onDisconnect(BluetoothGatt gatt) {
			// Any disconnect reports the message, stops the service, and disarms the timer.
			recordCommunityHint("信号较差,请走近重试！（101）");
			mBLE.close();
			isTimeout = false;
			time.cancel();
		}
	};

	// 交互事件
	private BluetoothLeClass.OnDataAvailableListener mOnDataAvailable = new BluetoothLeClass.OnDataAvailableListener() {
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				LogUtil.i(TAG, "读取BLE终端数据回调");
			}
		};

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			// Frame layout: [0]=0x5A header, [1]=length, [2]=command, [3..n-2]=data,
			// [n-1]=checksum. Frames longer than 20 bytes arrive as several notifications.
			byte[] revValue = characteristic.getValue();
			if (revValue == null || revValue.length == 0) {
				LogUtil.i(TAG, "错误信息！");
				return;
			}
			String info = new String(revValue);
			LogUtil.i(TAG, "BLE终端数据改变通知回调" + info);
			byte b = revValue[0];
			if (!getting && (b & 0xFF) == 0x5A) {
				if (revValue.length < 4) {
					LogUtil.i(TAG, "错误信息！");
					return;
				}
				// 判断包的总长度
				int length = (revValue[1] & 0xFF) + 2;
				LogUtil.i(TAG, length + "," + revValue.length);
				if (length > 20) {
					returnLength = length;
					getting = true;
					contents = new ArrayList<byte[]>();
					contents.add(revValue);
					tabLength = revValue.length;
				} else {
					// A frame that fits in one notification is decoded at once. These frames are
					// only logged: 171 (0xAB) as version text and 172 (0xAC) as a return code.
					getting = false;
					byte Instruction = revValue[2];// 命令号
					byte verification = revValue[revValue.length - 1];// 校验码
					byte[] data = new byte[revValue.length - 4];
					for (int i = 0; i < data.length; i++) {
						data[i] = revValue[i + 3];
					}
					// The checksum is the sum of all bytes before it, modulo 256. Signed bytes can
					// make c negative, but casting to byte compares the low 8 bits, so the result
					// matches anyway. Example: 5A 03 AB 01 sums to 90+3-85+1=9, so the frame must
					// end in 0x09.
					int c = 0;
					for (int i = 0; i < revValue.length - 1; i++) {
						c = (c + revValue[i]) % 256;
					}
					if (verification == (byte) c) {
						switch (Instruction & 0xFF) {
						case 171:// 版本号返回包
							String version1 = new String(data);
							LogUtil.i(TAG, "设备确认回包,命令码 = " + version1);
							break;
						case 172:// 指令包
							int code = BLEParams.getReturnCode(data);
							LogUtil.i(TAG, "设备确认回包,命令码 = "
									+ Integer.toHexString(code));
							break;
						}
					} else {
						LogUtil.i(TAG, "效验码不正确！");
					}
				}
			} else if (getting) {
				// For the 50-byte example, tabLength goes 20, 40, 50. When it overshoots
				// returnLength, the frame is abandoned and its chunk dropped, and the next 0x5A
				// header starts over.
				tabLength += revValue.length;
				if (returnLength < tabLength) {
					LogUtil.i(TAG, "数据错误，收到包长度大于总包长度！");
					getting = false;
				} else {
					contents.add(revValue);
					LogUtil.i(TAG, "此包长度 = " + revValue.length);
					if (returnLength == tabLength) {// 已经到最后一包
						// Joins the chunks in order into one frame, which is then checked the same
						// way as a short frame.
						byte[] con = new byte[tabLength];
						int offset = 0;
						for (int i = 0; i < contents.size(); i++) {
							byte[] temp = contents.get(i);
							System.arraycopy(temp, 0, con, offset, temp.length);
							offset += temp.length;
						}
						LogUtil.i(TAG, "最后一包,总长 = " + con.length);
						getting = false;
						byte Instruction = con[2];// 命令号
						byte verification = con[con.length - 1];// 校验码
						byte[] data = new byte[con.length - 4];
						for (int i = 0; i < data.length; i++) {
							data[i] = con[i + 3];
						}
						int c = 0;
						for (int i = 0; i < con.length - 1; i++) {
							c = (c + con[i]) % 256;
						}
						if (verification == (byte) c) {
							LogUtil.i(TAG, "" + Integer.toHexString(Instruction)
									+ "命令码 = " + Instruction);
							// The switch compares the signed command byte, so -90 is 0xA6 and 38
							// is 0x26.
							switch (Instruction) {
							case 2:// 0x02发过来的
								// Decrypts version and connection code, then acknowledges. The
								// write callback for that acknowledgement sends the ET-record
								// request.
								sendFrom02(data);
								sendReturn(Instruction, gatt);
								break;
							case -90:// 设备内ET卡开门记录

								// The ET-record reply stops the timer and is decrypted with
								// connectId. The reply is acknowledged before the upload starts,
								// so the next Bluetooth step does not wait for the network.
								isTimeout = false;
								time.cancel();
								CppInterface temp = CppInterface.getInstance();
								byte[] getRecord = temp.PxDesDecrypt(
										new String(connectId), data);
								LogUtil.i(TAG, getRecord.length + "设备内ET卡开门记录解密后"
										+ new String(getRecord));
								Map<String, String> record = BLEParams
										.getRecord(getRecord);

								sendReturn(Instruction, gatt);
								try {
									// 整理后上传至服务器
									AddBLERecordToHttp(record);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								break;
							case 38:// 设备内IC卡开门记录

								// The IC-record reply is handled the same way. The write callback
								// for its acknowledgement closes the connection.
								isTimeout = false;
								time.cancel();
								CppInterface temp1 = CppInterface.getInstance();
								byte[] getRecord1 = temp1.PxDesDecrypt(
										new String(connectId), data);
								LogUtil.i(TAG, getRecord1.length + "设备内IC卡开门记录解密后"
										+ new String(getRecord1));
								Map<String, String> record1 = BLEParams
										.getICRecord(getRecord1);
								sendReturn(Instruction, gatt);
								try {
									// 整理后上传至服务器
									AddBLEICRecordToHttp(record1);
								} catch (JSONException e) {
									e.printStackTrace();
								}

								break;
							}
						} else {
							LogUtil.i(TAG, "效验码不正确！");
						}
					}
				}
			} else {
				LogUtil.i(TAG, "错误信息！");
			}
		};

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			// Dispatches on the bytes just written. Acknowledgement 0x02 leads to the ET-record
			// request and acknowledgement 166 to the IC request, each only when
			// BLEUtil.isDevVersion accepts the device version for 6 and 8 respectively.
			// Acknowledgement 38 closes the link.
			try {
				// 数据已经成功发送事件
				LogUtil.i(TAG, new String(characteristic.getValue()));
				if (new String(characteristic.getValue())
						.equals(new String(BLEParams
								.sendReturnCode(2)))) {
					if (BLEUtil
							.isDevVersion(version.getDevVersion(), 6)) {
						sendGetRecord(gatt);
					} else {
						mBLE.close();
						hint("结束版本过低");
						recordCommunityHint("");
					}
				} else if (new String(characteristic.getValue())
						.equals(new String(BLEParams
								.sendReturnCode(166)))) {
					if (BLEUtil.isDevVersion(version.getDevVersion(), 8)) {
						sendGetICRecord(gatt);
					} else {
						mBLE.close();
					}
				} else if (new String(characteristic.getValue())
						.equals(new String(BLEParams
								.sendReturnCode(38)))) {
					mBLE.close();
				} else {
					// Continues a chunked send of con. For a 45-byte packet, sendPackFromOut20
					// writes bytes 0–19, and successive callbacks write 20–39 and then 40–44. The
					// next callback finds remain at 0 and resets both counters to -1.
					int remain = sendLength - sendtabLength;
					if (remain > 0) {
						byte[] value;
						if (remain > 20) {
							value = new byte[20];
							for (int i = 0; i < 20; i++) {
								value[i] = con[sendtabLength + i];
							}
							sendtabLength += 20;
						} else {
							value = new byte[remain];
							for (int i = 0; i < remain; i++) {
								value[i] = con[sendtabLength + i];
							}
							sendtabLength += remain;
						}
						BluetoothGattCharacteristic cha = gatt
								.getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"))
								.getCharacteristic(
										UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
						cha.setValue(value);
						mBLE.writeCharacteristic(cha);
					} else {
						sendLength = -1;
						sendtabLength = -1;
						LogUtil.i(TAG, "所有包已发完！");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		public void onDescriptorWrite(BluetoothGatt gatt,
				BluetoothGattDescriptor descriptor) {
			// Confirmation that notifications are on. The timer armed after discovery is cancelled
			// and the init packet is sent with v=1.
			isTimeout = false;
			time.cancel();
			sendGetConnectId(1, gatt);
		};
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 结束后删除带消息的通知
		NotificationUtil.stopNotification(this);

		// Stops scanning, closes the link and cancels the timer so that no callback from this
		// session runs after the service is gone.
		if (scanManager != null) {
			scanManager.stopLeScan();
			mScanning = false;
		}
		if (mBLE != null) {
			mBLE.close();
		}
		if (time != null) {
			time.cancel();
		}
	}

	/*
	 * 发送初始化包
	 */
	public void sendGetConnectId(int v, BluetoothGatt gatt) {
		// Builds the init packet from mac and v and writes it in one write. The timer then waits
		// for the 0x02 reply that onCharacteristicChanged passes to sendFrom02.
		con = BLEParams.sendBLEMAC(mac, v);
		BluetoothGattCharacteristic cha = gatt.getService(
				UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e")).getCharacteristic(
				UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
		cha.setValue(con);
		mBLE.writeCharacteristic(cha);
		time.start();
		isTimeout = true;
	}

	/*
	 * 解析版本信息并取得连接码
	 */
	public void sendFrom02(byte[] revValue) {
		CppInterface temp = CppInterface.getInstance();
		// The decryption key is derived from the mac; the result holds the device version and the
		// connection code used by every later request.
		String meww = BLEParams.get12ToMac(mac);
		byte[] trade = temp.PxSelfDecrypt(meww, revValue);
		version = BLEParams.getBLEVersion(trade);
		connectId = version.getConnectID().getBytes();
		hint("版本号：" + version.getDevVersion());
		isTimeout = false;
		time.cancel();
	}

	/*
	 * 发送查询设备内ET开门记录
	 */
	public void sendGetRecord(BluetoothGatt gatt) {
		// The send counters are reset so that the write callback for this request lands in the
		// remain<=0 branch instead of resuming an earlier chunked send. The reply is a 0xA6 frame.
		con = BLEParams.sendGetRecord(connectId);
		sendLength = -1;
		sendtabLength = -1;
		LogUtil.i(TAG, sendLength + "发送查询设备内开门记录 = " + new String(con));
		BluetoothGattCharacteristic cha = gatt.getService(
				UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e")).getCharacteristic(
				UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
		cha.setValue(con);
		mBLE.writeCharacteristic(cha);
		time.start();
		isTimeout = true;
	}

	/*
	 * 发送查询设备内IC卡开门记录
	 */
	public void sendGetICRecord(BluetoothGatt gatt) {
		// Same pattern as sendGetRecord; the reply is a 0x26 frame carrying IC-card records.
		con = BLEParams.sendGetICRecord(connectId);
		sendLength = -1;
		sendtabLength = -1;
		LogUtil.i(TAG, sendLength + "发送获取IC卡的出入记录 = " + new String(con));
		BluetoothGattCharacteristic cha = gatt.getService(
				UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e")).getCharacteristic(
				UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
		cha.setValue(con);
		mBLE.writeCharacteristic(cha);
		time.start();
		isTimeout = true;
	}

	/*
	 * 发送确认收到数据的命令
	 */
	public void sendReturn(int code, BluetoothGatt gatt) {
		try {
			// Arms no timer, because the written acknowledgement itself drives the next step
			// through onCharacteristicWrite. Failures are printed and ignored.
			byte[] send = BLEParams.sendReturnCode(code);
			LogUtil.i(TAG, "发送确认收到数据的命令吗 = " + new String(send));
			BluetoothGattCharacteristic cha = gatt.getService(
					UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e")).getCharacteristic(
					UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
			cha.setValue(send);
			mBLE.writeCharacteristic(cha);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 发送长包
	 */
	public void sendPackFromOut20(BluetoothGatt gatt) {
		// Requires con to hold at least 20 bytes. It writes the first 20, and the counters let
		// onCharacteristicWrite send the rest.
		sendLength = con.length;
		sendtabLength = 20;
		byte[] temp = new byte[20];
		for (int i = 0; i < 20; i++) {
			temp[i] = con[i];
		}
		BluetoothGattCharacteristic cha = gatt.getService(
				UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e")).getCharacteristic(
				UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
		cha.setValue(temp);
		mBLE.writeCharacteristic(cha);
	}

	/*
	 * 上传开门记录
	 */
	public void AddBLERecordToHttp(final Map<String, String> record)
			throws JSONException {
		// A null record ends the service only when the version check for 8 fails; otherwise the IC
		// exchange already triggered by the acknowledgement continues.
		if (record == null) {
			if (!BLEUtil.isDevVersion(version.getDevVersion(), 8)) {
				recordCommunityHint("");
			}
			return;
		}
		String devversion = version.getDevVersion();
		int count = 0;
		final ArrayList<Locklog> locklogs = new ArrayList<Locklog>();
		// The record map holds up to five slots keyed etid1..5, time1..5 and type1..5. A slot is
		// kept only when its etid parses to a value above zero.
		for (int i = 0; i < 5; i++) {
			count++;
			String etid = "etid" + count;
			String time = "time" + count;
			String type = "type" + count;
			if (Long.parseLong(record.get(etid)) > 0) {
				locklogs.add(new Locklog("", lockId, Integer.parseInt(record
						.get(time)), "", "", record.get(etid), record.get(type),
						"", devversion));
			}
		}
		if (locklogs.size() > 0) {
			JSONArray jsonarray = new JSONArray();
			for (int i = 0; i < locklogs.size(); i++) {
				Locklog log = locklogs.get(i);
				JSONObject jodb = new JSONObject();
				jodb.put("installtime", log.getInstalltime());
				jodb.put("lockId", log.getLockId());
				jodb.put("lockgrantId", log.getLockgrantId());
				jodb.put("Etid", log.getEtid());
				jodb.put("usermemo", log.getUsermemo());
				jodb.put("devversion", log.getDevversion());
				jodb.put("recordType", log.getRecordType());
				jodb.put("imei", log.getImei());
				jodb.put("mac", log.getMac());
				jsonarray.put(jodb);
			}
			Map<String, String> map = new HashMap<String, String>();
			map.put("record", jsonarray.toString());
			RequestUtil.sendRequest(mContext, map, new ParserBase(),
					"/elockrecord/insertELockRecordNew.do", new CallBackListener() {

						@Override
						public void onCallBack(String result, ResponseBase base) {
							hint("上传开门记录结束");
							// Older devices end here; newer ones are still in the IC-record
							// exchange, and that exchange stops the service.
							if (!BLEUtil.isDevVersion(version.getDevVersion(), 8)) {
								recordCommunityHint("");
							}
							// On a non-200 status, the rows are saved in locklognew. The sixth
							// column is fixed to '', and the etid fills both the second and the
							// last placeholder.
							if (base.statusCode != 200) {
								SQLiteDatabase db = new SQLHelper(mContext,
										"jalrivik", null,
										18)
										.getWritableDatabase();
								for (int i = 0; i < locklogs.size(); i++) {
									Locklog log = locklogs.get(i);
									String insert = "insert into locklognew values(?,?,?,?,?,'',?,?,?,?)";
									db.execSQL(insert, new Object[] {
											String.valueOf(log.getLockgrantId()),
											String.valueOf(log.getEtid()),
											String.valueOf(log.getRecordType()),
											String.valueOf(log.getLockId()),
											String.valueOf(log.getInstalltime()),
											String.valueOf(log.getDevversion()),
											String.valueOf(log.getImei()),
											String.valueOf(log.getMac()),
											String.valueOf(log.getEtid()) });
								}
								db.close();
							}
						}
					});
		} else {
			if (!BLEUtil.isDevVersion(version.getDevVersion(), 8)) {
				recordCommunityHint("");
			}
		}
	}

	/*
	 * 上传IC卡开门记录
	 */
	public void AddBLEICRecordToHttp(final Map<String, String> record)
			throws JSONException {
		// IC slots are kept when their time is above zero and are sent with recordType fixed to
		// "5". Every path out of this method ends the service, immediately or when the request
		// completes.
		if (record == null) {
			recordCommunityHint("");
			return;
		}
		final String devversion = version.getDevVersion();
		int count = 0;
		final ArrayList<Locklog> locklogs = new ArrayList<Locklog>();
		for (int i = 0; i < 5; i++) {
			count++;
			String etid = "etid" + count;
			String time = "time" + count;
			String type = "type" + count;
			if (Integer.parseInt(record.get(time)) > 0) {
				locklogs.add(new Locklog(record.get(type), record.get(etid),
						Integer.parseInt(record.get(time))));
			}
		}
		if (locklogs.size() > 0) {
			JSONArray jsonarray = new JSONArray();
			for (int i = 0; i < locklogs.size(); i++) {
				Locklog log = locklogs.get(i);
				JSONObject jodb = new JSONObject();
				jodb.put("installtime", log.getInstalltime());
				jodb.put("lockId", lockId);
				jodb.put("cardtype", log.getCardtype());
				jodb.put("uuid", log.getUuid());
				jodb.put("devversion", devversion);
				jodb.put("recordType", "5");
				jsonarray.put(jodb);
			}
			Map<String, String> map = new HashMap<String, String>();
			map.put("record", jsonarray.toString());
			RequestUtil.sendRequest(mContext, map, new ParserBase(),
					"/et2/record/insertELockRecord4mjk.do", new CallBackListener() {

						@Override
						public void onCallBack(String result, ResponseBase base) {
							recordCommunityHint("");
							// On a non-200 status, the rows are stored in iclog together with the
							// userId from shared preferences, which is an empty string when none
							// is saved.
							if (base.statusCode != 200) {
								SQLiteDatabase db = new SQLHelper(mContext,
										"jalrivik", null,
										18)
										.getWritableDatabase();
								String userId = SharedPreUtil.init(mContext)
										.getString("userId", "");
								for (int i = 0; i < locklogs.size(); i++) {
									Locklog log = locklogs.get(i);
									String insert = "insert into iclog values(?,'5',?,?,?,?,?)";
									db.execSQL(insert, new Object[] {
											String.valueOf(log.getUuid()),
											String.valueOf(lockId),
											String.valueOf(log.getInstalltime()),
											String.valueOf(log.getCardtype()),
											String.valueOf(devversion),
											String.valueOf(userId) });
								}
								db.close();
							}
						}
					});
		} else {
			recordCommunityHint("");
		}
	}

	/**
	 * The body is empty, so progress messages passed here are discarded.
	 */
	private void hint(String msg) {
	}

	private void recordCommunityHint(String msg) {
		// Every terminal path goes through here: the message is handed to BLEUtil and the service
		// stops itself.
		BLEUtil.recordCommunityHint(msg);
		this.stopSelf();
	}

	/**
	 * A single 2-second countdown whose ticks do nothing. When it finishes while a reply is still
	 * awaited, it closes the link and stops the service. isTimeout is cleared before the nested
	 * onFinish call, so that call returns without acting.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			if (isTimeout) {
				mBLE.close();
				recordCommunityHint("服务超时，请重新开门！（102）");
				isTimeout = false;
				time.onFinish();
			}
		}

		@Override
		public void onTick(long arg0) {

		}
	}
}
