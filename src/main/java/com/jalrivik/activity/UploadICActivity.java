/*
 * Runs one card-reader session over Bluetooth LE. It scans for the reader whose address came in
 * the intent, connects, enables notifications, trades a MAC packet for a connection ID, then
 * writes either an open-time packet or a delete packet for the card in icBean, and reports the
 * result to the server. Control moves through chained callbacks: service discovery enables
 * notifications, the descriptor write sends the MAC packet, the 0x02 reply stores connectId, and
 * the write of its acknowledgement starts the card command. Incoming frames may span several
 * notifications, and outgoing packets are written 20 bytes per write. A single six-second
 * TimeCount guards each step; setting isTimeout arms it and clearing isTimeout disarms it.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.itcast.login.CppInterface;

import com.jalrivik.model.ICBean;
import com.jalrivik.model.VersionBean;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.BLEParams;
import com.jalrivik.util.BluetoothLeClass;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Implements CallBackListener so the lock requests sent from here report back through onCallBack.
 */
public class UploadICActivity extends UIActivity implements View.OnClickListener, CallBackListener {

	private static final String TAG = "UploadICActivity";
	Context mContext = null;
	private TextView title_text, text_right, text_scan;
	private LinearLayout linear_left;
	private ImageView img_scan;

	BluetoothAdapter mBluetoothAdapter;
	/**
	 * Scan window in milliseconds. If 10 000 ms pass without finding the reader, the scan stops
	 * and failure is shown.
	 */
	private long SCAN_PERIOD = 10000;
	boolean mScanning = false;
	private Handler mHandler = null;
	/**
	 * Static, so a reader object left by an earlier instance is closed in initBLE and reused.
	 * onDestroy closes it and sets it to null.
	 */
	public static BluetoothLeClass mBLE = null;
	private CppInterface cpp = null;

	/**
	 * Last outgoing packet built by a send method. The chunked writer reads slices of it.
	 */
	private byte[] con = null;
	TimeCount time = null;
	/**
	 * Arms the timeout. TimeCount.onFinish acts only while this is true, so clearing it before
	 * calling onFinish directly makes that call do nothing.
	 */
	boolean isTimeout = false;
	/**
	 * While getting is true, notifications are appended to contents until tabLength (bytes
	 * received so far) reaches returnLength (the full frame length).
	 */
	private boolean getting = false;
	private ArrayList<byte[]> contents = new ArrayList<byte[]>();
	private int returnLength = -1;
	private int tabLength = -1;
	/**
	 * Total length of con and how many of its bytes have been written. Both are -1 when no chunked
	 * send is running, which makes their difference zero.
	 */
	private int sendLength = -1;
	private int sendtabLength = -1;
	AnimationDrawable animationDrawable;
	/**
	 * Connection ID from the 0x02 reply. Its text is the key for PxDesDecrypt of later replies and
	 * the ConnectID field of outgoing packets.
	 */
	private byte[] connectId = null;
	String mac = "";
	private ICBean icBean = null;
	private String PwdVersion = "";
	private VersionBean version = null;
	/**
	 * Chosen action: 1 sends the open-time packet, and any other value sends the delete packet. A
	 * value of 2 also switches the status text to deleting.
	 */
	private int tab = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_ic);

		mContext = this;
		mHandler = new Handler();

		initView();
		initData();
		// Order matters: initData reads mac and creates the timer before initBLE can start a scan
		// that uses both.
		initBLE();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("扫描读卡器");

		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);

		img_scan = (ImageView) findViewById(R.id.img_scan);
		text_right = (TextView) findViewById(R.id.text_right);
		text_right.setText("重新扫描");
		text_right.setOnClickListener(this);

		text_scan = (TextView) findViewById(R.id.text_scan);
	}

	private void initData() {
		// 获取上一级传过来的数据
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("mac"))
			mac = getIntent().getExtras().getString("mac");
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("icBean"))
			icBean = (ICBean) getIntent().getExtras().getSerializable("icBean");
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("tab"))
			tab = getIntent().getExtras().getInt("tab");

		// The loading image must be the background before getBackground can be cast to
		// AnimationDrawable.
		img_scan.setBackgroundResource(R.drawable.ic_send_loading);
		animationDrawable = (AnimationDrawable) img_scan.getBackground();
		showUpdateAnimation();
		// Six-second timeout with one-second ticks; the ticks do nothing.
		time = new TimeCount(6 * 1000, 1 * 1000);
		cpp = CppInterface.getInstance();
	}

	/** 显示上传信息动画 */
	private void showUpdateAnimation() {
		// Deferred through post, so start runs from the UI thread's queue after the current
		// onCreate work.
		img_scan.post(new Runnable() {
			@Override
			public void run() {
				animationDrawable.start();
			}
		});
		if (tab == 2) {
			text_scan.setText("正在删除信息……");
		} else {
			text_scan.setText("正在上传信息……");
		}
		text_right.setVisibility(View.GONE);
	}

	/** 结束动画 */
	void finishAnimation(String text) {
		animationDrawable.stop();
		text_scan.setText(text);
		text_right.setVisibility(View.VISIBLE);
	}

	private void initBLE() {
		try {
			// Missing LE support only shows a toast; setup continues anyway.
			if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
				Toast.makeText(mContext, "手机不支持ble蓝牙", Toast.LENGTH_SHORT).show();
			}
			final BluetoothManager mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
			mBluetoothAdapter = mBluetoothManager.getAdapter();
			// 是否支持蓝牙
			if (mBluetoothAdapter == null) {
				Toast.makeText(mContext, "手机不支持蓝牙", Toast.LENGTH_SHORT).show();
				return;
			}
			// 开启蓝牙
			if (!mBluetoothAdapter.isEnabled()) {
				mBluetoothAdapter.enable();
			}

			// A reader left from an earlier screen is closed and the same object is reused;
			// otherwise a new one is made.
			if (mBLE != null) {
				mBLE.close();
			} else {
				mBLE = new BluetoothLeClass(mContext);
			}

			// A failed initialize is only logged. The listeners are still set and the scan still
			// runs.
			if (!mBLE.initialize()) {
				LogUtil.i(TAG, "无法初始化蓝牙");
			}
			mBLE.setOnServiceDiscoverListener(mOnServiceDiscover);
			mBLE.setOnDataAvailableListener(mOnDataAvailable);
			mBLE.setOnDisconnectListener(mOnDisconnectListener);
			// enable() only asks Bluetooth to turn on: while it is not on yet, the scan waits 1 s for
			// the adapter, as the other scan screens do.
			if (mBluetoothAdapter.isEnabled()) {
				initScan();
			} else {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!isDestroyed()) {
							initScan();
						}
					}
				}, 1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 蓝牙的扫描 */
	private void initScan() {
		// 未在扫描时才开始扫描
		if (!mScanning) {
			mScanning = true;
			scanLeDevice(true);
		}
	}

	/** 蓝牙扫描过程 */
	@SuppressWarnings("deprecation")
	private void scanLeDevice(final boolean enable) {
		if (enable) {
			// Stops scanning after a pre-defined scan period.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Reports failure only if mScanning is still true, meaning the reader was not
					// found; onLeScan clears the flag on a match.
					if (mScanning) {
						ToastUtil.MyToast(mContext, "读卡器不在附近！");
						finishAnimation("连接失败，点击右上角重新扫描");
						mScanning = false;
						mBluetoothAdapter.stopLeScan(mLeScanCallback);
					}
				}
			}, SCAN_PERIOD);

			mScanning = true;
			mBluetoothAdapter.startLeScan(mLeScanCallback);
		} else {
			mScanning = false;
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
	}

	BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
			// Exact, case-sensitive match of the advertised address against the mac extra. Other
			// devices are ignored and the scan keeps running.
			if (mac.equals(device.getAddress())) {
				mScanning = false;
				mBluetoothAdapter.stopLeScan(mLeScanCallback);
				LogUtil.i(TAG, "开始连接mac = " + mac);
				// connect only starts the connection; the timer then waits up to six seconds for
				// service discovery.
				if (mBLE.connect(mac)) {
					time.start();
					isTimeout = true;
				} else {
					finishAnimation("读卡器连接失败，请重试！");
				}
			}
		}
	};

	private BluetoothLeClass.OnServiceDiscoverListener mOnServiceDiscover = new BluetoothLeClass.OnServiceDiscoverListener() {
		@Override
		public void onServiceDiscover(BluetoothGatt gatt) {
			// Disarms the connect timeout; with isTimeout false, the onFinish call below does
			// nothing.
			isTimeout = false;
			time.onFinish();
			// 获取服务
			if (gatt != null) {
				BluetoothGattService service = gatt.getService(UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"));
				if (service != null) {
					BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString("5B4C0003-25B2-47F7-AFF5-1B5AF26968B6"));
					if (characteristic != null) {
						// Re-armed before notifications are enabled. onDescriptorWrite disarms it
						// and sends the MAC packet.
						time.start();
						isTimeout = true;
						mBLE.setCharacteristicNotification(characteristic, true);
					} else {
						getServiceFail("获取服务失败,请重新试！（133）");
					}
				} else {
					getServiceFail("获取服务失败,请重新试！（133）");
				}
			} else {
				// A null gatt gives code 129; a missing service or characteristic gives code 133.
				getServiceFail("获取服务失败,请重新试！（129）");
			}
		}
	};

	private BluetoothLeClass.OnDisconnectListener mOnDisconnectListener = new BluetoothLeClass.OnDisconnectListener() {
		@Override
		public void onDisconnect(BluetoothGatt gatt) {
			// Closes the link first, then posts the message to the UI thread because
			// finishAnimation touches views.
			mBLE.close();
			((Activity) mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					finishAnimation("信号较差,请走近重试！（101）");
				}
			});
		}
	};

	private BluetoothLeClass.OnDataAvailableListener mOnDataAvailable = new BluetoothLeClass.OnDataAvailableListener() {

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				LogUtil.i(TAG, "读取BLE终端数据回调");
			}
		}

		/**
		 * 5A + 数据长度 + 命令码 + 数据 + 校验码 校验码=都和对256求模
		 */
		@SuppressWarnings({ "deprecation", "deprecation" })
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			final byte[] value = characteristic.getValue();
			if (value == null || value.length == 0) {
				LogUtil.i(TAG, "数据错误，收到空包！");
				return;
			}
			LogUtil.i(TAG, "BLE终端数据改变通知回调" + new String(value));
			// value[0] is signed; 90 is the 0x5A frame header.
			int cmd = value[0];
			if (!getting && cmd == 90) {
				if (value.length < 2) {
					LogUtil.i(TAG, "数据错误，包长度不足！");
					return;
				}
				// Length byte read unsigned. len + 2 is the whole frame, header and length byte
				// included. Above 20 the frame spans several notifications: len 30 means a 32-byte
				// frame, so a 20-byte packet starts reassembly and a 12-byte packet ends it.
				int len = (value[1] & 0xff);
				LogUtil.i(TAG, len + "," + value.length);
				if (len + 2 > 20) {
					returnLength = len + 2;
					getting = true;
					contents = new ArrayList<byte[]>();
					contents.add(value);
					tabLength = value.length;
				} else {
					getting = false;
					if (value.length < 4) {
						LogUtil.i(TAG, "数据错误，包长度不足！");
						return;
					}
					// Frame layout: [0] header, [1] length, [2] command, then data, then a final
					// checksum byte. The data is therefore length - 4 bytes.
					int order = value[2];
					int check = value[value.length - 1];
					// 数据
					byte[] mounts = new byte[value.length - 4];
					for (int i = 0; i < mounts.length; i++) {
						mounts[i] = value[i + 3];
					}
					int n = 0;
					// Signed sum of every byte except the checksum, kept within -255..255 by %.
					// Casting to byte matches the unsigned sum mod 256. For 5A 03 AB 01 09, the
					// running sums are 90, 93, 8, 9, which matches the last byte.
					for (int i = 0; i < value.length - 1; i++) {
						n = (n + value[i]) % 256;
					}
					// 校验码
					if (check == (byte) n) {
						// Masked to 0..255 so that 0xAB and 0xAC can match.
						switch (order & 0xff) {
						case 0x08:
							isTimeout = false;
							time.onFinish();
							LogUtil.i(TAG, mounts.length + "解密前" + new String(mounts));
							// The decrypted reply is a hex number in text. A result of 2, 3 or 4
							// counts as a deletion; any other value counts as failure.
							byte[] getPwd_8 = cpp.PxDesDecrypt(new String(connectId), mounts);
							LogUtil.i(TAG, getPwd_8.length + "解密后" + new String(getPwd_8));
							final int codedelete = Integer.parseInt(new String(getPwd_8), 16);
							LogUtil.i(TAG, "删除卡" + codedelete);
							// The ack is written before the UI reacts; its write callback closes
							// the link.
							sendReturn(order, gatt);
							((Activity) mContext).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (codedelete == 2 || codedelete == 3 || codedelete == 4) {
										getUnBindLock(mac);
									} else {
										ToastUtil.MyToast(mContext, "删除卡失败！");
									}
								}
							});
							break;
						case 0x06:
							isTimeout = false;
							time.onFinish();
							LogUtil.i(TAG, mounts.length + "解密前" + new String(mounts));
							byte[] getPwd_6 = cpp.PxDesDecrypt(new String(connectId), mounts);
							LogUtil.i(TAG, getPwd_6.length + "解密后" + new String(getPwd_6));
							// Only 2 means the open time was set. Success also sends the
							// activation request and closes this screen.
							final int codeOpen = Integer.parseInt(new String(getPwd_6), 16);
							LogUtil.i(TAG, "设置卡的开门时间" + codeOpen);
							sendReturn(order, gatt);
							((Activity) mContext).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (codeOpen == 2) {
										ToastUtil.MyToast(mContext, "设置卡的开门时间成功！");
										getActiveLock();
										finish();
									} else {
										ToastUtil.MyToast(mContext, "设置卡的开门时间失败！");
									}
								}
							});
							break;
						case 0xAB:
							LogUtil.i(TAG, "1设备确认回包,命令码 = " + new String(mounts));
							break;
						case 0xAC:
							// Device acknowledgements are only logged.
							int codeCheck = BLEParams.getReturnCode(mounts);
							LogUtil.i(TAG, "2设备确认回包,命令码 = " + Integer.toHexString(codeCheck));
							break;
						default:
							break;
						}
					} else {
						LogUtil.i(TAG, "效验码不正确！");
					}
				}
			} else {
				// Continuation packet. If no reassembly is in progress, it is dropped as an error.
				if (getting) {
					tabLength += value.length;
					// More bytes arrived than the header promised. The partial frame is dropped
					// and getting is cleared, so the next 0x5A packet starts over.
					if (returnLength < tabLength) {
						LogUtil.i(TAG, "数据错误，收到包长度大于总包长度！");
						getting = false;
						return;
					}
					contents.add(value);
					LogUtil.i(TAG, "此包长度 = " + value.length);
					// 如果是最后一包
					if (returnLength == tabLength) {
						// Chunks are copied in arrival order; offset < alen keeps the copy inside
						// the frame length.
						int alen = tabLength;
						byte[] sumBytes = new byte[alen];
						int offset = 0;
						for (int i = 0; i < contents.size(); i++) {
							byte[] eq = contents.get(i);
							for (int j = 0; j < eq.length && offset < alen; j++) {
								sumBytes[offset++] = eq[j];
							}
						}
						LogUtil.i(TAG, "最后一包,总长 = " + alen);
						getting = false;
						int order = sumBytes[2];
						int check = sumBytes[alen - 1];
						byte[] mounts = new byte[alen - 4];
						for (int i = 0; i < mounts.length; i++) {
							mounts[i] = sumBytes[i + 3];
						}
						int n = 0;
						for (int i = 0; i < alen - 1; i++) {
							n = (n + sumBytes[i]) % 256;
						}

						if (check == (byte) n) {
							LogUtil.i(TAG, Integer.toHexString(order) + "命令码 = " + order);
							// Signed here; both cases are below 0x80, so they still match.
							switch (order) {
							case 0x0f:
								isTimeout = false;
								time.onFinish();
								LogUtil.i(TAG, mounts.length + "解密前" + new String(mounts));
								byte[] psw = cpp.PxDesDecrypt(new String(connectId), mounts);
								LogUtil.i(TAG, psw.length + "解密后");
								sendReturn(order, gatt);
								// Decrypted with connectId. The result counts as success only if
								// its pwdVersion equals PwdVersion. Either way the screen closes.
								final Map<String, String> info = BLEParams.getEtOpenPwd(psw);
								((Activity) mContext).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (PwdVersion.equals(info.get("pwdVersion"))) {
											ToastUtil.MyToast(mContext, "设置开ET卡密码成功！");
											System.out.println("设置开ET卡密码成功！");
										} else {
											ToastUtil.MyToast(mContext, "设置开ET卡密码失败！");
										}
										finish();
									}
								});
								break;
							case 0x02:
								// 0x02 carries the connection ID. Its ack write then triggers the
								// card command in onCharacteristicWrite.
								getFrom02(mounts);
								sendReturn(order, gatt);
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
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			try {
				LogUtil.i(TAG, new String(characteristic.getValue()));
				// Each written value is identified by comparing its text with the ack packets. The
				// 0x02 ack starts the card command, and acks for 6, 8 and 15 end the session.
				// Anything else is a data slice, and its callback sends the next slice.
				if (new String(characteristic.getValue()).equals(new String(BLEParams.sendReturnCode(2)))) {
					int ecId = Integer.parseInt(new String(connectId), 16);
					LogUtil.i(TAG, ecId + ",2");
					if (tab == 1) {
						sendIcCradOpenTime();
					} else {
						sendDeleteIcCrad();
					}
					// The card command is built into con first; its first 20 bytes are then
					// written here.
					sendPackFromOut20(gatt);
				} else if (new String(characteristic.getValue()).equals(new String(BLEParams.sendReturnCode(6)))) {
					//设备返回命令码
					mBLE.close();
				} else if (new String(characteristic.getValue()).equals(new String(BLEParams.sendReturnCode(8)))) {
					//设备删除卡返回确认命令码
					mBLE.close();
				} else if (new String(characteristic.getValue()).equals(new String(BLEParams.sendReturnCode(15)))) {
					//设置开ET卡密码返回确认命令码
					mBLE.close();
				}
				else {
					// Bytes of con still unsent. For 45 bytes: after 20 are sent, s = 25 gives a
					// 20-byte write, s = 5 gives a 5-byte write, and s = 0 resets both counters to
					// -1.
					int s = sendLength - sendtabLength;
					LogUtil.i(TAG, "s = " + s);
					if (s > 0) {// 表示还有没发完的包；
						byte[] temp = null;
						if (s > 20) {// 表示该包大于20字节，分包
							temp = new byte[20];
							for (int i = 0; i < 20; i++) {
								temp[i] = con[sendtabLength + i];
							}
							sendtabLength += 20;// 叠加
						} else {
							temp = new byte[s];
							for (int i = 0; i < s; i++) {
								temp[i] = con[sendtabLength + i];
							}
							sendtabLength += s;// 叠加
						}
						final BluetoothGattService service = gatt.getService(UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"));
						final BluetoothGattCharacteristic character = service.getCharacteristic(UUID.fromString("5B4C0002-25B2-47F7-AFF5-1B5AF26968B6"));
						character.setValue(temp);
						mBLE.writeCharacteristic(character);
					} else {
						sendLength = -1;
						sendtabLength = -1;
						LogUtil.i(TAG, "所有包已发完！");
					}
				}
			} catch (Exception e) {
				// An exception in any step is only printed; no further write follows.
				e.printStackTrace();
			}
		}

		@Override
		public void onDescriptorWrite(final BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
			// Notifications are now enabled, so the connect-stage timeout is disarmed and the MAC
			// packet is sent, which re-arms it.
			isTimeout = false;
			time.onFinish();
			sendGetConnectId(1, gatt);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
			// Stops any scan and closes the link before finishing with the slide transition.
			if (mBluetoothAdapter != null) {
				mBluetoothAdapter.stopLeScan(mLeScanCallback);
				animationDrawable.stop();
				mScanning = false;
			}
			if (mBLE != null) {
				mBLE.close();
			}
			((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
			((Activity) mContext).finish();
			break;
		case R.id.text_right:
			// Clearing the counters drops any half-sent or half-received frame before the new
			// attempt.
			returnLength = -1;
			tabLength = -1;
			sendLength = -1;
			sendtabLength = -1;
			if (mBLE != null) {
				mBLE.close();
			}
			// Does nothing if a scan is still marked as running.
			initScan();
			showUpdateAnimation();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelled first, so no countdown fires onFinish while the reader is being torn down.
		time.cancel();
		if (mBluetoothAdapter != null) {
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
			animationDrawable.stop();
			mScanning = false;
			mBluetoothAdapter = null;
		}
		if (mBLE != null) {
			mBLE.close();
			// Cleared because the field is static and would otherwise outlive this screen.
			mBLE = null;
		}
	}

	@SuppressWarnings("deprecation")
	void getServiceFail(final String content) {
		// Closes the link and shows the given text on the UI thread.
		mBLE.close();
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				finishAnimation(content);
			}
		});
	}

	/**
	 * One countdown shared by every step. Each step calls start and sets isTimeout, and a reply
	 * clears isTimeout.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Acts only if no reply cleared isTimeout within the six seconds. It then closes the
			// link and offers a rescan.
			if (isTimeout) {
				isTimeout = false;
				LogUtil.i(TAG, "超时啦……………………………………………………");
				mBLE.close();
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						finishAnimation("设备超时，请重新扫描！");
					}
				});
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// 无需处理每次计时回调
		}
	}

	// ------------------------------------ 发送的包 ------------------------------------

	/** 发送Mac地址，获取连接ID */
	public void sendGetConnectId(int type, BluetoothGatt gatt) {
		// Builds the MAC packet with the given type, writes it in one write, and arms the timeout
		// for the 0x02 reply.
		con = BLEParams.sendBLEMAC(mac, type);
		final BluetoothGattService service = gatt.getService(UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"));
		final BluetoothGattCharacteristic character = service.getCharacteristic(UUID.fromString("5B4C0002-25B2-47F7-AFF5-1B5AF26968B6"));
		character.setValue(con);
		mBLE.writeCharacteristic(character);
		time.start();
		isTimeout = true;
	}

	/** 连接ID应答 */
	public void getFrom02(byte[] mounts) {
		LogUtil.i(TAG, "解密前" + mounts.length + "," + new String(mounts));
		CppInterface.getInstance();
		// The key is derived from the reader's MAC. The decrypted bytes give the version data,
		// whose ConnectID becomes connectId for all later packets.
		byte[] getPwd = CppInterface.PxSelfDecrypt(BLEParams.get12ToMac(mac), mounts);
		LogUtil.i(TAG, "解密后" + getPwd.length);
		version = BLEParams.getECVersion(getPwd);
		connectId = version.getConnectID().getBytes();
		// Disarms the timeout armed by sendGetConnectId.
		isTimeout = false;
		time.onFinish();

	}

	/** 上传ic卡 : 设置IC卡的开门时间 */
	public void sendIcCradOpenTime() {
		// Only builds con and arms the timeout; the caller writes it through sendPackFromOut20.
		// Time is always eight zeros here.
		Map<String, String> map = new HashMap<String, String>();
		map.put("ConnectID", new String(connectId));
		map.put("Cardtype", icBean.getCardtype());
		map.put("Id", icBean.getId());
		map.put("Uuid", icBean.getUuid());
		map.put("Time", "00000000");
		con = BLEParams.sendIcCradOpenTime(map);
		LogUtil.i(TAG, sendLength + "发送设置卡的开门时间 = " + new String(con));
		time.start();
		isTimeout = true;
	}

	/** 删除IC卡 */
	public void sendDeleteIcCrad() {
		// Same fields as the open-time packet, minus Time; this also only builds con.
		Map<String, String> map = new HashMap<String, String>();
		map.put("ConnectID", new String(connectId));
		map.put("Cardtype", icBean.getCardtype());
		map.put("Id", icBean.getId());
		map.put("Uuid", icBean.getUuid());
		con = BLEParams.sendDeleteIcCrad(map);
		LogUtil.i(TAG, sendLength + "发送删除卡 = " + new String(con));
		time.start();
		isTimeout = true;
	}

	/** 批量设置IC卡的开门时间 */
	public void sendAllIcCradOpenTime() {
		// Fills five numbered slots, each from the same icBean with zero time. Builds con without
		// writing it.
		Map<String, String> map = new HashMap<String, String>();
		map.put("ConnectID", new String(connectId));
		map.put("Cardtype1", icBean.getCardtype());
		map.put("Uuid1", icBean.getUuid());
		map.put("Time1", "00000000");
		map.put("Cardtype2", icBean.getCardtype());
		map.put("Uuid2", icBean.getUuid());
		map.put("Time2", "00000000");
		map.put("Cardtype3", icBean.getCardtype());
		map.put("Uuid3", icBean.getUuid());
		map.put("Time3", "00000000");
		map.put("Cardtype4", icBean.getCardtype());
		map.put("Uuid4", icBean.getUuid());
		map.put("Time4", "00000000");
		map.put("Cardtype5", icBean.getCardtype());
		map.put("Uuid5", icBean.getUuid());
		map.put("Time5", "00000000");
		con = BLEParams.sendAllIcCradOpenTime(map);
		LogUtil.i(TAG, sendLength + "发送设置卡的开门时间 = " + new String(con));
		time.start();
		isTimeout = true;
	}

	/** 重置ic表 */
	public void sendIcCradNum(BluetoothGatt gatt) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("ConnectID", new String(connectId));
		// Integer.toHexString(20) gives "14".
		map.put("ICnumber", Integer.toHexString(20));
		con = BLEParams.sendIcCradNum(map);
		LogUtil.i(TAG, sendLength + "重置EC卡里面的ic卡的数量 = " + new String(con));
		final BluetoothGattService service = gatt.getService(UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"));
		final BluetoothGattCharacteristic character = service.getCharacteristic(UUID.fromString("5B4C0002-25B2-47F7-AFF5-1B5AF26968B6"));
		// Written in one write, with no 20-byte slicing.
		character.setValue(con);
		mBLE.writeCharacteristic(character);
		time.start();
		isTimeout = true;
	}

	/** 发送确认收到数据的命令码 */
	public void sendReturn(int order, BluetoothGatt gatt) {
		try {
			// Ack packet for the received command. onCharacteristicWrite recognises it by the same
			// BLEParams.sendReturnCode bytes.
			byte[] returnCode = BLEParams.sendReturnCode(order);
			LogUtil.i(TAG, order + "发送确认收到数据的命令吗 = " + new String(returnCode));
			final BluetoothGattService service = gatt.getService(UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"));
			final BluetoothGattCharacteristic character = service.getCharacteristic(UUID.fromString("5B4C0002-25B2-47F7-AFF5-1B5AF26968B6"));
			character.setValue(returnCode);
			mBLE.writeCharacteristic(character);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendPackFromOut20(BluetoothGatt gatt) {
		// Requires con to hold at least 20 bytes. The first 20 go out here and sendtabLength
		// records them, so later write callbacks send the rest.
		sendLength = con.length;
		sendtabLength = 20;
		byte[] temp = new byte[20];
		for (int i = 0; i < 20; i++) {
			temp[i] = con[i];
		}
		final BluetoothGattService service = gatt.getService(UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"));
		final BluetoothGattCharacteristic character = service.getCharacteristic(UUID.fromString("5B4C0002-25B2-47F7-AFF5-1B5AF26968B6"));
		character.setValue(temp);
		mBLE.writeCharacteristic(character);
		Log.d(TAG, "发送大于20字节的包");
	}

	// -------------------------------------------- 网络请求更新锁 ---------------------------------------------
	/** 激活锁 */
	private void getActiveLock() {
		String icId = icBean.getId();
		String uuid = icBean.getUuid();
		Map<String, String> map = new HashMap<String, String>();
		map.put("icd", icId);
		map.put("uuid", uuid);
		// Sends the card id and uuid; the reply reaches onCallBack, where this path is not acted
		// on.
		RequestUtil.sendRequest(mContext, map, new ParserBase(), "/elock/icid/activelock.do", this);
	}

	/** 删除锁 */
	private void getUnBindLock(String mac) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("icd", icBean.getId());
		// The reader's MAC goes in the uuid field here, unlike the activation request.
		map.put("uuid", mac);
		RequestUtil.sendRequest(mContext, map, new ParserBase(), "/elock/icid/unbindlock.do", this);
	}

	// 请求网络回调的
	@Override
	public void onCallBack(String path, ResponseBase response) {
		if (path.equals("/elock/icid/activelock.do")) {

		} else if (path.equals("/elock/icid/unbindlock.do")) {
			// Status 200 flags ICLockActivity for refresh and closes this screen; otherwise the
			// server message is shown.
			if (response.statusCode == 200) {
				ToastUtil.MyToast(mContext, "删除卡成功！");
				ICLockActivity.isUpdate = true;
				finish();
			} else {
				ToastUtil.MyToast(mContext, response.message);
			}
		}
	}
}
