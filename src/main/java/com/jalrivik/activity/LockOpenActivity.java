/*
 * Lists the locks of one grant group and opens a tapped lock over Bluetooth LE, after first
 * scanning for 3 seconds to learn which lock addresses are nearby and how far away each one is. A
 * tap runs a new scan (initBLE → initBleAndScan → scanLeDevice). When the scan ends, the code
 * checks distance and connects. onServiceDiscover and onDescriptorWrite then start a request and
 * acknowledge exchange. In it, onCharacteristicChanged parses and acknowledges device frames, and
 * onCharacteristicWrite reacts to each echoed acknowledgement by sending the next command in
 * 20-byte chunks. The handlers share these fields: con (outgoing frame), the send and receive
 * length cursors, connectId (session key from the device), version, the pending lockPSW and
 * lockTiming changes, and the isTimeout flag watched by TimeCount. A successful open is reported
 * to the server, and the record is kept in a local table when that report fails.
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
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.itcast.login.CppInterface;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivik.adapter.LockOpenAdapter;
import com.jalrivik.model.CSBean;
import com.jalrivik.model.LockBLEInfoBean;
import com.jalrivik.model.LockInfoBean;
import com.jalrivik.model.LockPSWBean;
import com.jalrivik.model.LockTimingBean;
import com.jalrivik.model.VersionBean;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.HintDialog;
import com.jalrivik.ui.dialogs.HintDialog.OnHintClickListener;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.AuthUtil;
import com.jalrivik.util.BLEParams;
import com.jalrivik.util.BLEUtil;
import com.jalrivik.util.BluetoothLeClass;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.NetWorkHelper;
import com.jalrivik.util.SQLHelper;
import com.jalrivik.util.SignatureUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.SystemUtil;
import com.jalrivik.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开关门
 * 
 */
public class LockOpenActivity extends UIActivity implements OnClickListener {
	/**
	 * Holds the activity itself; callbacks that run off the UI thread cast it to Activity so they
	 * can call runOnUiThread.
	 */
	Context mContext;
	private RequestQueue mQueue;

	/**
	 * Replaced in initBleAndScan after its pending callbacks are removed, so the scan-end runnable
	 * of an earlier scan never fires.
	 */
	private Handler mHandler;

	BluetoothAdapter mBluetoothAdapter;
	LockOpenAdapter loAdapter;
	/**
	 * Static, so it is shared by every instance of this screen; it is closed before each new scan
	 * and in onStop and onDestroy.
	 */
	public static BluetoothLeClass mBLE;

	MyListView lv_locklist;
	/**
	 * Supplies PxSelfDecrypt, keyed by the 12-character form of the MAC, and PxDesDecrypt, keyed
	 * by the connectId string.
	 */
	private CppInterface cpp = null;// C++接口
	private final String TAG = "LockOpenActivity";
	ArrayList<LockInfoBean> lockInfos = new ArrayList<LockInfoBean>();// 锁的信息列表
	/**
	 * Filled by the scan callback with each address seen for the first time; used to sort the list
	 * and to test whether the tapped lock is present.
	 */
	ArrayList<String> dAddress = new ArrayList<String>();// 可以连接的锁的mac地址
	/**
	 * Maps an address to the whole-number distance from BLEUtil.RssiToDistance at its first
	 * sighting; compared with the lock's sensitivity before connecting.
	 */
	Map<String, Integer> rssiDistance = new HashMap<String, Integer>();//判断是否在可连接距离内

	/**
	 * 设备版本的信息
	 */
	VersionBean version = null;

	/**
	 * 链接状态:1为开锁，0为不开锁
	 */
	private int state = 1;

	/**
	 * 请求的时间
	 */
	long times = 0;
	/**
	 * 设备扫描时间间隔
	 */
	private long SCAN_PERIOD = 3000;

	/**
	 * 是否首次扫描（首次扫描结束后初始化数据）
	 */
	boolean isOne = true;
	/**
	 * 当前开锁的列表位置
	 */
	int position = 0;
	/**
	 * 系统对时接收数值
	 */
	private int systemTimes = 0;

	/**
	 * 设备改变的基本信息
	 */
	private ArrayList<LockInfoBean> lockBaseInfo = new ArrayList<LockInfoBean>();
	/**
	 * 改变的密码
	 */
	ArrayList<LockPSWBean> lockPSW = new ArrayList<LockPSWBean>();
	/**
	 * 改变的设备定时信息
	 */
	private ArrayList<LockTimingBean> lockTiming = new ArrayList<LockTimingBean>();
	/**
	 * 发送的二进制数据
	 */
	private byte[] con = null;
	/**
	 * 判断是否超时
	 */
	boolean isTimeout = false;

	/**
	 * 时间字符串
	 */
	private String timeLock = "";

	/**
	 * A 2-second watchdog; the method that arms it also sets isTimeout to true, and it has effect
	 * only if isTimeout is still true when it finishes.
	 */
	TimeCount time;// 计时
	/**
	 * True while continuation notifications of a frame longer than 20 bytes are being collected.
	 */
	private boolean getting = false;// 判断收包是否完毕
	/**
	 * Chunks of the incoming multi-notification frame, joined once tabLength reaches returnLength.
	 */
	private ArrayList<byte[]> contents = new ArrayList<byte[]>();// 返回的字节数据组
	/**
	 * ASCII hex text from the device. It is parsed base 16 to choose between time sync and a
	 * direct command, and it is sent back as the ConnectID parameter and used as the decryption
	 * key string.
	 */
	private byte[] connectId = null;// 连接后得到的数据
	/**
	 * returnLength is the expected size of the incoming frame and tabLength is the bytes received
	 * so far. sendLength is the size of con and sendtabLength is the bytes already written. A
	 * value of -1 means no chunked transfer is running.
	 */
	private int returnLength = -1, tabLength = -1, sendLength = -1,
			sendtabLength = -1;// 分包发送的长度
	/**
	 * Both ids come from the CSBean extra and are used in the SQL queries, the signed HTTP queries
	 * and the open record.
	 */
	private String orgId = "";// 机构id
	private String lockgrantId = "";// 权限组id

	/**
	 * Set only when the intent extras contain "cs"; initData, getHttp and AddRecordToHttp read its
	 * lock count, grant functions and user memo.
	 */
	private CSBean cs = null;
	private LinearLayout linear_left;// 返回上一层按钮
	private TextView title_text, text_right;// 标题，添加按钮
	/**
	 * One page of up to 999 entries, so a single request fetches the whole group.
	 */
	private int countPage = 1;// 请求的页数
	private int pageSize = 999;// 每页的条数

	/**
	 * 是否提示设备版本号
	 */
	private boolean isUpdate = false;
	/**
	 * 是否在当前界面关闭蓝牙
	 */
	private boolean isCloseBT = false;
	/**
	 * 返回的类型
	 */
	private int crrtype = 0;

	/**
	 * Builds the views, then starts the first scan; because isOne starts true, that scan's end
	 * loads the list instead of connecting.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_open);
		mContext = this;
		// Becomes true only when initBLE has to switch Bluetooth on, so a successful open can
		// switch it back off.
		this.isCloseBT = false;
		mQueue = Volley.newRequestQueue(this);
		mHandler = new Handler();
		initView();
		initBLE();
	}

	/**
	 * Wires the title bar, the refresh button and the list, whose taps start a new scan for the
	 * chosen lock.
	 */
	private void initView() {
		// 2000 ms total with 1000 ms ticks; onTick does nothing, so only the finish matters.
		time = new TimeCount(2000, 1000);
		cpp = CppInterface.getInstance();
		con = null;
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("E.T卡列表");

		text_right = (TextView) findViewById(R.id.text_right);
		text_right.setVisibility(View.VISIBLE);
		text_right.setText("刷新");
		text_right.setOnClickListener(this);

		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		lv_locklist = (MyListView) findViewById(R.id.lv_locklist);
		loAdapter = new LockOpenAdapter(lockInfos, mContext);
		lv_locklist.setAdapter(loAdapter);
		lv_locklist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Throttles taps to one per 3 seconds using the last accepted time: a tap at 10000
				// ms after one at 7500 ms is refused, since 2500 is not above 3000.
				if (System.currentTimeMillis() - times > 3000) {
					LogUtil.i(TAG, System.currentTimeMillis() + "start");
					times = System.currentTimeMillis();
					LockOpenActivity.this.position = position;
					// The static mac is what the scan-end runnable looks up in rssiDistance and
					// what BLEParams uses for the connect-id request and the MAC-keyed decryption.
					mac = lockInfos.get(LockOpenActivity.this.position)
							.getUniqueIdentiy();
					// Each accepted tap rescans, because the scan-end runnable is what connects,
					// and only when the address was seen and is close enough.
					initBLE();
				} else {
					ToastUtil.MyToast(mContext, "3秒内只能开一次门！");
				}
			}
		});
	}

	/**
	 * 接收数据，并初始化数据
	 */
	void initData() {
		/**
		 * 接收数据
		 */
		Bundle bundle = getIntent().getExtras();
		// cs stays null without this extra, and the ids stay empty strings.
		if ((bundle != null) && bundle.containsKey("cs")) {
			cs = (CSBean) bundle.getSerializable("cs");
			orgId = cs.getOrgId();
			lockgrantId = cs.getLockgrantId();
		}
		// Selects the cached locks of the current user in this grant group.
		String st = "select * from locklistcs where userId = '" + MainActivity.userId
				+ "' and lockgrantId = '" + lockgrantId + "'";
		// Appends to lockInfos, so the cached rows follow any entries already in the list.
		lockInfos.addAll(SQLHelper.getCSLockInfor(st, mContext));
		/**
		 * 本地锁数量不足时从服务器获取，否则按扫描结果排序
		 */
		boolean isNet = HttpUtil.isNetworkAvailable(mContext);
		LogUtil.i(TAG, isNet + "有网络" + cs.getLocknum() + "=" + lockInfos.size());
		// Fetches from the server only when online and the group reports more locks than are
		// cached. For example, locknum 5 with 3 cached calls getHttp, while 5 cached just reorders
		// locally.
		if (isNet && cs.getLocknum() > lockInfos.size()) {
			getHttp();
		} else {
			ArrayList<LockInfoBean> arrayLock = new ArrayList<LockInfoBean>();
			// Moves locks not seen in the scan to the end, keeping relative order, and sets each
			// lock's open flag. i-- offsets the removal. For example, [A,B,C] with only B seen
			// becomes [B,A,C].
			for (int i = 0; i < lockInfos.size(); i++) {
				if (!dAddress.contains(lockInfos.get(i).getUniqueIdentiy())) {
					lockInfos.get(i).setOpen(false);
					arrayLock.add(lockInfos.get(i));
					lockInfos.remove(i);
					i--;
				} else {
					lockInfos.get(i).setOpen(true);
				}
			}
			for (int i = 0; i < arrayLock.size(); i++) {
				lockInfos.add(arrayLock.get(i));
			}
			loAdapter.notifyDataSetChanged();
			// Closes the loading dialog opened by scanLeDevice; on the getHttp path, the response
			// handlers close it instead.
			DialogUtil.dismissDialog();
		}
	}

	/**
	 * 初始化蓝牙
	 */
	void initBLE() {
		try {
			// Only warns; the code still goes on to look up the adapter.
			if (!mContext.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_BLUETOOTH_LE)) {
				Toast.makeText(mContext, "手机不支持ble蓝牙", Toast.LENGTH_SHORT)
						.show();
			}
			BluetoothManager manager = (BluetoothManager) mContext
					.getSystemService(Context.BLUETOOTH_SERVICE);
			mBluetoothAdapter = manager.getAdapter();
			// A missing adapter ends here, with no scan and no data load.
			if (mBluetoothAdapter == null) {
				Toast.makeText(mContext, "手机不支持蓝牙", Toast.LENGTH_SHORT)
						.show(); // 手机不支持蓝牙
				return;
			}
			// enable() returns before the adapter is on, so the scan waits 1 second and is skipped
			// if the activity has been destroyed by then.
			if (!mBluetoothAdapter.isEnabled()) {
				mBluetoothAdapter.enable();
				this.isCloseBT = true;
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!isDestroyed()) {
							initBleAndScan();
						}
					}

				}, 1000);// 1秒后开启扫描

			} else {
				initBleAndScan();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开始连接蓝牙并扫描设备
	 */
	void initBleAndScan() {
		// Drops any scan-end runnable still pending from a previous scan before a new handler
		// takes its place.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		mHandler = new Handler();
		// A reused instance is closed first so the old GATT connection does not remain open during
		// the new scan.
		if (mBLE == null) {
			mBLE = new BluetoothLeClass(mContext);
		} else {
			mBLE.close();
		}
		// A failed initialize is only logged; the listeners are still set and the scan still
		// starts.
		if (!mBLE.initialize()) {
			LogUtil.i(TAG, "无法初始化蓝牙");
		}
		// Both listeners are set again after each close, so the exchange callbacks always reach
		// this activity.
		mBLE.setOnServiceDiscoverListener(mOnServiceDiscover);
		mBLE.setOnDataAvailableListener(mOnDataAvailable);
		// Clears the last scan's results so presence and distance reflect only the coming scan.
		if (dAddress.size() > 0) {
			dAddress.clear();
		}
		if(rssiDistance.size()>0){
			rssiDistance.clear();
		}
		// The static mScanning flag keeps a second scan from starting while one runs.
		if (!mScanning) {
			mScanning = true;
			scanLeDevice(true);
		}
	}

	/**
	 * 是否正在扫描蓝牙设备
	 */
	public static boolean mScanning;

	/**
	 * 扫描蓝牙设备
	 */
	private void scanLeDevice(boolean enable) {
		// With enable true, a stop runnable is queued for SCAN_PERIOD (3000 ms) before scanning
		// starts, so every scan ends on its own.
		if (enable) {
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mScanning = false;
					mBluetoothAdapter.stopLeScan(mLeScanCallback);
					// The first scan to finish loads the list. Each later scan tries to connect to
					// the lock at position.
					if (isOne) {
						isOne = false;
						initData();
						LogUtil.i(TAG, "初始化数据");
					} else {
						try {
							// Connects only when the address was seen and its distance is at most
							// the lock's sensitivity. For example, distance 2 with sensitivity 3
							// connects, while 5 shows the walk-closer toast.
							if(rssiDistance.containsKey(mac)){
								if(rssiDistance.get(mac) <= lockInfos.get(position).getSensitivity()){
									/**
									 * 获取密码修改的相关信息
									 */
									String sql = "select * from changepasswordcs where userId = '"
											+ MainActivity.userId
											+ "' and status = '0' and lockId = '"
											+ lockInfos.get(position).getId() + "'";
									// Pending password rows (status '0') are loaded before
									// connecting, because sendChangeLockPSW reads lockPSW during
									// the exchange.
									lockPSW = SQLHelper.getLockPSWInfor(sql, mContext);
									/** 调用启动连接**/
									mBLE.connect(mac);
								}else{
									DialogUtil.dismissDialog();
									ToastUtil.MyToast(mContext, "开门距离为"+lockInfos.get(position).getSensitivity()
											+"m，请走近开门"+rssiDistance.get(mac));
								}
							}else{
								DialogUtil.dismissDialog();
								ToastUtil.MyToast(mContext, "该E.T卡不存在！");
							}
							
						} catch (Exception e) {
							// Any exception here, such as an out-of-range position, is only
							// printed.
							e.printStackTrace();
						}
							
					}
				}
			}, SCAN_PERIOD);

			try {
				// The loading dialog covers the scan and stays up until a reply, an error toast,
				// the timeout or initData dismisses it.
				DialogUtil.showLoadingDialog(mContext);
			} catch (Exception e) {
				e.printStackTrace();
			}

			mScanning = true;
			// Results arrive in mLeScanCallback until the queued runnable stops the scan.
			mBluetoothAdapter.startLeScan(mLeScanCallback);
		} else {
			mScanning = false;
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
	}

	/**
	 * 蓝牙扫描回调
	 */
	BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		// Records only the first sighting of each address; later readings of the same device do
		// not update its distance. The cast to int truncates the fraction.
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			/**
			 * 蓝牙扫描到的设备列表
			 */
			if (!dAddress.contains(device.getAddress())) {
				LogUtil.i(TAG, device.getAddress() + ","+(int) BLEUtil.RssiToDistance(rssi));
				dAddress.add(device.getAddress());
				rssiDistance.put(device.getAddress(), (int) BLEUtil.RssiToDistance(rssi));
			}
		}
	};

	/**
	 * Written by item taps and read by the scan-end runnable and the BLE senders; it also holds
	 * the tapped lock's identifier.
	 */
	public static String mac = "";// 设备蓝牙地址

	/**
	 * 连接蓝牙服务，并搜索服务
	 */
	private BluetoothLeClass.OnServiceDiscoverListener mOnServiceDiscover = new BluetoothLeClass.OnServiceDiscoverListener() {
		@Override
		public void onServiceDiscover(BluetoothGatt gatt) {
			// A null gatt ends the attempt with a toast and leaves the connection as it is.
			if (gatt != null) {
				LogUtil.i(TAG, (System.currentTimeMillis() / 1000)
						+ "onServiceDiscover");
				// Looks up the fixed service, then its notifying characteristic; writes in this
				// class go to a second characteristic of the same service.
				BluetoothGattService mService = gatt
						.getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
				if (mService != null) {
					BluetoothGattCharacteristic mChar = mService
							.getCharacteristic(UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e"));
					if (mChar != null) {
						// Arms the watchdog as notifications are enabled; onDescriptorWrite clears
						// it and sends the first request.
						mBLE.setCharacteristicNotification(mChar, true);
						time.start();
						isTimeout = true;
					} else {
						// A missing characteristic or service closes the link and turns Bluetooth
						// off, whether or not this screen turned it on.
						mBLE.close();
						mBluetoothAdapter.disable();
						((Activity) mContext).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								DialogUtil.dismissDialog();
								ToastUtil.MyToast(mContext, "获取服务失败,请重新开门！（133）");
							}
						});
					}
				} else {
					mBLE.close();
					mBluetoothAdapter.disable();
					((Activity) mContext).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							DialogUtil.dismissDialog();
							ToastUtil.MyToast(mContext, "获取服务失败,请重新开门！（133）");
						}
					});
				}
			} else {
				((Activity) mContext).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						DialogUtil.dismissDialog();
						ToastUtil.MyToast(mContext, "发现服务129失败,请重新开门！");
					}
				});
			}
		}
	};
	/**
	 * 连接蓝牙的数据的变化监听
	 */
	private BluetoothLeClass.OnDataAvailableListener mOnDataAvailable = new BluetoothLeClass.OnDataAvailableListener() {
		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			// Reads are only logged; all data arrives through notifications.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				LogUtil.i(TAG, "读取BLE终端数据回调");
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			// Frame layout as parsed: byte 0 is the 0x5A header and byte 1 is a length L giving
			// L+2 total bytes. Byte 2 is the command, the bytes after it up to the last are the
			// payload, and the last byte is the checksum.
			int strn = 0;
			byte[] array = characteristic.getValue();
			if (array == null || array.length == 0) {
				LogUtil.i(TAG, "错误信息！");
				return;
			}
			LogUtil.i(TAG, "BLE终端数据改变通知回调" + new String(array));
			for (int i = 0; i < array.length; i++) {
				LogUtil.i(TAG, Integer.toHexString((int) (array[i] & 0xff))
						+ "," + array[i]);
			}
			byte b = array[0];
			// A new frame must start with the header and have at least 4 bytes while no multi-part
			// frame is being collected.
			if ((!getting) && (b == (byte) 0x5A) && (array.length >= 4)) {
				strn = 0xff & array[1];
				LogUtil.i(TAG, strn + "," + array.length);
				// Frames longer than one 20-byte notification are collected. For example, L = 30
				// gives returnLength 32; a 20-byte first chunk sets tabLength 20, and a 12-byte
				// second chunk completes it.
				if (strn + 2 > 20) { // 说明是多包发送
					returnLength = strn + 2;
					getting = true;
					contents = new ArrayList<byte[]>();
					contents.add(array);
					tabLength = array.length;
				} else { // 单包数据
					getting = false;
					byte contentb = array[2];
					byte bff = array[array.length - 1];
					// Payload length is the total minus header, length, command and checksum
					// bytes, e.g. 10 bytes leave 6.
					int leng = array.length - 4;
					byte[] ten = new byte[leng];
					for (int j = 0; j < leng; j++) {
						ten[j] = array[j + 3];
					}

					// Sums the signed bytes modulo 256; the byte cast keeps the low 8 bits, so
					// negative partial sums still match. For example, 0x5A, 0x02, 0x04 sum to 96,
					// so the checksum byte must be 0x60.
					int bf = 0;
					for (int i = 0; i < array.length - 1; i++) {
						bf = (bf + array[i]) % 256;
					}
					// 说明校验码等于校验码的时候才算是真正准确通过
					if (bff == (byte) bf) {
						// Switches on the unsigned command because cases such as 0xB2 and 0xA2 lie
						// above the signed byte range.
						switch (0xff & contentb) {
						// Reply to the connect-id request: the payload decrypted with the
						// MAC-derived key becomes connectId, and the acknowledgement's echo picks
						// the next command in onCharacteristicWrite.
						case 0x04:
							isTimeout = false;
							time.onFinish();
							String connect12 = BLEParams.get12ToMac(mac);
							connectId = cpp.PxSelfDecrypt(connect12, ten);
							LogUtil.i(TAG, "解密后" + connectId.length + ","
									+ new String(connectId));
							sendReturn(contentb, gatt);
							break;
						// Time-sync reply: it is acknowledged only when the device echoes the
						// exact systemTimes value sent. Otherwise nothing is written, so the
						// exchange does not advance from here.
						case 0x0C:
							isTimeout = false;
							time.onFinish();
							LogUtil.i(TAG, leng + "解密前" + new String(ten));
							byte[] tensystem = cpp.PxDesDecrypt(new String(
									connectId), ten);
							LogUtil.i(TAG, tensystem.length + "解密后"
									+ new String(tensystem));
							int systemt = BLEParams.getSystemTime(tensystem);
							LogUtil.i(TAG, "系统对时的返回值" + systemt);
							if (systemTimes == systemt) {
								sendReturn(contentb, gatt);
							}
							break;
						// Upgrade result: the first decrypted byte (0 if empty) selects a success
						// toast for 2 and a failure toast for 3; any other value only closes the
						// dialog.
						case 0xB2:
							isTimeout = false;
							time.onFinish();
							LogUtil.i(TAG, leng + "解密前" + new String(ten));
							byte[] tenlock = cpp.PxDesDecrypt(new String(
									connectId), ten);
							LogUtil.i(TAG, tenlock.length + "解密后"
									+ new String(tenlock));
							final byte updatetype = tenlock.length > 0 ? tenlock[0] : 0;
							LogUtil.i(TAG, "升级" + updatetype);
							sendReturn(contentb, gatt);
							// The link is closed right after the acknowledgement is queued.
							mBLE.close();
							try {
								/**
								 * 更新UI
								 */
								((Activity) mContext)
										.runOnUiThread(new Runnable() {

											@Override
											public void run() {
												DialogUtil.dismissDialog();
												if(((int) updatetype) == 2){
													ToastUtil.MyToast(mContext, "升级成功！");
												}else if(((int) updatetype) == 3){
													ToastUtil.MyToast(mContext, "升级失败！");
												}
											}
										});
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						// Open result: type 2 turns Bluetooth off if this screen turned it on and
						// reports a record with the device's time. Type 3 offers to reload the
						// list through a HintDialog, and types 4 and 5 show locked messages.
						case 0xA2:
							isTimeout = false;
							time.onFinish();
							LogUtil.i(TAG, leng + "解密前" + new String(ten));
							byte[] tenopen = cpp.PxDesDecrypt(new String(
									connectId), ten);
							LogUtil.i(TAG, tenopen.length + "解密后"
									+ new String(tenopen));
							Map<String, String> opendoor = BLEParams
									.getOpenLock(tenopen);
							// Both fields are parsed as decimal ints; a NumberFormatException is
							// not caught inside this case.
							final int oprCode = Integer.parseInt(opendoor
									.get("type"));
							final int timestamp = Integer
									.parseInt(opendoor.get("time"));
							LogUtil.i(TAG, timestamp + "申请开门" + oprCode);
							sendReturn(contentb, gatt);
							if (oprCode == 2) {
								if (isCloseBT) {
									isCloseBT = false;
									mBluetoothAdapter.disable();
								}
								try {
									AddRecordToHttp(timestamp);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							
							try {
								/**
								 * 更新UI
								 */
								((Activity) mContext)
										.runOnUiThread(new Runnable() {

											@Override
											public void run() {
												DialogUtil.dismissDialog();
												if (oprCode == 2) {
													ToastUtil.MyToast(mContext,
															"开门成功！");
												} else if (oprCode == 3) {
													OnHintClickListener listener = new OnHintClickListener() {

														@Override
														public void getText(
																String result,
																int type) {
															// Result "1" from the dialog reloads the group's
															// locks from the server.
															if("1".equals(result)){
																DialogUtil.showLoadingDialog(mContext);
																getHttp();
															}
														}

													};
													new HintDialog(mContext,
															listener,
															R.style.auth_dialog,
															6).show();
												} else if (oprCode == 4) {
													ToastUtil
															.MyToast(
																	mContext,
																	"您的E.T卡已被锁定，请联系物业!");
												} else if (oprCode == 5) {
													ToastUtil
															.MyToast(
																	mContext,
																	"E.T卡已被定时锁定，该段时间不能开门，请联系物业!");
												}
											}
										});
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						// Device acknowledgements of commands from this side are only logged.
						case 0xAB:
							LogUtil.i(TAG,
									"1设备确认回包,命令码 = " + new String(ten));
							break;
						case 0xAC:
							LogUtil.i(
									TAG,
									"2设备确认回包,命令码 = "
											+ Integer.toHexString(BLEParams
													.getReturnCode(ten)));
							break;
						default:
							break;
						}
					} else {
						LogUtil.i(TAG, "效验码不正确！");
					}
				}
			} else if (getting) {
				// A chunk that would push the total past returnLength drops the whole frame and
				// ends collection.
				tabLength = tabLength + array.length;
				if (returnLength < tabLength) {
					LogUtil.i(TAG, "数据错误，收到包长度大于总包长度！");
					getting = false;
					return;
				}
				contents.add(array);
				LogUtil.i(TAG, "此包长度 = " + array.length);
				// When the byte count matches, the chunks are joined in arrival order, and the
				// offset bound keeps the copy inside the buffer.
				if (returnLength == tabLength) {
					int length = tabLength;
					byte[] tabArray = new byte[length];
					int offset = 0;
					for (int i = 0; i < contents.size(); i++) {
						byte[] con = contents.get(i);
						for (int j = 0; j < con.length && offset < length; j++) {
							tabArray[offset++] = con[j];
						}
					}
					LogUtil.i(TAG, "最后一包,总长 = " + length);
					getting = false;
					// The joined frame is parsed with the same layout and checksum as a
					// single-notification frame.
					byte contentb = tabArray[2];
					byte bff = tabArray[length - 1];
					int leng = length - 4;
					byte[] ten = new byte[leng];
					for (int j = 0; j < leng; j++) {
						ten[j] = tabArray[j + 3];
					}

					int bf = 0;
					for (int i = 0; i < length - 1; i++) {
						bf = (bf + tabArray[i]) % 256;
					}
					// 说明校验码等于校验码的时候才算是真正准确通过
					if (bff == (byte) bf) {
						LogUtil.i(TAG, Integer.toHexString((int) contentb)
								+ "命令码 = " + (int) contentb);
						// Switches on the signed byte here; every case below is under 0x80, so the
						// values match.
						switch (contentb) {
						// Version reply: the acknowledgement is queued first, then sendFrom02
						// parses the version and may rebuild con. The echoed 0x02 acknowledgement
						// later streams whatever con then holds.
						case 0x02:// 设备返回
							sendReturn(contentb, gatt);
							sendFrom02(ten);
							break;
						// Reply to a basic-info change: it is parsed and logged, then the link is
						// closed with no acknowledgement.
						case 0x06:// 设备返回
							isTimeout = false;
							time.onFinish();
							LogUtil.i(TAG, leng + "解密前" + new String(ten));
							byte[] tentime = cpp.PxDesDecrypt(new String(
									connectId), ten);
							LogUtil.i(TAG, tentime.length + "解密后"
									+ new String(tentime));
							BLEParams.getChangeBLEInfo(tentime);
							LogUtil.i(TAG, "设备返回：修改设备基本资料");
							LogUtil.i(TAG, "修改设备基本资料失败");
							mBLE.close();
							break;
						// Basic-info reply: the fields are only logged before the link is closed.
						case 0x08:// 设备返回
							isTimeout = false;
							time.onFinish();
							LogUtil.i(TAG, leng + "解密前" + new String(ten));
							byte[] rea = cpp.PxDesDecrypt(
									new String(connectId), ten);
							LogUtil.i(TAG, rea.length + "解密后" + new String(rea));
							LockBLEInfoBean lBaseInfo = BLEParams.getBLEInfo(rea);
							LogUtil.i(TAG, "获取设备基本资料");
							LogUtil.i(TAG, lBaseInfo.getDevName());
							LogUtil.i(TAG, lBaseInfo.getOrgName());
							LogUtil.i(TAG, lBaseInfo.getLat() + "");
							LogUtil.i(TAG, lBaseInfo.getLng() + "");
							mBLE.close();
							break;
						// Timing-change reply: success needs the version, the 96-character
						// timeLock and the totalLock flag to match what sendChangeLockAuth sent.
						// Only then is lockTiming cleared and the reply acknowledged; a mismatch
						// closes the link.
						case 0x0A:// 设备返回
							isTimeout = false;
							time.onFinish();
							LogUtil.i(TAG, leng + "解密前" + new String(ten));
							byte[] tentimer = cpp.PxDesDecrypt(new String(
									connectId), ten);
							LogUtil.i(TAG, tentimer.length + "解密后"
									+ new String(tentimer));
							Map<String, String> timeing = BLEParams
									.getChangeLockAuth(tentimer);
							LogUtil.i(TAG, "修改设备开锁权限的返回值"
									+ timeing.get("timeLock"));
							// Compared with the last list entry because sendChangeLockAuth sends
							// that entry's version.
							LockTimingBean lockparams = lockTiming.get(lockTiming
									.size() - 1);
							int timeVersion = Integer.parseInt(timeing
									.get("timeVersion"));
							if ((timeVersion == lockparams.getVersion())// 设置版本号
									&& (timeing.get("timeLock").equals(timeLock))// 每15分钟标志位
									&& (Integer.parseInt(timeing
											.get("totalLock")) == state)) {// 设置锁定标志位
								LogUtil.i(TAG, "修改定时成功");
								lockTiming.clear();
								sendReturn(contentb, gatt);
							} else {
								LogUtil.i(TAG, "修改定时失败");
								mBLE.close();
							}
							break;
						// Password-change reply: a matching pwdVersion stores the new password in
						// the cache table and in the list, so the open command that follows uses
						// it. The pending list is then cleared and the reply acknowledged.
						case 0x0F:// 设备返回
							isTimeout = false;
							time.onFinish();
							LogUtil.i(TAG, leng + "解密前" + new String(ten));
							byte[] tenchange = cpp.PxDesDecrypt(new String(
									connectId), ten);
							LogUtil.i(TAG, "解密后" + tenchange.length);
							final Map<String, String> psw = BLEParams
									.getChangePassword(tenchange);
							LogUtil.i(
									TAG,
									"修改开锁密码的返回值,pwdVersion = "
											+ psw.get("pwdVersion"));
							// The last entry is the one sendChangeLockPSW sent.
							LockPSWBean lockpsw = lockPSW.get(lockPSW.size() - 1);
							int psa = Integer.parseInt(psw.get("pwdVersion"));
							if (psa == lockpsw.getVersion()) {// 成功
								SQLiteDatabase db = new SQLHelper(mContext,
										"jalrivik", null, 18)
										.getWritableDatabase();
								db.execSQL("update locklistcs set password = ? where lockId = ?",
										new Object[] { lockpsw.getNewpassword(),
												lockpsw.getLockId() });
								db.close();
								LogUtil.i(TAG, "修改密码成功");
								lockInfos.get(position).setPassword(lockpsw.getNewpassword());
								lockPSW.clear();
								sendReturn(contentb, gatt);
							} else {// 失败
								LogUtil.i(TAG, "修改密码失败");
								mBLE.close();
							}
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
		public void onCharacteristicWrite(final BluetoothGatt mBluetoothGatt,
				final BluetoothGattCharacteristic characteristic) {
			try {
				LogUtil.i(TAG, new String(characteristic.getValue()));
				// Identifies the value just written by comparing it with each acknowledgement
				// frame. Only an echoed acknowledgement starts the next command; any other write
				// continues chunked sending.
				if ((new String(characteristic.getValue())).equals(new String(
						BLEParams.sendReturnCode(0x02)))) {// 返回0x02
					LogUtil.i(
							TAG,
							Integer.parseInt(new String(connectId), 16) + ","
									+ con.length);
					// A connectId above the threshold streams the already prepared con; otherwise
					// a time sync goes first. For example, "00000010" parses to 16, so
					// sendSystemTime runs.
					if (Integer.parseInt(new String(connectId), 16) > 1420041600) {// 发送开锁数据
						sendPackFromOut20(mBluetoothGatt);
					} else {// 系统对时
						sendSystemTime(mBluetoothGatt);
					}
				} else if ((new String(characteristic.getValue()))
						.equals(new String(BLEParams.sendReturnCode(0x04)))) {// 返回0x04
					LogUtil.i(TAG,
							Integer.parseInt(new String(connectId), 16) + ",4");
					// After the connect-id acknowledgement, a large connectId leads straight to
					// the open command; otherwise a time sync goes first.
					if (Integer.parseInt(new String(connectId), 16) > 1420041600) {// 发送开锁数据
						sendOpenLick();
						sendPackFromOut20(mBluetoothGatt);
					} else {// 系统对时
						sendSystemTime(mBluetoothGatt);
					}
				} else if ((new String(characteristic.getValue()))
						.equals(new String(BLEParams.sendReturnCode(0x06)))) {// 返回0x06
					// After the basic-info change acknowledgement, the open command is built and
					// streamed.
					sendOpenLick();
					sendPackFromOut20(mBluetoothGatt);
				} else if ((new String(characteristic.getValue()))
						.equals(new String(BLEParams.sendReturnCode(0x08)))) {// 返回0x08
				} else if ((new String(characteristic.getValue()))
						.equals(new String(BLEParams.sendReturnCode(0x0A)))) {// 返回0x0A
					// sendChangeLockInfo returns false, so this branch always builds the open
					// command before streaming.
					if (!sendChangeLockInfo()) {// 判断是否修改设备基本信息
						sendOpenLick();
					}
					sendPackFromOut20(mBluetoothGatt);
				} else if ((new String(characteristic.getValue()))
						.equals(new String(BLEParams.sendReturnCode(0x0c)))) {// 返回0x0C

					// The condition groups as (no passwords AND no timings) OR no version. For
					// example, an empty lockPSW, one timing and a known version take the change
					// chain instead of opening directly.
					if ((lockPSW.size() <= 0) && (lockTiming.size() <= 0)
							|| (version == null)) {// 发送结束命令
						sendOpenLick();
						sendPackFromOut20(mBluetoothGatt);
					} else {// 版本号大于0
						sendFrom02();
						sendPackFromOut20(mBluetoothGatt);
					}
				} else if ((new String(characteristic.getValue()))
						.equals(new String(BLEParams.sendReturnCode(0x0F)))) {// 返回0x0F
					// After a password change, a pending timing change is tried next, then info,
					// then the open command.
					if (!sendChangeLockAuth()) {// 判断是否修改定时信息
						if (!sendChangeLockInfo()) {// 判断是否修改设备基本信息
							sendOpenLick();
						}
					}
					sendPackFromOut20(mBluetoothGatt);
				} else if ((new String(characteristic.getValue()))
						.equals(new String(BLEParams.sendReturnCode(0xA2)))) {// 返回0xA2（开门）
					// After the open acknowledgement is written, the link is closed.
					mBLE.close();
				} else {
					// Streams the rest of con 20 bytes per write, one write per callback. For a
					// 45-byte frame: bytes 0–19 were already sent, then 20–39, then 40–44; the
					// next callback finds 0 left and resets both cursors to -1.
					int s = sendLength - sendtabLength;
					LogUtil.i(TAG, "s = " + s);
					if (s > 0) {
						byte[] son = null;
						if (s > 20) {
							son = new byte[20];
							for (int i = 0; i < 20; i++) {
								son[i] = con[sendtabLength + i];
							}
							sendtabLength += 20;
						} else {
							son = new byte[s];
							for (int i = 0; i < s; i++) {
								son[i] = con[sendtabLength + i];
							}
							sendtabLength += s;
						}
						// The write characteristic is looked up again for every chunk.
						BluetoothGattService mService = mBluetoothGatt
								.getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
						BluetoothGattCharacteristic mCha = mService
								.getCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
						mCha.setValue(son);
						mBLE.writeCharacteristic(mCha);
					} else {
						sendLength = -1;
						sendtabLength = -1;
						LogUtil.i(TAG, "所有包已发完！");
					}
				}
			} catch (Exception err) {
				err.printStackTrace();
			}
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt,
				BluetoothGattDescriptor descriptor) {
			// Clears the watchdog armed in onServiceDiscover.
			isTimeout = false;
			time.onFinish();
			// Either branch sends the same type-1 request, so pending changes do not alter this
			// first step.
			if ((lockPSW.size() <= 0) && (lockTiming.size() <= 0)) {// 密码和定时不存在
				sendGetConnectId(1,gatt);
			} else {
				sendGetConnectId(1,gatt);
			}
		}
	};

	/**
	 * 获取连接的MAC
	 */
	public void sendGetConnectId(int type,BluetoothGatt mBluetoothGatt) {
		// The connect-id request is written whole, not chunked, and the watchdog is armed until
		// the 0x04 reply arrives.
		con = BLEParams.sendBLEMAC(mac,type);
		BluetoothGattService mService = mBluetoothGatt
				.getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
		BluetoothGattCharacteristic mCha = mService
				.getCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
		mCha.setValue(con);
		mBLE.writeCharacteristic(mCha);
		time.start();// 开始计时
		isTimeout = true;
	}

	/**
	 * 操作设备返回的数据
	 * 
	 * @param array
	 */
	public void sendFrom02(byte[] array) {
		// Decrypts with the MAC-derived key because the connectId for this session is replaced
		// only from this reply.
		LogUtil.i(TAG, "解密前" + array.length + "," + new String(array));
		byte[] connect12 = cpp.PxSelfDecrypt(BLEParams.get12ToMac(mac), array);
		LogUtil.i(TAG, "解密后" + connect12.length + "," + new String(connect12));
		// The parsed version drives the change chain: entries are sent only when newer than the
		// device's pwdVersion or timeVersion.
		version = BLEParams.getBLEVersion(connect12);
		isTimeout = false;
		time.onFinish();
		// Shows the device version text only when isUpdate is true.
		if (isUpdate) {
			((Activity) mContext).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ToastUtil.MyToast(mContext, version.getDevVersion());
				}
			});
		}
		// The version's connection id replaces connectId and becomes the key and ConnectID for
		// every later command.
		connectId = version.getConnectID().getBytes();
		// The chain runs only above the threshold. Below it, con is left as it was and the echoed
		// 0x02 acknowledgement triggers a time sync instead.
		if ((Integer.parseInt(version.getConnectID(), 16) > 1420041600)) {
			if (!sendChangeLockPSW()) {// 判断是否修改密码
				if (!sendChangeLockAuth()) {// 判断是否修改定时信息
					if (!sendChangeLockInfo()) {// 判断是否修改设备基本信息
						sendOpenLick();
					}
				}
			}
		}
	}

	/**
	 * 系统对时完成后准备修改或开门的数据
	 */
	public void sendFrom02() {
		// Same order as the version path: password first, then timing, then basic info, then the
		// open command; the first step that returns true builds con and stops the chain.
		if (!sendChangeLockPSW()) {// 判断是否修改密码
			if (!sendChangeLockAuth()) {// 判断是否修改定时信息
				if (!sendChangeLockInfo()) {// 判断是否修改设备基本信息
					sendOpenLick();
				}
			}
		}
	}

	/**
	 * 计时器
	 * 
	 */
	class TimeCount extends CountDownTimer {
		/**
		 * Arguments are the total duration and the tick interval, in milliseconds.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			// 参数依次为总时长,和计时的时间间隔
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Handlers that receive a reply clear isTimeout and then call onFinish directly, which
			// then does nothing. Only a watchdog that finishes with isTimeout still true closes
			// the link and shows the timeout toast.
			if (isTimeout) {
				LogUtil.i(TAG, "超时啦………………………………………………………………………………………………");
				mBLE.close();
				DialogUtil.dismissDialog();
				ToastUtil.MyToast(mContext, "设备超时，请重新开门");
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	/**
	 * 发送分包数据的前20字节，其余部分在写入回调中继续发送
	 */
	public void sendPackFromOut20(BluetoothGatt mBluetoothGatt) {
		// Expects con to hold at least 20 bytes. The cursor starts at 20, and each write callback
		// sends the next chunk until sendtabLength reaches sendLength.
		sendLength = con.length;
		sendtabLength = 20;
		byte[] son = new byte[20];
		for (int i = 0; i < 20; i++) {
			son[i] = con[i];
		}
		BluetoothGattService mService = mBluetoothGatt
				.getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
		BluetoothGattCharacteristic mCha = mService
				.getCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
		mCha.setValue(son);
		mBLE.writeCharacteristic(mCha);
		Log.d(TAG, "发送大于20字节的包");
	}

	/**
	 * 发送确认收到数据的命令
	 */
	public void sendReturn(int contentb, BluetoothGatt mBluetoothGatt) {
		try {
			// The acknowledgement is one short write; its echo in onCharacteristicWrite decides
			// what is sent next.
			byte[] db = BLEParams.sendReturnCode(contentb);
			LogUtil.i(TAG, mBluetoothGatt + "发送确认收到数据的命令吗 = " + new String(db));
			BluetoothGattService mService = mBluetoothGatt
					.getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
			BluetoothGattCharacteristic mCha = mService
					.getCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
			mCha.setValue(db);
			mBLE.writeCharacteristic(mCha);
		} catch (Exception err) {
			err.printStackTrace();
		}
	}

	/**
	 * 系统对时
	 */
	public void sendSystemTime(BluetoothGatt mBluetoothGatt) {
		// Seconds since the epoch, kept in systemTimes so the 0x0C reply can be checked against
		// it; it is sent as hex, so 255 becomes "ff".
		systemTimes = (int) (System.currentTimeMillis() / 1000);
		LogUtil.i(TAG, "" + Integer.toHexString(systemTimes));
		Map<String, String> params = new HashMap<String, String>();
		params.put("ConnectID", new String(connectId));
		params.put("SystemTime", Integer.toHexString(systemTimes));
		con = BLEParams.sendSetBLETime(params);
		LogUtil.i(TAG, "系统对时消息 = " + new String(con));
		sendPackFromOut20(mBluetoothGatt);
		// The watchdog covers the wait for the 0x0C reply.
		time.start();
		isTimeout = true;
	}

	/**
	 * 设备基本信息
	 */
	public void sendGetLockInfo(BluetoothGatt mBluetoothGatt) {
		// Written in one piece, and the cursors are reset to -1 so that write's callback streams
		// no leftover chunks.
		con = BLEParams.sendGetBLEInfo(connectId);
		sendLength = -1;
		sendtabLength = -1;
		LogUtil.i(TAG, sendLength + "发送获取设备基本资料 = " + new String(con));
		BluetoothGattService mService = mBluetoothGatt
				.getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
		BluetoothGattCharacteristic mCha = mService
				.getCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
		mCha.setValue(con);
		mBLE.writeCharacteristic(mCha);
		time.start();
		isTimeout = true;
	}

	/**
	 * 修改开锁密码
	 * 
	 * @return
	 */
	public boolean sendChangeLockPSW() {
		boolean result = false;
		// Drops entries the device already has. For example, a device pwdVersion of 3 with entries
		// 2, 4 and 5 keeps 4 and 5, and the last one (5) is sent.
		for (int i = 0; i < lockPSW.size(); i++) {
			if (lockPSW.get(i).getVersion() <= version.getPwdVersion()) {
				lockPSW.remove(i);
				i--;
			}
		}
		LogUtil.i(TAG, "lockPSW.size = " + lockPSW.size());
		// Only builds con and arms the watchdog; the caller streams it with sendPackFromOut20.
		if (lockPSW.size() > 0) {
			LockPSWBean lockparams = lockPSW.get(lockPSW.size() - 1);
			LogUtil.i(TAG, version.getPwdVersion() + "<"
					+ lockparams.getVersion());
			Map<String, String> params = new HashMap<String, String>();
			params.put("ConnectID", new String(connectId));
			params.put("NewPwd", lockparams.getNewpassword());
			params.put("OldPwd", lockparams.getOldpassword());
			params.put("PwdVersion", Integer.toHexString(lockparams.getVersion()));
			con = BLEParams.sendChangeLockPSW(params);
			LogUtil.i(TAG, "发送修改密码 = " + new String(con));
			time.start();
			isTimeout = true;
			result = true;
		}
		return result;
	}

	/**
	 * 修改设备开锁权限
	 * 
	 * @return
	 */
	public boolean sendChangeLockAuth() {
		boolean result = false;
		boolean isLevel = false;// 判断是否要变更定时信息
		// A change is sent only when at least one entry is newer than the device's timeVersion.
		for (int i = 0; i < lockTiming.size(); i++) {
			LockTimingBean lockt = lockTiming.get(i);
			if (lockt.getVersion() > version.getTimeVersion()) {
				isLevel = true;
			}
		}
		if (isLevel) {// 需要进行定时信息的修改
			ArrayList<Map<String, Integer>> times = new ArrayList<Map<String, Integer>>();
			// The TotalLock flag becomes 0 if any entry has state 1, and stays 1 otherwise; the
			// 0x0A reply must echo it back.
			state = 1;
			for (int i = 0; i < lockTiming.size(); i++) {
				LockTimingBean lockt = lockTiming.get(i);
				if (lockt.getState() == 1) {
					state = 0;
				}
				// Only entries with valid 0 and a non-empty begin time add a time range.
				if (lockt.getValid() == 0) {
					String split = lockt.getBeginTime();
					String endime = lockt.getEndTime();
					if (StringUtils.isNotEmpty(split))// 存在时间段
					{
						String[] beginp = split.split(":");
						String[] endp = endime.split(":");
						int bh = Integer.parseInt(beginp[0]);
						int bm = Integer.parseInt(beginp[1]);
						int eh = Integer.parseInt(endp[0]);
						int em = Integer.parseInt(endp[1]);
						// Converts times to quarter-hour slots: 08:30 gives 8*4+30/15 = 34, and
						// 17:45 gives 71.
						int q = bh * 4 + bm / 15;
						int e = eh * 4 + em / 15;
						Map<String, Integer> obj = new HashMap<String, Integer>();
						obj.put("bk", q);
						obj.put("ek", e);
						times.add(obj);
					}
				}
			}
			timeLock = "";
			if (times.size() > 0) {
				// Builds 96 characters, one per quarter hour, with '0' for covered slots and '1'
				// for the rest.
				for (int i = 0; i < 96; i++) {
					boolean bl = false;
					for (int j = 0; j < times.size(); j++) {
						Map<String, Integer> map = times.get(j);
						int bl7 = map.get("bk");
						int el7 = map.get("ek");
						// A range with ek > bk covers [bk, ek). Otherwise it wraps past midnight:
						// 22:00–06:00 (88, 24) covers 88–95 and 0–23, and equal ends cover all 96
						// slots.
						if (el7 > bl7) {
							if ((i >= bl7) && (i < el7)) {
								bl = true;
							}
						} else {
							if ((i >= bl7) && (i <= 95)) {
								bl = true;
							} else if ((i >= 0) && (i < el7)) {
								bl = true;
							}
						}
					}
					if (bl) {
						timeLock += "0";
					} else {
						timeLock += "1";
					}
				}
			} else {
				// With no ranges, every slot is '1'.
				for (int i = 0; i < 96; i++) {
					timeLock += "1";
				}
			}
			// Sends the last entry's version, which the 0x0A reply is checked against.
			LockTimingBean lockt = lockTiming.get(lockTiming.size() - 1);
			Map<String, String> params = new HashMap<String, String>();
			params.put("ConnectID", new String(connectId));
			params.put("TimeLock", timeLock);
			params.put("TotalLock", String.valueOf(state));
			params.put("TimeVersion", Integer.toHexString(lockt.getVersion()));
			con = BLEParams.sendChangeLockAuth(params);
			LogUtil.i(TAG, "发送修改定时信息 = " + new String(con));
			time.start();
			isTimeout = true;
			result = true;
		}
		return result;
	}

	/**
	 * 开门
	 */
	public void sendOpenLick() {
		// Uses the password and time delay of the lock at position, with type 0; it only builds
		// con and arms the watchdog, and the caller streams the frame.
		Map<String, String> params = new HashMap<String, String>();
		params.put("ConnectID", new String(connectId));
		params.put("Password", lockInfos.get(position).getPassword());
		params.put("Timedelay", Integer.toHexString(lockInfos.get(position).getTimedelay()));
		params.put("Type", Integer.toHexString(0));// 0互动开锁
		con = BLEParams.sendUnlocking(params);
		for(int i = 0; i < con.length; i++){
			LogUtil.i(TAG, Integer.toHexString(con[i] & 0xff));
		}
		LogUtil.i(TAG, sendLength + "发送开门指令 = " + new String(con));
		time.start();
		isTimeout = true;
	}

	/**
	 * 从服务器获取权限组下的锁列表
	 */
	public void getHttp() {
		// The signature covers these parameters, which mirror the query string built below.
		Map<String, String> params = new HashMap<String, String>();
		params.put("orgId", orgId);
		params.put("lockgrantId", lockgrantId);
		params.put("lockname", "");
		params.put("_pageSize", String.valueOf(pageSize));
		params.put("_pageNo", String.valueOf(countPage));
		// 生成签名
		String sign = new SignatureUtil(params, HttpUtil.token).doSignature();
		String url = HttpUtil.url
				+ "/elock/kfgrant/queryElocksByLockgrantId.do?orgId=" + orgId
				+ "&_pageSize=" + pageSize + "&_pageNo=" + countPage
				+ "&lockname=&lockgrantId=" + lockgrantId + "&sign=" + sign;
		LogUtil.i(TAG, url);
		JsonObjectRequest lockListRequest = new JsonObjectRequest(
				Method.GET, url, null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						LogUtil.i(TAG, response.toString());
						try {
							int statusCode = response.getInt("statusCode");
							if (statusCode == 200) {
								try {
									JSONArray content = response
											.getJSONObject("params")
											.getJSONObject("data")
											.getJSONArray("content");
									// On status 200, the in-memory list and this group's cache
									// rows are replaced by the server's content.
									if (lockInfos.size() > 0) {
										lockInfos.clear();
									}
									SQLiteDatabase db = new SQLHelper(mContext,
											"jalrivik", null, 18)
											.getWritableDatabase();
									db.execSQL("delete from locklistcs where lockgrantId = ? and userId = ?",
											new Object[] { lockgrantId,
													MainActivity.userId });
									if (content.length() > 0) {
										for (int i = 0; i < content.length(); i++) {
											JSONObject item = content.getJSONObject(i);
											String uniqueIdentiy = item.getString("uniqueIdentiy");
											int status = item.getInt("status");
											int timedelay = item.getInt("timedelay");
											int sortnum = item.getInt("sortnum");
											double lng = item.getDouble("lng");
											double lat = item.getDouble("lat");
											String id = item.getString("id");
											String installDate = item.getString("installDate");
											String name = item.getString("name");
											String lockOrgId = item.getString("orgId");
											String password = item.getString("password");
											int pwdts = item.getInt("pwdts");
											// Builds each lock from the server fields, with an
											// empty string and the constant 200 in the positions
											// shown.
											LockInfoBean lockInfo = new LockInfoBean(
													uniqueIdentiy, name, id, lat,
													lng, "", installDate, sortnum,
													status, timedelay, 200,
													lockOrgId, password);
											lockInfos.add(lockInfo);
											db.execSQL("insert into locklistcs values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
													new Object[] {
															lockInfo.getId(),
															lockInfo.getName(),
															lockInfo.getUniqueIdentiy(),
															String.valueOf(lockInfo.getLng()),
															String.valueOf(lockInfo.getLat()),
															String.valueOf(lockInfo.getSortnum()),
															String.valueOf(lockInfo.getStatus()),
															String.valueOf(lockInfo.getTimedelay()),
															lockInfo.getOrgId(),
															lockInfo.getPassword(),
															String.valueOf(lockInfo.getSensitivity()),
															MainActivity.userId,
															lockgrantId, cs.getGrantfun(),
															AuthUtil.isHave(cs.getGrantfun(), AuthUtil.OPEN_LOCK) ? 1 : 0 });
											// Resets each lock's password row to the server
											// password, given twice, with pwdts and status "0",
											// which initData's later scans read back as pending.
											db.execSQL("delete from changepasswordcs where lockId = ? and userId = ?",
													new Object[] { lockInfo.getId(),
															MainActivity.userId });
											db.execSQL("insert into changepasswordcs values(?,?,?,?,?,?)",
													new Object[] { lockInfo.getId(),
															password, password,
															String.valueOf(pwdts),
															"0",
															MainActivity.userId });
										}
									}
									db.close();
									// Sorts seen locks first, as initData does.
									ArrayList<LockInfoBean> arrayLock = new ArrayList<LockInfoBean>();
									for (int i = 0; i < lockInfos.size(); i++) {
										if (!dAddress.contains(lockInfos.get(i).getUniqueIdentiy())) {
											lockInfos.get(i).setOpen(false);
											arrayLock.add(lockInfos.get(i));
											lockInfos.remove(i);
											i--;
										} else {
											lockInfos.get(i).setOpen(true);
										}
									}
									for (int i = 0; i < arrayLock.size(); i++) {
										lockInfos.add(arrayLock.get(i));
									}
									loAdapter.notifyDataSetChanged();
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								// A non-200 status keeps the current list, reorders it, and shows
								// the server's message.
								ArrayList<LockInfoBean> arrayLock = new ArrayList<LockInfoBean>();
								for (int i = 0; i < lockInfos.size(); i++) {
									if (!dAddress.contains(lockInfos.get(i).getUniqueIdentiy())) {
										lockInfos.get(i).setOpen(false);
										arrayLock.add(lockInfos.get(i));
										lockInfos.remove(i);
										i--;
									} else {
										lockInfos.get(i).setOpen(true);
									}
								}
								for (int i = 0; i < arrayLock.size(); i++) {
									lockInfos.add(arrayLock.get(i));
								}
								loAdapter.notifyDataSetChanged();
								String message = response.getString("message");
								ToastUtil.MyToast(mContext, message);
							}
							lv_locklist.hideFooterView();
							DialogUtil.dismissDialog();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						DialogUtil.dismissDialog();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network failure, the cached list is reordered and kept.
						lv_locklist.hideFooterView();
						DialogUtil.dismissDialog();
						ToastUtil.MyToast(mContext, "服务器连接失败，请检查您的网络！");
						LogUtil.i(TAG, "连接失败：" + error);
						ArrayList<LockInfoBean> arrayLock = new ArrayList<LockInfoBean>();
						for (int i = 0; i < lockInfos.size(); i++) {
							if (!dAddress.contains(lockInfos.get(i).getUniqueIdentiy())) {
								lockInfos.get(i).setOpen(false);
								arrayLock.add(lockInfos.get(i));
								lockInfos.remove(i);
								i--;
							} else {
								lockInfos.get(i).setOpen(true);
							}
						}
						for (int i = 0; i < arrayLock.size(); i++) {
							lockInfos.add(arrayLock.get(i));
						}
						loAdapter.notifyDataSetChanged();
					}
				});
		// 15-second timeout with no retries.
		lockListRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));// 设置超时时间
		mQueue.add(lockListRequest);
	}

	/**
	 * 发送添加记录的命令
	 */
	public void AddRecordToHttp(int time) throws JSONException {
		RequestQueue mQueue = this.mQueue;
		// Reads the lock at position and the device version from the current session; version must
		// already be set by the 0x02 reply.
		final String tlockId = lockInfos.get(position).getId();
		final String devversion = version.getDevVersion();
		final String imei = SystemUtil.getImei(mContext);
		// This local mac is the phone's Wi-Fi MAC and hides the static lock address inside this
		// method.
		final String mac = NetWorkHelper.getLocalMacAddressFromWifiInfo(mContext);// 手机MAC地址
		final String Etid = mContext.getSharedPreferences("UserLogin",
				Context.MODE_PRIVATE).getString("etnum", "");
		JSONArray array = new JSONArray();
		JSONObject object = new JSONObject();
		object.put("installtime", time);
		object.put("lockId", tlockId);
		object.put("lockgrantId", lockgrantId);
		object.put("Etid", Etid);
		object.put("devversion", devversion);
		object.put("recordType", "3");// 记录类型3为蓝牙开门
		// The URL record carries the URL-encoded memo, while the signed record in array2 carries
		// the raw memo; the two records are otherwise the same.
		object.put("usermemo", StringUtils.urlEncode(cs.getUsermemo()));// 用户备注
		object.put("imei", imei);
		object.put("mac", mac);
		array.put(object);

		JSONArray array2 = new JSONArray();
		JSONObject object2 = new JSONObject();
		object2.put("installtime", time);
		object2.put("lockId", tlockId);
		object2.put("lockgrantId", lockgrantId);
		object2.put("Etid", Etid);
		object2.put("devversion", devversion);
		object2.put("recordType", "3");// 记录类型3为蓝牙开门
		object2.put("usermemo", cs.getUsermemo());// 用户备注
		object2.put("imei", imei);
		object2.put("mac", mac);
		array2.put(object2);
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("record", array2.toString());
		// 生成签名对象
		SignatureUtil signatureUtil = new SignatureUtil(params,HttpUtil.token);
		// 生成签名
		String sign = signatureUtil.doSignature();
		final String url = HttpUtil.url
				+ "/elockrecord/insertELockRecordNew.do?record="
				+ array.toString() + "&sign=" + sign;
		LogUtil.i(TAG, url);
		JsonObjectRequest modifyServerDetailObjectRequest = new JsonObjectRequest(
				Method.GET, url, null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						LogUtil.i(TAG, response.toString());
						try {
							final int statusCode = response
									.getInt("statusCode");
							// Only a non-200 status or a network error stores the record in
							// locklognew, along with the current user id.
							if (statusCode == 200) {// 添加成功
							} else {
								LogUtil.i(TAG, response.getString("message"));
								SQLiteDatabase db;
								db = new SQLHelper(mContext, "jalrivik", null,
										18).getWritableDatabase();
								db.execSQL("insert into locklognew values(?,?,?,?,?,?,?,?,?,?)",
										new Object[] { lockgrantId, Etid, "3",
												tlockId, String.valueOf(time),
												cs.getUsermemo(), devversion,
												imei, mac, MainActivity.userId });
								db.close();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtil.i(TAG, "连接失败：" + error);
						SQLiteDatabase db;
						db = new SQLHelper(mContext, "jalrivik", null, 18)
								.getWritableDatabase();
						db.execSQL("insert into locklognew values(?,?,?,?,?,?,?,?,?,?)",
								new Object[] { lockgrantId, Etid, "3", tlockId,
										String.valueOf(time), cs.getUsermemo(),
										devversion, imei, mac,
										MainActivity.userId });
						db.close();

					}
				});
		modifyServerDetailObjectRequest
				.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));// 设置超时时间
		mQueue.add(modifyServerDetailObjectRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Closes the screen with the slide animation.
		case R.id.linear_left:
			((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain,
					R.anim.base_slide_right_in);
			((Activity)mContext).finish();
			break;
		case R.id.text_right:
			// A refresh runs only when no scan is active. It empties the list and addresses and
			// sets isOne, so the scan's end reloads data through initData.
			if(!mScanning){
				if(lockInfos.size()>0){
					lockInfos.clear();
				}
				loAdapter.notifyDataSetChanged();
				if(dAddress.size()>0){
					dAddress.clear();
				}
				isOne = true;
				mScanning = true;
				scanLeDevice(true);
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the shared BLE connection when the screen is destroyed.
		if (mBLE != null) {
			mBLE.close();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen closes the link, which ends any exchange in progress.
		if (mBLE != null) {
			mBLE.close();
		}
	}

	/**
	 * 修改设备基本资料
	 * 
	 * @return
	 */
	public boolean sendChangeLockInfo() {
		// Returns false, so each chain that tries it moves on to the open command.
		boolean result = false;
		return result;
	}

}
