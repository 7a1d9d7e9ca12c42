/*
 * Runs the Bluetooth LE activation of one access controller for one card. It scans for three
 * seconds, connects to the device whose address matches the passed-in ECBean, and then drives a
 * notify/write exchange on one GATT service. The exchange is a chain of callbacks rather than a
 * loop: the confirmed subscription sends a connect-ID request, the device's multi-packet 0x02
 * reply is decrypted to get a connection ID, the acknowledgement's write callback sends the
 * open-time frame, and the device's single-packet 0x06 reply decides success. The fields step,
 * con, the length counters and the two timeout flags carry state between these callbacks, and each
 * timer shows its error dialog only while its flag is set. On success the result goes to the
 * server when a network is available, and it is saved to the local activeec and eclotlist tables
 * when offline or when the server answers with a status other than 200; a success dialog then
 * leads out of the screen.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.itcast.login.CppInterface;

import com.jalrivik.model.ECBean;
import com.jalrivik.model.ECManageBean;
import com.jalrivik.model.VersionBean;
import com.jalrivik.parser.ECAuthParser;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.ECActiveSucDialog;
import com.jalrivik.ui.dialogs.ECBindDialog;
import com.jalrivik.util.BLEParams;
import com.jalrivik.util.BLEUtil;
import com.jalrivik.util.BluetoothLeClass;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.NetWorkHelper;
import com.jalrivik.util.SQLHelper;
import com.jalrivik.util.SharedPreferencesUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Title: ECActiveActivity.java
 * @Package com.jalrivik.activity
 * @Description: 权限激活
 */
public class ECActiveActivity extends UIActivity implements View.OnClickListener, CallBackListener {
	private static final String TAG = "ECActiveActivity";
	private TextView title_text, text_content;// 标题,内容
	private LinearLayout linear_left;// 返回
	/**
	 * Read from the launching intent; its Ecmac is the only address initEC accepts, and its Ecname
	 * appears in the progress text and the success dialog.
	 */
	private ECBean ecBean = null;// ec参数
	/**
	 * Supplies the card type, id, uuid and slot id that are written to the device and to storage,
	 * plus the authorised user id.
	 */
	private ECManageBean ecManageBean = null;
	private ImageView img_active;// 激活背景
	AnimationDrawable activeDrawable;// 激活动画
	// 通信
	CppInterface cpp = null;// CPP加密算法
	/**
	 * Shared BLE wrapper from BluetoothLeClass.getBleClass; it is created once and then closed and
	 * reused on every retry.
	 */
	BluetoothLeClass mBLE = null;
	private static final int REQUEST_CODE_BLUETOOTH_ON = 1313;
	private static final int BLUETOOTH_DISCOVERABLE_DURATION = 250;
	BluetoothAdapter mBluetoothAdapter;
	/**
	 * Length of each scan window in milliseconds; when it ends, initEC judges the collected
	 * addresses.
	 */
	private long SCAN_PERIOD = 3000;
	/**
	 * Set before a scan starts and cleared when the delayed stop runs, so initScan does not start
	 * a second overlapping scan.
	 */
	boolean mScanning = false;
	private Handler mHandler;
	// 存放mac地址的集合
	ArrayList<String> dAddress = new ArrayList<String>();
	/**
	 * Estimated distance per address from BLEUtil.RssiToDistance, recorded only at the first
	 * sighting of each address.
	 */
	Map<String, Integer> rssiDistance = new HashMap<String, Integer>();// 蓝牙信号
	// 定时器
	TimeCount time;// 读取时的定时器
	/**
	 * Five-second timer armed by readyConnect; it reports a failure only while isConnectTimeout is
	 * still true.
	 */
	ConnectTimeCount connectTimeCount;// 连接超时定时器
	/**
	 * Outgoing frame shared between the builders (sendGetConnectId, sendIcCradOpenTime) and the
	 * chunked sending in onCharacteristicWrite, which slices it by sendtabLength.
	 */
	byte[] con = null;// 发送的内容
	/**
	 * Arms TimeCount: true while a reply from the device is awaited, and cleared when that reply
	 * or a teardown arrives.
	 */
	boolean isTimeout = false;// 发送后是否收到确认码
	// 服务器与蓝牙之间
	ArrayList<byte[]> contents = new ArrayList<byte[]>();// 内容
	/**
	 * Connection ID parsed from the decrypted 0x02 reply; it is sent in the open-time frame and
	 * used as the key to decrypt the 0x06 reply.
	 */
	byte[] connectId = null;// 连接得到ID
	/**
	 * True while a frame longer than one notification is being reassembled; notifications are then
	 * appended to contents instead of being parsed as new frames.
	 */
	boolean getting = false;// 接收是不是在读取数据
	/**
	 * Expected frame size, which is the length code plus 2; tabLength counts the bytes received so
	 * far.
	 */
	int returnLength = -1;// 接收数据的长度码
	int tabLength = -1;// 接收数据的总长
	/**
	 * Total size of con while it is being sent in pieces; sendtabLength counts the bytes already
	 * written, and both return to -1 once everything is out.
	 */
	int sendLength = -1;// 发送的总数据长
	int sendtabLength = -1;// 分包发送的数据长度
	private VersionBean version = null;
	/**
	 * Target address, copied from ecBean only after the scan has seen it; it is also the source of
	 * the 0x02 decryption key.
	 */
	private String mac = "";// BLE设备物理地址
	/**
	 * Protocol phase: 1 until the connect-ID reply is acknowledged, 2 while the open-time reply is
	 * pending, 3 after a success reply. Timeouts and disconnects show code 2 in phase 1, code 11
	 * in phase 2 and nothing in phase 3.
	 */
	int step = 1;// 步骤
	/**
	 * Arms ConnectTimeCount between a successful connect() call and the onConnect callback.
	 */
	boolean isConnectTimeout = false;// 是否连接超时

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ecactive);
		initView();// 控件初始化
		// Must follow initView because it writes into text_content and img_active.
		initDate();// 数据初始化
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("权限激活");
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		text_content = (TextView) findViewById(R.id.text_content);
		img_active = (ImageView) findViewById(R.id.img_active);
	}

	/**
	 * Reads both beans from the intent extras, starts the waiting animation, creates the two
	 * timeout timers and starts the BLE setup, which ends in a scan.
	 */
	private void initDate() {
		Bundle b = getIntent().getExtras();
		if (b != null) {
			if (b.containsKey("ecBean")) {
				ecBean = (ECBean) b.getSerializable("ecBean");
			}
		}
		if (b != null) {
			if (b.containsKey("ecManageBean")) {
				ecManageBean = (ECManageBean) b.getSerializable("ecManageBean");
			}
		}
		if (ecBean != null) {
			text_content.setText(ecBean.getEcname() + "正在激活中…");
		}
		// The animation is read back from the view background, so this resource must be an
		// animation-list drawable or the AnimationDrawable cast fails.
		img_active.setBackgroundResource(R.drawable.ec_active_active_animation);
		activeDrawable = (AnimationDrawable) img_active.getBackground();
		showActiveAnimation();// 开启动画
		/**
		 * 第一个参数为总时间，第二个参数为间隔时间，单位毫秒，
		 */
		time = new TimeCount(10000, 1000);
		// Only the totals of both timers matter, because their onTick does nothing.
		connectTimeCount = new ConnectTimeCount(5000, 1000);
		// 初始化Cpp
		cpp = CppInterface.getInstance();
		initBLE();
	}

	/**
	 * 
	 * @Title: showActiveAnimation
	 * @Description: 开启激活动画
	 * @return void
	 * @throws
	 */
	private void showActiveAnimation() {
		// The start is posted to the view's message queue so it runs after the current setup pass
		// and not inside onCreate; againConnect reuses this to restart the animation after a
		// failure.
		img_active.post(new Runnable() {
			@Override
			public void run() {
				activeDrawable.start();
			}
		});
	}

	/**
	 * 
	 * @Title: finishAnimation
	 * @Description: 关闭激活动画
	 * @return void
	 * @throws
	 */
	private void finishAnimation() {
		activeDrawable.stop();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.linear_left:
			// Tears down the timers, the scan and the connection before finishing; onDestroy
			// repeats the same teardown.
			finishActivity();
			((Activity) mContext).finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also runs when a dialog finishes the screen, so pending scan stops, timers and the GATT
		// connection do not outlive the activity.
		finishActivity();
	}

	/**
	 * 
	 * @Title: finishActivity
	 * @Description: 关闭页面之前
	 * @return void
	 * @throws
	 */
	private void finishActivity() {
		// 关闭动画
		finishAnimation();
		// 关闭蓝牙发送定时器等待
		isTimeout = false;
		// Clearing isTimeout first turns this direct onFinish call into a no-op; the following
		// cancel stops the pending countdown.
		time.onFinish();
		time.cancel();
		// 关闭蓝牙连接
		isConnectTimeout = false;
		connectTimeCount.onFinish();
		connectTimeCount.cancel();
		// The adapter is null when BLE initialization failed, and then there is no scan to stop.
		if (mBluetoothAdapter != null) {
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
			mScanning = false;
		}
		if (mBLE != null) {
			mBLE.close();
		}
		if (mHandler != null) {
			// Drops the delayed scan-stop runnable so that initEC cannot run after teardown.
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	// 对话框

	/**
	 * 
	 * @Title: showConnectFalse
	 * @Description: 连接错误的时候
	 * @return void
	 * @throws
	 */
	void showConnectFalse(int code) {
		// Codes in use: 0 when the target was not seen in the scan, 1 when the connect was refused
		// or timed out, 2 when the link was lost during the handshake, and 11 when it was lost or
		// rejected later. The dialog answers with a type: 10 closes the screen, 0, 1, 2, 11, 21
		// and 22 restart from scanning, and any other type does nothing.
		ECBindDialog.OnECBindClickListener l = new ECBindDialog.OnECBindClickListener() {
			@Override
			public void getText(String text, int type) {
				if (type == 0) {
					ECActiveActivity.this.againConnect();
				} else if (type == 1) {
					ECActiveActivity.this.againConnect();
				} else if (type == 2) {
					ECActiveActivity.this.againConnect();
				} else if (type == 10) {
					ECActiveActivity.this.goFinishActivity();
				} else if (type == 11) {
					ECActiveActivity.this.againConnect();
				} else if (type == 21) {
					ECActiveActivity.this.againConnect();
				} else if (type == 22) {
					ECActiveActivity.this.againConnect();
				}
			}
		};
		Dialog dialog = new ECBindDialog(mContext, l, R.style.auth_dialog, code);
		// Can be dismissed with the back key but not by touching outside it.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 
	 * @Title: goFinishActivity
	 * @Description:关闭该界面
	 * @return void
	 * @throws
	 */
	void goFinishActivity() {
		// Plain finish; onDestroy then performs finishActivity's teardown.
		finish();
	}

	/**
	 * 
	 * @Title: showSuccess
	 * @Description: 对话框成功
	 * @return void
	 * @throws
	 */
	private void showSuccess() {
		ECActiveSucDialog.OnECActiveSucClickListener l = new ECActiveSucDialog.OnECActiveSucClickListener() {
			@Override
			public void getText(String text, int type) {
				if (type == 0) {
					ECActiveActivity.this.goToECAuthOpenActivity();
				}
			}
		};
		// Not cancelable, so the only way out is the dialog's type 0 answer, which leads to
		// goToECAuthOpenActivity.
		Dialog dialog = new ECActiveSucDialog(mContext, l, R.style.auth_dialog, ecBean.getEcname());
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	// 通信开始
	/**
	 * 
	 * @Title: againConnect
	 * @Description: 重新连接
	 * @return void
	 * @throws
	 */
	void againConnect() {
		// Returns to phase 1 and disarms the reply timer so that a late TimeCount expiry cannot
		// show a second dialog; the receive and send length counters go back to -1.
		step = 1;
		isTimeout = false;
		time.onFinish();

		returnLength = -1;
		tabLength = -1;
		sendLength = -1;
		sendtabLength = -1;
		// Without a BLE wrapper the full setup runs; otherwise the existing connection is closed
		// and a fresh scan starts with the listeners already registered.
		if (mBLE == null) {
			initBLE();
		} else {
			mBLE.close();
			// 启动扫描
			initScan();
		}
		showActiveAnimation();
	}

	/**
	 * 
	 * @Title: initBLE
	 * @Description: 初始化蓝牙
	 * @return void
	 * @throws
	 */
	private void initBLE() {
		// A reused handler has its pending scan-stop callback removed, so an earlier scan window
		// cannot trigger initEC.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		} else {
			mHandler = new Handler();
		}
		if (mBLE == null) {
			mBLE = BluetoothLeClass.getBleClass(mContext);
		} else {
			mBLE.close();
		}
		// initialize is attempted only until an adapter is obtained; if it fails, a toast is shown
		// and no listeners or scan are set up.
		if (mBluetoothAdapter == null) {
			if (!mBLE.initialize()) {
				ToastUtil.MyToast(mContext, "手机不支持蓝牙");
				return;
			}
			mBluetoothAdapter = mBLE.getBluetoothAdapter();
		}
		mBLE.setOnConnectListener(mOnConnectListener);
		// The static discovery flag on BluetoothLeClass is reset before the listeners for the new
		// connection are attached.
		BluetoothLeClass.isDiscoverServices = false;
		mBLE.setOnServiceDiscoverListener(mOnServiceDiscover);
		mBLE.setOnDataAvailableListener(mOnDataAvailable);
		mBLE.setOnDisconnectListener(mOnDisconnectListener);
		// 启动扫描
		initScan();
	}

	/**
	 * 
	 * @Title: turnOnBluetooth
	 * @Description: 打开蓝牙
	 * @return void
	 * @throws
	 */
	private void turnOnBluetooth() {
		// 检查BLE是否打开
		Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		// The action is replaced, so the system is asked for discoverability lasting
		// BLUETOOTH_DISCOVERABLE_DURATION seconds; for this request the result code carries that
		// duration.
		enableBtIntent.setAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
		/******
		 * 设置持续一段时间被系统发现
		 */
		enableBtIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION,
				BLUETOOTH_DISCOVERABLE_DURATION);
		startActivityForResult(enableBtIntent, REQUEST_CODE_BLUETOOTH_ON);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_BLUETOOTH_ON) {
			// Any result code other than the duration or RESULT_CANCELED is ignored, which leaves
			// the screen without a scan.
			switch (resultCode) {
			// The discoverable request reports acceptance with a result code equal to the
			// requested duration, so a match here means Bluetooth is on and scanning can resume.
			case BLUETOOTH_DISCOVERABLE_DURATION:
				// Bluetooth should have been turned on.
				initScan();
				break;
			case Activity.RESULT_CANCELED:
				// The user decided not to turn bluetooth on.
				finish();
				break;
			}
		}
	}

	void initScan() {
		// Ensures Bluetooth is enabled on the device. If Bluetooth is not
		// currently enabled, fire an intent to display a dialog asking the user
		// to
		// grant permission to enable it.
		if (!mBluetoothAdapter.isEnabled()) {
			// Returns here; onActivityResult restarts the scan once the user agrees.
			turnOnBluetooth();
			return;
		}
		// Previous results are cleared so that initEC judges only the devices seen in this window.
		if (dAddress.size() > 0) {
			dAddress.clear();
		}
		if (rssiDistance.size() > 0) {
			rssiDistance.clear();
		}
		// Skipped while a scan is already running; that scan's own timer will call initEC.
		if (!mScanning) {
			mScanning = true;
			scanLeDevice(true);
		}
	}

	/**
	 * With true, it posts a stop after SCAN_PERIOD that also hands the results to initEC, then
	 * starts the scan; with false, it stops at once without evaluating anything.
	 */
	private void scanLeDevice(final boolean enable) {
		if (enable) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mScanning = false;
					mBluetoothAdapter.stopLeScan(mLeScanCallback);
					ECActiveActivity.this.initEC();
				}
			}, SCAN_PERIOD);
			mScanning = true;
			mBluetoothAdapter.startLeScan(mLeScanCallback);
		} else {
			mScanning = false;
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}

	}

	/**
	 * Records each qualifying device once, keyed by address; devices whose name fails
	 * BLEUtil.isBLEIC are ignored.
	 */
	BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

		@Override
		public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
			if (!BLEUtil.isBLEIC(device.getName())) {
				return;
			}
			LogUtil.i(TAG, device.getName() + "," + (int) BLEUtil.RssiToDistance(rssi));// 蓝牙距离
			// A device advertises many times during one scan; only the distance from its first
			// sighting is kept.
			if (!dAddress.contains(device.getAddress())) {
				dAddress.add(device.getAddress());
				rssiDistance.put(device.getAddress(), (int) BLEUtil.RssiToDistance(rssi));
			}
		}
	};

	/**
	 * Runs when the scan window closes. An empty result and a list without ecBean's address both
	 * close the connection and show code 0; a match starts the connection.
	 */
	void initEC() {
		if (dAddress.size() == 0) {
			mBLE.close();
			showConnectFalse(0);
		} else {
			// Exact string match between the stored address and BluetoothDevice.getAddress, so
			// letter case and separators must agree.
			if (dAddress.contains(ecBean.getEcmac())) {
				mac = ecBean.getEcmac();
				readyConnect(mac);// 找到
			} else {
				mBLE.close();
				showConnectFalse(0);
			}
		}
	}

	/**
	 * A false return from connect is reported at once as code 1; otherwise the five-second connect
	 * timer is armed, and onConnect disarms it.
	 */
	private void readyConnect(String mac) {
		// 开始连接
		if (!mBLE.connect(mac)) {
			showConnectFalse(1);
		} else {
			connectTimeCount.start();
			isConnectTimeout = true;
		}
	}

	/**
	 * Closes the connection and shows code 11 through runOnUiThread, because the GATT discovery
	 * callback calls it.
	 */
	void getServiceFail(String str) {
		mBLE.close();
		((Activity) mContext).runOnUiThread(new Runnable() {
			public void run() {
				showConnectFalse(11);
			}
		});
	}

	/**
	 * Disarms the connect timeout by clearing its flag, then starts service discovery; the result
	 * arrives in mOnServiceDiscover.
	 */
	private BluetoothLeClass.OnConnectListener mOnConnectListener = new BluetoothLeClass.OnConnectListener() {
		@Override
		public void onConnect(BluetoothGatt gatt) {
			isConnectTimeout = false;
			connectTimeCount.onFinish();
			gatt.discoverServices();
			LogUtil.i(TAG, "发现服务的尝试");
		}
	};

	private BluetoothLeClass.OnServiceDiscoverListener mOnServiceDiscover = new BluetoothLeClass.OnServiceDiscoverListener() {

		@Override
		public void onServiceDiscover(BluetoothGatt gatt) {
			// 获得服务
			if (gatt != null) {
				// The 5B4C0001 service holds both the 5B4C0003 characteristic subscribed to here
				// and the 5B4C0002 characteristic that every send method writes to.
				BluetoothGattService gs = gatt.getService(UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"));
				if (gs != null) {
					BluetoothGattCharacteristic gt = gs.getCharacteristic(UUID
							.fromString("5B4C0003-25B2-47F7-AFF5-1B5AF26968B6"));
					if (gt != null) {
						// The reply timer is armed before subscribing; onDescriptorWrite disarms
						// it when the subscription is confirmed and immediately sends the
						// connect-ID request.
						time.start();
						isTimeout = true;
						mBLE.setCharacteristicNotification(gt, true);// 订阅
					} else {
						getServiceFail("获取服务失败,请重新试！（133）");
					}
				} else {
					getServiceFail("获取服务失败,请重新试！（133）");
				}
			} else {
				getServiceFail("获取服务失败,请重新试！（129）");
			}
		}
	};

	/**
	 * A frame starts with 0x5A, followed by a length code, a command byte and the payload, and it
	 * ends with a checksum byte equal to the low 8 bits of the sum of all earlier bytes. A frame
	 * whose length code plus 2 exceeds 20 arrives over several notifications and is reassembled
	 * before parsing.
	 */
	private BluetoothLeClass.OnDataAvailableListener mOnDataAvailable = new BluetoothLeClass.OnDataAvailableListener() {
		/*** 读取收到数据 **/
		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				LogUtil.i(TAG, "读取BLE终端数据回调");
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			byte[] contentS = characteristic.getValue();
			if (contentS == null || contentS.length == 0) {
				LogUtil.i(TAG, "错误信息！");
				return;
			}
			LogUtil.i(TAG, "BLE终端数据改变通知回调" + new String(contentS));
			// A new frame is recognised only when no reassembly is in progress; 90 is 0x5A.
			byte soh = contentS[0];
			// 0x5A 为包头
			if (getting == false && soh == 90) {
				if (contentS.length < 4) {
					LogUtil.i(TAG, "数据错误，包长度不足！");
					return;
				}
				int returnInt = contentS[1] & 0xFF;
				LogUtil.i(TAG, returnInt + ",长度码" + contentS.length);
				// Example: a length code of 30 gives 32 > 20, so this 20-byte notification starts
				// a buffer and waits for 12 more bytes; a length code of 3 gives 5, and the
				// notification is parsed as a whole frame.
				if (returnInt + 2 > 20) {
					returnLength = returnInt + 2;
					getting = true;
					contents = new ArrayList<byte[]>();
					contents.add(contentS);
					tabLength = contentS.length;
				} else {
					getting = false;
					byte command = contentS[2];
					byte verify = contentS[contentS.length - 1];
					// The payload is everything between the command byte and the checksum, so a
					// 5-byte notification yields 1 payload byte.
					byte[] con = new byte[contentS.length - 4];
					for (int j = 0; j < con.length; j++) {
						con[j] = contentS[j + 3];
					}
					int checkSum = 0;
					// Java's % keeps negative remainders for negative bytes, but the sum stays
					// congruent modulo 256, so the byte cast still yields the low 8 bits. Example:
					// 5A 03 06 41 sums to 164, so the last byte must be 0xA4.
					for (int j = 0; j < contentS.length - 1; j++) {
						checkSum = (checkSum + contentS[j]) % 256;
					}
					// 需要效验
					if (verify == (byte) checkSum) {
						switch (command & 0xFF) {
						// Masking makes the signed command byte comparable with 0xAB and 0xAC. For
						// 0x06 the payload is decrypted with the connection ID and read as hex
						// text; only the value 2 counts as success, and unparseable text stays -1
						// and counts as failure.
						case 0x06:
							isTimeout = false;
							time.onFinish();
							LogUtil.i(TAG, con.length + "解密前" + new String(con));
							byte[] decry = CppInterface.PxDesDecrypt(new String(connectId), con);
							LogUtil.i(TAG, decry.length + "解密后" + new String(decry));
							int code = -1;// 非十六进制按失败处理
							try {
								code = Integer.parseInt(new String(decry), 16);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							final int codeOpen = code;
							LogUtil.i(TAG, "设置卡的开门时间" + codeOpen);
							// Phase 3 is entered before the acknowledgement because the ack's
							// write callback closes the connection, and the resulting disconnect
							// must not show an error dialog.
							if (codeOpen == 0x02) {
								step = 3;// 激活完成
							}
							sendReturn(command, gatt);
							((Activity) mContext).runOnUiThread(new Runnable() {
								public void run() {
									if (codeOpen == 0x02) {
										ECActiveActivity.this.cardSlotEcActive();
									} else {
										ECActiveActivity.this.showConnectFalse(11);
									}
								}
							});
							break;
						// Device acknowledgements are only logged; they neither advance step nor
						// disarm the timer.
						case 0xAB:
							LogUtil.i(TAG, "1设备确认回包,命令码 = " + new String(con));
							break;
						case 0xAC:
							LogUtil.i(TAG, "2设备确认回包,命令码 = " + Integer.toHexString(BLEParams.getReturnCode(con)));
							break;
						}
					} else {
						LogUtil.i(TAG, "效验码不正确！");
					}
				}
			} else if (getting == true) {
				// Bytes are counted before they are stored, so an overrun abandons the frame
				// instead of growing the buffer.
				tabLength += contentS.length;
				// Example: with returnLength 32 and 20 bytes buffered, a 14-byte notification
				// gives 34 > 32, so reassembly stops and the buffered bytes are discarded.
				if (returnLength < tabLength) {
					LogUtil.i(TAG, "数据错误，收到包长度大于总包长度！");
					getting = false;
					return;
				}
				contents.add(contentS);
				LogUtil.i(TAG, "此包长度 = " + contentS.length);
				// Once the counts match, the pieces are copied in arrival order into one array and
				// checked like a single frame.
				if (returnLength == tabLength) {
					byte[] newCont = new byte[tabLength];
					int offset = 0;
					for (int i = 0; i < contents.size(); i++) {
						byte[] mes = contents.get(i);
						for (int j = 0; j < mes.length; j++) {
							newCont[offset + j] = mes[j];
						}
						offset += mes.length;
					}
					LogUtil.i(TAG, "最后一包,总长 = " + tabLength);
					getting = false;
					// 最后一包
					// 是否效验
					byte command = newCont[2];
					byte verify = newCont[tabLength - 1];// 效验码
					byte[] con = new byte[tabLength - 4];
					for (int j = 0; j < con.length; j++) {
						con[j] = newCont[j + 3];
					}
					int checkSum = 0;
					for (int j = 0; j < tabLength - 1; j++) {
						checkSum = (checkSum + newCont[j]) % 256;
					}
					// 需要效验
					if (verify == (byte) checkSum) {
						LogUtil.i(TAG, Integer.toHexString(command) + "命令码 = " + command);
						// 为02回复
						if (command == 0x02) {
							// Only the connect-ID reply 0x02 is handled as a long frame, and other
							// commands are verified and dropped. Decryption runs before the
							// acknowledgement because the ack's write callback builds the
							// open-time frame from connectId.
							getFrom02(con);
							sendReturn(command, gatt);
						}
					} else {
						LogUtil.i(TAG, "效验码不正确！");
					}
				}
			} else {
				LogUtil.i(TAG, "错误信息！");
			}
		}

		/** 发送后回调 **/
		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			// Each completed write decides the next one. An echo of the 0x02 ack starts the
			// open-time frame, an echo of the 0x06 ack closes the connection, and any other value
			// is treated as a piece of con still being sent.
			try {
				LogUtil.i(TAG, new String(characteristic.getValue()));
				if (new String(characteristic.getValue()).equals(new String(BLEParams
						.sendReturnCode(0x02)))) {
					// Moves to phase 2; the open-time frame is built into con and its first 20
					// bytes are written, and later write callbacks send the rest.
					step = 2;
					// 发送确认收到第一包回包,发送卡的开门时间
					sendIcCradOpenTime();
					sendPackFromOut20(gatt);
				} else if (new String(characteristic.getValue()).equals(new String(BLEParams
						.sendReturnCode(0x06)))) {
					// 发送确认收到数据
					mBLE.close();
				} else {
					// Remaining bytes of con. Example: for a 45-byte frame, bytes 0–19 go first,
					// then 20–39 here with s = 25, then 40–44 with s = 5, and the next callback
					// sees s = 0 and resets both counters to -1. Unchunked writes such as the
					// connect-ID request also land here with both counters at -1.
					int s = sendLength - sendtabLength;
					LogUtil.i(TAG, "s = " + s);
					if (s > 0) {
						byte[] temp;
						if (s > 20) {
							temp = new byte[20];
							for (int j = 0; j < 20; j++) {
								temp[j] = con[sendtabLength + j];
							}
							sendtabLength += 20;
						} else {
							temp = new byte[s];
							for (int j = 0; j < s; j++) {
								temp[j] = con[sendtabLength + j];
							}
							sendtabLength += s;
						}
						// Looked up again for every piece; if the service is missing, the
						// exception is caught below and sending stops.
						BluetoothGattCharacteristic characteristic1 = gatt.getService(
								UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6")).getCharacteristic(
								UUID.fromString("5B4C0002-25B2-47F7-AFF5-1B5AF26968B6"));
						characteristic1.setValue(temp);
						mBLE.writeCharacteristic(characteristic1);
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

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
			// Subscription confirmed: the wait armed in onServiceDiscover is disarmed, and the
			// connect-ID request goes out, which re-arms the same timer.
			isTimeout = false;
			time.onFinish();
			sendGetConnectId(1, gatt);
		}
	};

	private BluetoothLeClass.OnDisconnectListener mOnDisconnectListener = new BluetoothLeClass.OnDisconnectListener() {

		@Override
		public void onDisconnect(BluetoothGatt gatt) {
			// Shows the phase-dependent error dialog on the UI thread; in phase 3 the disconnect
			// caused by closing after the final ack stays silent.
			System.out.println("*******蓝牙断开*********");
			isTimeout = false;
			time.onFinish();
			((Activity) mContext).runOnUiThread(new Runnable() {
				public void run() {
					if (step == 1) {
						showConnectFalse(2);
					} else if (step == 2) {
						showConnectFalse(11);
					}
				}
			});
		}

	};

	/**
	 * Builds the connect-ID request from the target address and writes it in one piece, then arms
	 * the reply timer until getFrom02 parses the 0x02 reply.
	 */
	public void sendGetConnectId(int sendCode, BluetoothGatt gt) {
		// 获得ID
		con = BLEParams.sendBLEMAC(mac, sendCode);
		BluetoothGattCharacteristic character = gt.getService(
				UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6")).getCharacteristic(
				UUID.fromString("5B4C0002-25B2-47F7-AFF5-1B5AF26968B6"));
		character.setValue(con);
		mBLE.writeCharacteristic(character);
		time.start();
		isTimeout = true;
	}

	/**
	 * Decrypts the 0x02 payload with a key derived from mac, parses it into a VersionBean and
	 * keeps its connection ID; the reply timer is disarmed because the awaited answer has arrived.
	 */
	public void getFrom02(byte[] content) {
		LogUtil.i(TAG, "解密前" + content.length + "," + new String(content));
		CppInterface.getInstance();
		byte[] text = CppInterface.PxSelfDecrypt(BLEParams.get12ToMac(mac), content);
		LogUtil.i(TAG, "解密后" + text.length + "," + new String(text));
		version = BLEParams.getECVersion(text);
		connectId = version.getConnectID().getBytes();
		isTimeout = false;
		time.onFinish();
	}

	/**
	 * Only builds the open-time frame into con and arms the reply timer for the 0x06 answer; the
	 * caller must follow with sendPackFromOut20 to transmit it. Time is always sent as eight
	 * zeros.
	 */
	public void sendIcCradOpenTime() {
		Map<String, String> pro = new HashMap<String, String>();
		pro.put("ConnectID", new String(connectId));
		pro.put("Cardtype", ecManageBean.getCardBean().getCardtype());
		pro.put("Id", ecManageBean.getCardBean().getCard_id());
		pro.put("Uuid", ecManageBean.getCardBean().getUuid());
		pro.put("Time", "00000000");
		con = BLEParams.sendIcCradOpenTime(pro);
		LogUtil.i(TAG, sendLength + "发送设置卡的开门时间 = " + new String(con));
		time.start();
		isTimeout = true;
	}

	/**
	 * Writes the acknowledgement frame for command, and onCharacteristicWrite recognises its echo
	 * to decide the next step. Any failure, such as a missing service, is printed and ignored.
	 */
	public void sendReturn(int command, BluetoothGatt gt) {
		// 发送确认收到数据
		try {
			byte[] code = BLEParams.sendReturnCode(command);
			LogUtil.i(TAG, command + "发送确认收到数据的命令吗 = " + new String(code));
			BluetoothGattCharacteristic gattCharacteristic = gt.getService(
					UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6")).getCharacteristic(
					UUID.fromString("5B4C0002-25B2-47F7-AFF5-1B5AF26968B6"));
			gattCharacteristic.setValue(code);
			mBLE.writeCharacteristic(gattCharacteristic);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @Title: sendPackFromOut20
	 * @Description: 发送超过20字节的包
	 * @param gt
	 * @return void
	 * @throws
	 */
	public void sendPackFromOut20(BluetoothGatt gt) {
		// Starts chunked sending: the first 20 bytes go out now, and sendtabLength = 20 tells
		// onCharacteristicWrite where to continue. con must hold at least 20 bytes.
		sendLength = con.length;
		sendtabLength = 20;
		byte[] s = new byte[20];
		for (int i = 0; i < s.length; i++) {
			s[i] = con[i];
		}
		BluetoothGattCharacteristic gattCharacteristic = gt.getService(
				UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6")).getCharacteristic(
				UUID.fromString("5B4C0002-25B2-47F7-AFF5-1B5AF26968B6"));
		gattCharacteristic.setValue(s);
		mBLE.writeCharacteristic(gattCharacteristic);
		Log.d(TAG, "发送大于20字节的包");
	}

	/**
	 * 
	 * @Title: cardSlotEcActive
	 * @Description: 卡槽分配
	 * @return void
	 * @throws
	 */
	public void cardSlotEcActive() {
		// Without a network, the activation is stored locally and the success dialog shown at
		// once, with no server call.
		if (!NetWorkHelper.isNetworkAvailable(mContext)) {
			saveActiveECCard();// 激活成功
			goToECBindSucActivity();
		} else {
			try {
				// The request body is a one-element JSON array under the key data, and the reply
				// arrives in onCallBack.
				String userId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
				String authUserId = ecManageBean.getAuth_user_id();
				String orgId = SharedPreferencesUtil.getInstance(mContext).getString("neworgId", "");
				String ecId = ecBean.getId();
				String cardUuid = ecManageBean.getCardBean().getUuid();
				String cardType = ecManageBean.getCardBean().getCardtype();
				JSONArray jsonArray = new JSONArray();// 定义数据数组
				JSONObject jsonContain = new JSONObject();// 定义重复记录对象
				jsonContain.put("mgrUserId", userId);
				jsonContain.put("authUserId", authUserId);
				jsonContain.put("orgId", orgId);
				jsonContain.put("ecId", ecId);
				jsonContain.put("cardUuid", cardUuid);
				jsonContain.put("cardType", cardType);
				jsonArray.put(jsonContain);
				Map<String, String> pro = new HashMap<String, String>();
				pro.put("data", jsonArray.toString());
				RequestUtil.sendRequest(mContext, pro, new ParserBase(), "/accesscard/cardSlotEcActive.do",
						this);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * 
	 * @Title: getECAuthToHttp
	 * @Description: 更新权限信息
	 * @return void
	 * @throws
	 */
	public void getECAuthToHttp() {
		// The version read from the local database is sent with the user id; ECAuthParser handles
		// the response before onCallBack runs.
		String userId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
		int ver = SQLHelper.getECVersion("select mac from userinfo"
				+ " where userId = '" + userId + "' ", mContext);
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("version", String.valueOf(ver));
		RequestUtil.sendRequest(mContext, map, new ECAuthParser(mContext, userId), "/accesscard/queryMjkInfoByMgrUserId.do", this);
	}

	@Override
	public void onCallBack(String url, ResponseBase responseBase) {
		// A 200 status refreshes the authorisation data, and the success dialog follows that
		// reply. Any other status falls back to saving the activation locally and still shows
		// success.
		if (url.equals("/accesscard/cardSlotEcActive.do")) {
			if (responseBase.statusCode == 200) {
				getECAuthToHttp();
			} else {
				saveActiveECCard();// 激活成功
				goToECBindSucActivity();
			}
		} else if (url.equals("/accesscard/queryMjkInfoByMgrUserId.do")) {
			// 更新服务器成功
			goToECBindSucActivity();
		}
	}

	/**
	 * 
	 * @Title: saveActiveECCard
	 * @Description: 将激活的设备保存
	 * @return void
	 * @throws
	 */
	private void saveActiveECCard() {
		// Writes the activation in one transaction. Delete-then-insert replaces any existing
		// activeec row for the same ecId and authUserId and any eclotlist row for the same ec,
		// slot and user, and the eclotlist row's first column is the current time in milliseconds.
		String userId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
		String authUserId = ecManageBean.getAuth_user_id();
		String orgId = SharedPreferencesUtil.getInstance(mContext).getString("neworgId", "");
		String ecId = ecBean.getId();
		String cardUuid = ecManageBean.getCardBean().getUuid();
		String cardType = ecManageBean.getCardBean().getCardtype();
		String cardslotId = ecManageBean.getCardBean().getCardslot_id();
		SQLHelper inHelp = new SQLHelper(mContext, "jalrivik", null, 18);
		SQLiteDatabase db = inHelp.getWritableDatabase();
		db.beginTransaction(); // 手动设置开始事务
		try {
			db.execSQL("delete from activeec where ecId = ? and authUserId = ?",
					new Object[] { ecId, authUserId });
			db.execSQL("insert into activeec values(?,?,?,?,?,?)",
					new Object[] { ecId, cardUuid, cardType, authUserId, orgId, userId });
			db.execSQL("delete from eclotlist where ec_id = ? and cardslot_id = ? and userId = ?",
					new Object[] { ecId, cardslotId, userId });
			db.execSQL("insert into eclotlist values(?,?,?,?)",
					new Object[] { String.valueOf(System.currentTimeMillis()), ecId, cardslotId, userId });
			db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		// The database is closed after the transaction ends, whether it committed or rolled back.
		db.close();
	}

	/**
	 * 
	 * @Title: goToECBindSucActivity
	 * @Description: 去绑定成功界面
	 * @return void
	 * @throws
	 */
	private void goToECBindSucActivity() {
		this.showSuccess();
	}

	/**
	 * 
	 * @Title: goToECAuthOpenActivity
	 * @Description: 去设备权限开门界面
	 * @return void
	 * @throws
	 */
	void goToECAuthOpenActivity() {
		ECManageActivity.isUpdate = true;
		ECAuthOpenActivity.isUpdate = true;
		finishActivity();
		finish();
	}

	/**
	 * 
	 * @ClassName: TimeCount
	 * @Description: 发送后等待回包的超时定时器
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Acts only while isTimeout is armed, so the direct onFinish calls made after clearing
			// the flag do nothing. A real expiry closes the connection and shows code 2 in phase 1
			// or code 11 in phase 2.
			if (isTimeout) {
				isTimeout = false;
				mBLE.close();
				if (step == 1) {
					showConnectFalse(2);
				} else if (step == 2) {
					showConnectFalse(11);
				}
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	class ConnectTimeCount extends CountDownTimer {
		public ConnectTimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Follows the same pattern for the connection attempt: a real expiry while the flag is
			// still armed closes the connection and shows code 1.
			if (isConnectTimeout) {
				isConnectTimeout = false;
				mBLE.close();
				showConnectFalse(1);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}
}
