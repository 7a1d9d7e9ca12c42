/*
 * Loads the user's lock grants from the server, then writes every granted lock to one Bluetooth LE
 * device whose address (mac) comes from the KeyBean extra, and finally reports the new validity
 * end time back to the server. The chain runs from queryGrant4ysByuseraccount to syncSysTime4ys,
 * then initBLE, scan, connect and notification setup. After that, GATT callbacks drive a
 * request/reply exchange. Each device reply is checked and acknowledged with sendReturn, and the
 * write-complete callback for that acknowledgement chooses the next request. All steps share con,
 * the send and receive counters, connectId, num/total and the 2-second TimeCount, which each
 * request arms through isTimeout.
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
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.itcast.login.CppInterface;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivik.model.AuthInfoBean;
import com.jalrivik.model.KeyBean;
import com.jalrivik.model.LockInfoBean;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.HintDialog;
import com.jalrivik.util.BLEParams;
import com.jalrivik.util.BluetoothLeClass;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.SignatureUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 传输数据
 */
public class UploadKeyActivity extends UIActivity implements View.OnClickListener {
	private final static String TAG = "UploadKeyActivity";
	Context mContext;
	/**
	 * Singleton fetched in initData; its PxSelfDecrypt and PxDesDecrypt calls are applied to reply
	 * payloads before they are parsed.
	 */
	private CppInterface cpp = null;
	private ImageView img_scan;
	/**
	 * Background of img_scan; started in initData and on retry, stopped when a scan ends, on
	 * timeout and on network errors.
	 */
	AnimationDrawable animationDrawable;
	
	/**
	 * Required: supplies the account sent to the server and to the device, and the mac that scan
	 * results are matched against.
	 */
	private KeyBean keyBean = null;

	private LinearLayout lin_upload;
	private TextView text_rate;
	private ProgressBar progressbar;
	TextView text_scan;
	private TextView text_upload;

	/**
	 * Cleared before each scan in initBleAndScan.
	 */
	private ArrayList<String> dAddress = new ArrayList<>();
	private Map<String, Integer> rssiDistance = new HashMap<>();
	BluetoothAdapter mBluetoothAdapter;
	private Handler mHandler;
	private TextView title_text;
	private LinearLayout linear_left;
	Button btn_submit;
	private Button btn_submit2;
	/**
	 * Rebuilt on each successful grant query, one entry per grant, each holding its own lock list.
	 */
	private ArrayList<AuthInfoBean> authlist = new ArrayList<AuthInfoBean>();// 授权列表
	/**
	 * Holds each lock id once even when several grants share it; its order is what the device's
	 * 1-based num index refers to in the 0x1A reply.
	 */
	private ArrayList<LockInfoBean> allLock = new ArrayList<LockInfoBean>();// 已授权的所有锁
	private RequestQueue mQueue;
	/**
	 * If mac is not seen within this many milliseconds, the scan stops and checkKey asks whether
	 * to retry.
	 */
	private long SCAN_PERIOD = 60000;// 60秒后停止查找搜索.
	BluetoothLeClass mBLE = null;
	/**
	 * Stops a second scan from starting and tells the delayed stop runnable whether the scan is
	 * still open; onLeScan clears it as soon as mac is found.
	 */
	boolean mScanning = false;
	/**
	 * Frame built by the last send* method; sendPackFromOut20 and the chunk branch of
	 * onCharacteristicWrite copy from it, so it must not be replaced until all its chunks are
	 * written.
	 */
	private byte[] con = null;
	/**
	 * Set true after each request or connect attempt; TimeCount.onFinish acts only while it is
	 * still true, and each handled reply clears it first.
	 */
	boolean isTimeout = false;
	private boolean getting = false;// 是否正在接收分包数据
	private ArrayList<byte[]> contents = new ArrayList<byte[]>();// 每20个字节为一组的数据
	/**
	 * Filled from the 0x04 reply; its text is the "ConnectID" of every later request and the
	 * string key passed to PxDesDecrypt.
	 */
	private byte[] connectId = null;
	/**
	 * Compared with BluetoothDevice.getAddress() during the scan, and passed through
	 * BLEParams.get12ToMac for the 0x04 decode and the 0x14 check.
	 */
	String mac = "";
	/**
	 * Whole frame length (length byte + 2) of a reply that spans several notifications.
	 */
	private int returnLength = -1;// 返回数据的总包长度
	private int tabLength = -1;// 实时包的总长度
	/**
	 * sendLength and sendtabLength are both -1 when no chunked send is in progress, so their
	 * difference is 0 and the chunk branch only logs.
	 */
	private int sendLength = -1;// 发送包的总长度
	private int sendtabLength = -1;// 已发送包的长度
	private int countPage = 1;// 页码
	private int pageSize = 999;// 一页显示的条数
	/**
	 * Set to allLock.size() by sendLockNum and compared with the count echoed in the 0x16 reply.
	 */
	private int cNum = 0;// 电子锁目前个数
	/**
	 * 0 before the first lock is sent, then the device-reported index from the last 0x1A reply.
	 */
	private int num = 0;// 第几个锁
	private int total = 0;// 电子锁总数
	/**
	 * Seconds value sent as vdate; after syncSysTime4ys it is server time plus 30 days, and the
	 * 0x12 reply and the final server update both use it.
	 */
	int systemtime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_key);
		mContext = this;
		// The queue and mHandler must exist before initData, because initData starts the server
		// request, and scanLeDevice later posts to mHandler.
		mQueue = Volley.newRequestQueue(this);
		mHandler = new Handler();
		// initView must run first, since initData sets the background of img_scan.
		initView();
		initData();
	}

	/**
	 * 初始化视图控件
	 */
	private void initView() {
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("传输数据");
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setVisibility(View.GONE);
		btn_submit.setOnClickListener(this);
		btn_submit2 = (Button) findViewById(R.id.btn_submit2);
		btn_submit2.setVisibility(View.GONE);
		btn_submit2.setOnClickListener(this);
		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);
		img_scan = (ImageView) findViewById(R.id.img_scan);

		lin_upload = (LinearLayout) findViewById(R.id.lin_upload);
		text_rate = (TextView) findViewById(R.id.text_rate);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		text_scan = (TextView) findViewById(R.id.text_scan);
		text_upload = (TextView) findViewById(R.id.text_upload);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		// Without a "key" extra keyBean stays null, and queryGrant4ysByuseraccount reads its
		// account right after, so launchers must supply it.
		if (bundle != null && bundle.containsKey("key")) {
			keyBean = (KeyBean) bundle.getSerializable("key");
			mac = keyBean.getTopicname();
			// Local clock value; on the normal path syncSysTime4ys overwrites it before initBLE
			// runs.
			systemtime = (int) (System.currentTimeMillis() / 1000);
			System.out.println(mac + ",*************" + keyBean.getAccount());
		}

		// 2-second timeout with a 1-second tick; created once and restarted by every request
		// through time.start().
		time = new TimeCount(2 * 1000, 1000);
		cpp = CppInterface.getInstance();
		con = null;
		img_scan.setBackgroundResource(R.drawable.key_scan_loading);
		animationDrawable = (AnimationDrawable) img_scan.getBackground();
		// Defers start() to the view's message queue so it runs after onCreate returns.
		img_scan.post(new Runnable() {
			@Override
			public void run() {
				animationDrawable.start();

			}
		});
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(mContext);
		}

		// First link of the chain; BLE work begins only after this query and the time sync both
		// succeed.
		queryGrant4ysByuseraccount();
	}

	/**
	 * 初始化ble
	 */
	void initBLE() {
		try {
			// 检查当前手机是否支持ble 蓝牙
			if (!mContext.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_BLUETOOTH_LE)) {
				// Only shows a toast; execution continues to the adapter lookup.
				Toast.makeText(mContext, "手机不支持ble蓝牙", Toast.LENGTH_SHORT).show();
			}
			// 初始化 Bluetooth adapter, 通过蓝牙管理器得到一个参考蓝牙适配器(API必须在以上android4.3或以上和版本)
			final BluetoothManager bluetoothManager = (BluetoothManager) mContext
					.getSystemService(Context.BLUETOOTH_SERVICE);
			mBluetoothAdapter = bluetoothManager.getAdapter();
			// 检查设备上是否支持蓝牙
			if (mBluetoothAdapter == null) {
				Toast.makeText(mContext, "手机不支持蓝牙", Toast.LENGTH_SHORT).show();
				return;
			}

			// 如果手机没开启蓝牙,直接开启
			if (!mBluetoothAdapter.isEnabled()) {
				// enable() returns before the adapter is on, so the scan is retried after 1
				// second, and skipped if the activity has been destroyed meanwhile.
				mBluetoothAdapter.enable();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!isDestroyed()) {
							initBleAndScan();
						}
					}
				}, 1000);

			} else {
				initBleAndScan();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 扫描ble设备的方法
	 */
	private void initBleAndScan() {
		// An existing BluetoothLeClass is closed and reused, so listeners and state from a
		// previous attempt stay on the same object.
		if (mBLE != null) {
			mBLE.close();
		} else {
			mBLE = new BluetoothLeClass(mContext);
		}

		// A failed initialize only logs; listeners are still set and scanning still starts.
		if (!mBLE.initialize()) {
			LogUtil.i(TAG, "无法初始化蓝牙");
		}
		mBLE.setOnServiceDiscoverListener(mOnServiceDiscover);
		mBLE.setOnDataAvailableListener(mOnDataAvailable);

		if (dAddress.size() > 0) {
			dAddress.clear();
		}
		if (rssiDistance.size() > 0) {
			rssiDistance.clear();
		}
		// initBleAndScan sets mScanning here, and scanLeDevice sets it again; the guard keeps a
		// second call from starting a parallel scan.
		if (!mScanning) {

			mScanning = true;
			scanLeDevice(true);

		}

	}

	/**
	 * 蓝牙扫描方法
	 * @param enable
	 */
	private void scanLeDevice(final boolean enable) {
		if (enable) {
			// Stops scanning after a pre-defined scan period.
			mHandler.removeCallbacksAndMessages(null);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// When mac was found, onLeScan already cleared mScanning, so this deadline
					// does nothing and the dialog stays closed.
					if (mScanning) {
						try {
							mScanning = false;
							mBluetoothAdapter.stopLeScan(mLeScanCallback);
							((Activity) mContext).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									animationDrawable.stop();
									checkKey();
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}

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

	/**
	 * ble扫描回调
	 */
	BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi,
				byte[] scanRecord) {
					// 扫描到的连接地址
					if (mac.equals(device.getAddress())) {

						mScanning = false;
						// 关闭搜索
						mBluetoothAdapter.stopLeScan(mLeScanCallback);
						LogUtil.i(TAG, "开始连接mac = " + mac);
						// 连接
						mBLE.connect(mac);

						// Arms the 2-second timeout for connection and service discovery;
						// onServiceDiscover re-arms it while notifications are set up.
						time.start();
						isTimeout = true;
					}
		}
	};

	/**
	 * BLE连接监听
	 */
	private BluetoothLeClass.OnServiceDiscoverListener mOnServiceDiscover = new BluetoothLeClass.OnServiceDiscoverListener() {
		@Override
		public void onServiceDiscover(BluetoothGatt gatt) {
			// Three failure paths: null gatt, missing service, or missing notify characteristic.
			// The last two also close the link and turn the adapter off.
			if (gatt != null) {
				LogUtil.i(TAG, System.currentTimeMillis() / 1000
						+ "onServiceDiscover");
				BluetoothGattService Service = gatt
						.getService(UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"));
				if (Service != null) {

					BluetoothGattCharacteristic BLECharacteristic = Service
							.getCharacteristic(UUID.fromString("5B4C0003-25B2-47F7-AFF5-1B5AF26968B6"));
					if (BLECharacteristic != null) {
						// Re-armed so the notification setup has its own 2 seconds;
						// onDescriptorWrite stops it and sends the first request.
						time.start();
						isTimeout = true;

						// 激活监听
						mBLE.setCharacteristicNotification(BLECharacteristic,
								true);// 对指定特征值设置通知
					} else {
						mBLE.close();
						mBluetoothAdapter.disable();
						LogUtil.i(TAG, "设置UUID_KEY_Read字服务数据改变监听,重新连接5B4C0003-25B2-47F7-AFF5-1B5AF26968B6");

						((Activity) mContext).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										DialogUtil.dismissDialog();
										ToastUtil.MyToast(mContext,
												"获取服务失败,请重新试！（133）");
									}
								});
					}
				} else {
					mBLE.close();
					mBluetoothAdapter.disable();
					LogUtil.i(TAG, "设置UUID_KEY_Read字服务数据改变监听,重新连接5B4C0001-25B2-47F7-AFF5-1B5AF26968B6");

					((Activity) mContext).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									DialogUtil.dismissDialog();
									ToastUtil.MyToast(mContext,
											"获取服务失败,请重新试！（133）");
								}
							});
				}
			} else {
				((Activity) mContext).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								DialogUtil.dismissDialog();
								ToastUtil.MyToast(mContext,
										"发现服务129失败,请重试！");
							}
						});
			}

		}

	};

	/**
	 * BLE接收数据的监听
	 */
	private BluetoothLeClass.OnDataAvailableListener mOnDataAvailable = new BluetoothLeClass.OnDataAvailableListener() {

		/**
		 * 当数据读完的时候回调
		 */
		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic BLECharacteristic, int status) {
			// Reads are only logged; all protocol traffic arrives through onCharacteristicChanged.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				LogUtil.i(TAG, "读取BLE终端数据回调");
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic BLECharacteristic) {
			// 该回调为蓝牙发送过来的数据监听
			final byte[] value = BLECharacteristic.getValue();
			if (value == null || value.length == 0) {
				LogUtil.i(TAG, "错误信息！");
				return;
			}
			LogUtil.i(TAG, "BLE终端数据改变通知回调" + new String(value));
			int v = value[0];
			// A new frame starts only when no multi-packet frame is being assembled; a stray
			// packet without the header is dropped in the final else.
			if (!getting && v == (byte) 0x5A && value.length >= 2) {// 不是正在接收分包数据且包头为0x5A
				final int len = value[1] & 0xFF;
				LogUtil.i(TAG, len + "," + value.length);
				// Example: L = 48 gives data_len 50, above 20, so the frame arrives as 20 + 20 +
				// 10 bytes.
				int data_len = (len + 2);

				if (data_len > 20) {// 包大于20个字节
					// 第一数据包
					returnLength = data_len;
					getting = true;// 正在接收分包
					contents = new ArrayList<byte[]>();
					contents.add(value);
					tabLength = value.length;

				} else {
					// 此包就是最后一个包
					getting = false;

					// Header (3 bytes) plus checksum (1 byte) is the minimum; the payload is
					// whatever lies between them.
					if (value.length < 4) {
						LogUtil.i(TAG, "错误信息！");
						return;
					}
					// The command byte is sign-extended: 0xB2 arrives as -78.
					final int ret = value[2];// 当前数据包的命令码 1byte
					byte[] content = new byte[value.length - 4];
					for (int i = 0; i < content.length; i++) {// 每个包的数据内容
						content[i] = value[3 + i];
					}
					// 校验位是否正确
					int checksum = 0;
					// Checksum example: for {0x5A, 0x01, 0x18, X}, 90 + 1 + 24 = 115, so X must be
					// 0x73. Java's % keeps the sign of negative sums, but the (byte) cast maps,
					// for example, -10 and 246 to the same byte, so the comparison holds either
					// way.
					for (int i = 0; i < value.length - 1; i++) {// 当前包字节的前
																// value.length-1
																// 字节总和
						checksum = (checksum + value[i]) % 256;
					}
					if (value[value.length - 1] == (byte) checksum) {// 校验位
						// Masking turns -78 back into 178 so it matches case 0xB2.
						switch (ret & 0xFF) {

						case 0xB2:// 178 开启升级
							// Clearing isTimeout first makes the direct onFinish call a no-op. The
							// countdown itself keeps running, and its own onFinish later acts only
							// if a newer request has set isTimeout again.
							isTimeout = false;
							time.onFinish();// 停止计时

							String newLocknum = new String(content);
							LogUtil.i(TAG, content.length + "解密前" + newLocknum);
							content = cpp
									.PxDesDecrypt(new String(connectId), content);
							LogUtil.i(TAG,
									content.length + "解密后" + new String(content));
							int Locknum = Integer.parseInt(new String(content));
							LogUtil.i(TAG, "开启升级" + Locknum);
							
							// The acknowledgement is sent before the result is checked, so the
							// device gets it in both cases; its write callback closes the link.
							sendReturn(ret, gatt);
							if (Locknum == 2) {
								LogUtil.i(TAG, "开启升级成功" + Locknum);
								

							} else {
								LogUtil.i(TAG, "开启升级失败" + Locknum);
							}

							break;

						case 0x4:// 4 返回连接ID
							isTimeout = false;
							time.onFinish();// 停止计时
							String macs = BLEParams.get12ToMac(mac);
							// connectId is decoded with PxSelfDecrypt keyed by the get12ToMac form
							// of mac. The write callback for this acknowledgement starts
							// sendChangeLockInfo.
							connectId = cpp.PxSelfDecrypt(macs, content);
							LogUtil.i(TAG,
									"解密后" + connectId.length + ","
											+ new String(connectId));
							sendReturn(ret, gatt);
							break;

						case 0xAB:// 171 设备确认回包
							LogUtil.i(TAG, "1设备确认回包,命令码 = "
									+ new String(content));
							break;
						case 0xAC:// 172 设备确认回包
							LogUtil.i(
									TAG,
									"2设备确认回包,命令码 = "
											+ Integer.toHexString(BLEParams
													.getReturnCode(content)));
							break;
						// The payload is hex text of the lock count. Example: cNum 12 was sent as
						// "c" and parses back to 12. Only a matching echo is acknowledged, and
						// that acknowledgement's write callback starts sending locks.
						case 0x16:// 22 重新设置电子锁数量
							isTimeout = false;
							time.onFinish();// 停止计时
							String newlockNum = new String(content);
							LogUtil.i(TAG, content.length + "解密前" + newlockNum);
							content = cpp
									.PxDesDecrypt(new String(connectId), content);
							LogUtil.i(TAG,
									content.length + "解密后" + new String(content));
							int lockNum = Integer.parseInt(new String(content),
									16);
							LogUtil.i(TAG, "返回重新设置的电子锁数量" + lockNum);
							// On a mismatch nothing further is sent and the timer is already
							// disarmed, so the exchange ends with the toast.
							if (cNum == lockNum) {
								sendReturn(ret, gatt);
							} else {
								((Activity) mContext)
										.runOnUiThread(new Runnable() {
													@Override
													public void run() {
														DialogUtil
																.dismissDialog();
														ToastUtil
																.MyToast(mContext,
																		"重新设置电子锁数量失败！");
													}
												});
							}
							break;
						case 0x18:// 24 获取当前钥匙扣内电子锁数量信息
							isTimeout = false;
							time.onFinish();// 停止计时

							String key = new String(content);
							LogUtil.i(TAG, content.length + "解密前" + key);
							content = cpp
									.PxDesDecrypt(new String(connectId), content);
							LogUtil.i(TAG,
									content.length + "解密后" + new String(content));
							String newKey = new String(content);
							// This count is parsed as decimal, unlike the hex count in 0x16.
							int locks = Integer.parseInt(newKey);
							LogUtil.i(TAG, "获取当前钥匙扣内电子锁数量信息" + locks);
							sendReturn(ret, gatt);// 命令确认收到数据
							mBLE.close();
							break;

						default:
							break;
						}
					} else {
						LogUtil.i(TAG, "效验码不正确！");
					}

				}
			} else if (getting) {// 正在多实时包接收数据，追加每实时包数据到arraylist中
				// Continuation packet: its length is added to the running total before the
				// overflow check.
				tabLength = tabLength + value.length;
				// A frame that grows past its announced length is abandoned; the next 0x5A packet
				// starts afresh.
				if (returnLength < tabLength) {
					LogUtil.i(TAG, "数据错误，收到包长度大于总包长度！");
					getting = false;
					return;
				}
				contents.add(value);// 每20字节数据为1组
				LogUtil.i(TAG, "此包长度 = " + value.length);
				// Example: for returnLength 50, tabLength becomes 20, 40 and then 50, which
				// triggers assembly.
				if (returnLength == tabLength) {// 合并数据组
					int data_len = tabLength;

					byte[] sum = new byte[data_len];
					int offset = 0;
					for (int i = 0; i < contents.size(); i++) {// 有多少组数据
						byte[] byteString = contents.get(i);
						for (int j = 0; j < byteString.length; j++) {// 每组的数据内容
							// Copies each stored packet at the running offset, so sum keeps
							// arrival order.
							sum[offset + j] = byteString[j];
						}
						offset = offset + byteString.length;
					}

					LogUtil.i(TAG, "最后一包,总长 = " + data_len);
					getting = false;// 接收完成

					// Not masked here; the commands handled in this switch are below 0x80, so
					// their signed values match.
					final int ret = sum[2];// 当前数据包的命令码 1byte
					byte[] content = new byte[data_len - 4];
					for (int i = 0; i < content.length; i++) {// 每个包的数据内容
						content[i] = sum[3 + i];
					}
					// 校验位是否正确
					int checksum = 0;
					for (int i = 0; i < sum.length - 1; i++) {// 当前包字节的前
																// sum.length-1
																// 字节总和
						checksum = (checksum + sum[i]) % 256;
					}

					if (sum[sum.length - 1] == (byte) checksum) {// 校验位
						LogUtil.i(
								TAG,
								Integer.toHexString(ret) + "命令码 = "
										+ sum[2]);
						switch (ret) {
						case 0x14:// 20 获取设备ET号资料
							isTimeout = false;
							time.onFinish();// 停止计时
							sendReturn(ret, gatt);// 命令确认收到数据
							String gkey = new String(content);
							LogUtil.i(TAG, content.length + "解密前" + gkey);
							content = cpp
									.PxDesDecrypt(new String(connectId), content);
							LogUtil.i(TAG,
									content.length + "解密后" + new String(content));
							Map<String, String> uelockinfos = BLEParams
									.getChangeLockInfo(content);

							String uETID = uelockinfos.get("ETID");
							String uvdate = uelockinfos.get("vdate");
							LogUtil.i(TAG, uETID + "获取设备ET号资料" + uvdate);
							// Both branches close the link; they differ only in the log.
							if (uETID.equals(BLEParams.get12ToMac(mac))) {
								mBLE.close();
							} else {
								LogUtil.i(TAG, "修改设备基本信息失败");
								mBLE.close();
							}

							break;
						case 0x12:// 18 修改设备基本信息
							isTimeout = false;
							time.onFinish();// 停止计时
							String agkey = new String(content);
							LogUtil.i(TAG, data_len - 4 + ",0x12解密前"
									+ agkey);
							content = cpp
									.PxDesDecrypt(new String(connectId), content);
							LogUtil.i(TAG,
									content.length + "解密后" + new String(content));
							Map<String, String> aelockinfos = BLEParams
									.getChangeLockInfo(content);

							// ETID is compared as a decimal number with the account, and vdate as
							// hex with systemtime. Example: systemtime 255 was sent as "ff" and
							// parses back to 255.
							int	ETID = Integer
									.parseInt(aelockinfos.get("ETID"));
							int agvdate = Integer.parseInt(
									aelockinfos.get("vdate"), 16);
							LogUtil.i(TAG, ETID + "修改设备基本信息" + agvdate);
							if ((ETID ==Integer.parseInt( keyBean.getAccount())) &&(agvdate==systemtime)) {
								// The write callback for this acknowledgement (code 18) calls
								// sendLockNum; on a mismatch the exchange stops here.
								sendReturn(ret, gatt);// 回传命令码给硬件端
							} else {
								LogUtil.i(TAG, "修改设备基本信息失败");
							}
							break;
						case 0x1A:// 26 获取电子锁信息
							isTimeout = false;
							time.onFinish();// 停止计时
							String info = new String(content);
							LogUtil.i(TAG, content.length + "解密前" + info);
							content = cpp
									.PxDesDecrypt(new String(connectId), content);
							LogUtil.i(TAG,
									content.length + "解密后" + new String(content));
							Map<String, String> elockinfos = BLEParams
									.getLockInfo(content);

							// This local String named time hides the TimeCount field for the rest
							// of the switch block.
							String time = elockinfos.get("time");
							int Newtime = Integer.parseInt(new String(time), 16);
							
							String lockNumstr = elockinfos.get("num");
							// num is the 1-based position of the lock the device just stored;
							// total is the count it expects.
							num = Integer.parseInt(new String(lockNumstr), 16);
							
							String totalstr = elockinfos.get("total");
							total = Integer
									.parseInt(new String(totalstr), 16);
							
							
                            // 比对elockID和密码，都相同才返回命令码
							if(num >= 1 && num <= allLock.size()
									&& elockinfos.get("elockID").equals(BLEParams.get12ToMac(allLock.get(num-1).getUniqueIdentiy())) 
									&& elockinfos.get("pwd").equals(allLock.get(num-1).getPassword())){
								// Acknowledging with 26 makes onCharacteristicWrite either send
								// lock num or finish.
								sendReturn(ret, gatt);
							}else{
								LogUtil.i(TAG, "设置电子锁信息失败");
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

		/**
		 * 当数据写完的时候回调
		 */
		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic BLECharacteristic) {
			try {
				LogUtil.i(TAG, new String(BLECharacteristic.getValue()));
				// Writes are told apart by comparing the written bytes, as a String, with each
				// acknowledgement code; any other write is treated as one chunk of con.
				if (new String(BLECharacteristic.getValue()).equals(new String(
						 BLEParams.sendReturnCode(0x04)))) {// 发送回包4发送成功了
					// Parses connectId as hexadecimal just for this log; non-hex text throws, and
					// the catch below then skips the two calls that follow.
					LogUtil.i(TAG,Integer.parseInt(new String(connectId), 16)
							+ ",4");
					// sendChangeLockInfo only builds con; sendPackFromOut20 writes its first 20
					// bytes, and later write callbacks send the rest.
					sendChangeLockInfo(); // 修改设备基本信息
					sendPackFromOut20(gatt);
				}else if(new String(BLECharacteristic.getValue()).equals(new String(
						BLEParams.sendReturnCode(22)))){
					// Restarts at index 0 so the first lock sent is allLock[0].
					num = 0;
					sendLockInfo(); // 发送电子锁信息
					sendPackFromOut20(gatt);
				} else if (new String(BLECharacteristic.getValue())
					.equals(new String(BLEParams.sendReturnCode(26)))) {
							// 设置电子锁信息回包
					if (num >= total) {
						LogUtil.i(TAG, "设置电子锁信息完成" + cNum);
						((Activity) mContext).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								text_rate.setText("100%");
								progressbar.setProgress(100);
							}
						});
						// 更新accountInfo表
						updateaccontvalidtime(keyBean.getAccount(), systemtime);
					}else{
						((Activity) mContext).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								int rates = (num * 100) / total;
								text_rate.setText(rates + "%");
								progressbar.setProgress(rates);
							}
						});
						LogUtil.i(TAG, "继续发送设置电子锁信息" + num+","+total);
						// num is the device's 1-based count, so allLock.get(num) is the next lock:
						// after lock 1 (index 0) comes index 1.
						sendLockInfo(); // 发送电子锁信息
						sendPackFromOut20(gatt);
					}

				} else if (new String(BLECharacteristic.getValue())
						.equals(new String(BLEParams.sendReturnCode(18)))) {
							// 修改设备基本信息回包
					sendLockNum(gatt);//重新设置电子锁数量	
				}else if (new String(BLECharacteristic.getValue())
				
						.equals(new String(BLEParams.sendReturnCode(0xB2)))) {// 178

					
					mBLE.close();
				} 
			
				else {// 处理超过20个字节的数据包
					// Example for a 45-byte con: sendPackFromOut20 sends 20, then s = 25 sends 20
					// more, then s = 5 sends the last 5, then s = 0 resets the counters.
					int s = sendLength - sendtabLength;
					LogUtil.i(TAG, "s = " + s);
					if (s > 0) {// 说明还有包未发送
						if (s > 20) {// 大于20个字节的包
							byte[] send = new byte[20];
							for (int i = 0; i < send.length; i++) {
								send[i] = con[sendtabLength + i];
							}
							sendtabLength = sendtabLength + 20;

							BluetoothGattService Service2 = gatt
									.getService(UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"));
							BluetoothGattCharacteristic BLECharacteristic2 = Service2
									.getCharacteristic(UUID.fromString("5B4C0002-25B2-47F7-AFF5-1B5AF26968B6"));

							// Chunks go to the write characteristic 5B4C0002, the same one every
							// request uses.
							BLECharacteristic2.setValue(send);
							mBLE.writeCharacteristic(BLECharacteristic2);
						} else {

							byte[] send = new byte[s];
							for (int i = 0; i < send.length; i++) {
								send[i] = con[sendtabLength + i];
							}
							sendtabLength = sendtabLength + s;

							BluetoothGattService Service2 = gatt
									.getService(UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"));
							BluetoothGattCharacteristic BLECharacteristic2 = Service2
									.getCharacteristic(UUID.fromString("5B4C0002-25B2-47F7-AFF5-1B5AF26968B6"));
							BLECharacteristic2.setValue(send);
							mBLE.writeCharacteristic(BLECharacteristic2);
						}

					} else {// 所有包发完重置参数
						// With both at -1, s is 0 on later writes, so single-write frames such as
						// sendLockNum's end here with just a log.
						sendLength = -1;
						sendtabLength = -1;
						LogUtil.i(TAG, "所有包已发完！");
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * 当接收器描述符中的值改变时，发送请求或指示通知操作完成来进行连接时调用,该回调进行数据发送
		 */
		@Override
		public void onDescriptorWrite(BluetoothGatt gatt,
				BluetoothGattDescriptor descriptor) {// 设置通知成功获取数据
			// Notifications are active, so replies can now arrive; the first request asks for the
			// connection id.
			isTimeout = false;
			time.onFinish();// 停止计时
			sendGetConnectId(3, gatt);// 获取连接ID，发送数据包
			
			((Activity) mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					animationDrawable.stop();
					// Shows the progress panel at 1%; onCharacteristicWrite later sets it to num *
					// 100 / total and finally 100%.
					lin_upload.setVisibility(View.VISIBLE);
					text_rate.setText("1%");
					progressbar.setProgress(0);
					text_upload.setText("手机正在和钥匙扣同步数据，请耐心等待。");
					btn_submit2.setVisibility(View.GONE);
				}
			});
			
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Repeats the whole chain, including the grant query and the time sync.
		case R.id.btn_submit:// 再扫描
			text_scan.setText("长按钥匙扣上的按钮，等待手机和钥匙扣连接。");
			btn_submit.setVisibility(View.GONE);
			animationDrawable.start();
			
			queryGrant4ysByuseraccount();
			break;
		case R.id.btn_submit2:// 再传输
			// Retransmit resets the packet counters and goes straight to BLE, reusing the allLock
			// and systemtime already loaded.
			returnLength = -1;// 返回数据的总包长度
			tabLength = -1;// 实时包的总长度
			sendLength = -1;// 发送包的总长度
			sendtabLength = -1;// 已发送包的长度
			text_scan.setText("长按钥匙扣上的按钮，等待手机和钥匙扣连接。");
			btn_submit.setVisibility(View.GONE);
			lin_upload.setVisibility(View.GONE);
			animationDrawable.start();
			// Clearing mScanning first lets initBleAndScan start a fresh scan.
			mScanning = false;
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
			initBLE();
			break;

		case R.id.linear_left:
			((Activity) mContext).overridePendingTransition(
					R.anim.base_slide_remain, R.anim.base_slide_right_in);
			((Activity) mContext).finish();

			break;

		default:
			break;
		}
	}

	/**
	 * 提醒是否重新扫描
	 */
	void checkKey() {
		// The dialog cannot be cancelled, so the user must choose: "1" restarts the animation and
		// BLE setup, "2" closes the activity.
		HintDialog.OnHintClickListener hintClickListener = new HintDialog.OnHintClickListener() {
			@Override
			public void getText(String mText, int type) {
				if (mText == "1") {
					animationDrawable.start();
					initBLE();
				} else if (mText == "2") {
					UploadKeyActivity.this.finish();
				}
			}
		};
		Dialog dialog = new HintDialog(mContext, hintClickListener,
				R.style.auth_dialog, 13);
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// time is created in initData, so this assumes onCreate ran to that point.
		time.cancel();

		if (mBluetoothAdapter != null) {
			// Scan and animation are stopped only when an adapter was obtained; closing BLE and
			// clearing handler posts do not depend on it.
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
			animationDrawable.stop();
			mScanning = false;
		}

		if (mBLE != null) {
			mBLE.close();

		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		if (mQueue != null) {
			mQueue.stop();
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mBluetoothAdapter != null) {
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
			animationDrawable.stop();
			mScanning = false;
		}

		if (mBLE != null) {
			mBLE.close();
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}

	}

	/**
	 * Shared by all requests; restarting it via start() replaces the previous 2-second window.
	 */
	TimeCount time;// 超时计时器

	/**
	 * 计时器2秒钟
	 */
	class TimeCount extends CountDownTimer {
		/**
		 * Constructed in initData as 2000 ms total with a 1000 ms tick; onTick does nothing.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔,会回调onTick()方法.
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Runs both from the countdown and from direct calls in the reply handlers; only an
			// armed isTimeout lets it act.
			if (isTimeout) {
				isTimeout = false;
				LogUtil.i(TAG, "超时啦\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026");
				// Closes the link and shows both retry buttons: btn_submit repeats the server
				// queries, btn_submit2 reuses the loaded data.
				mBLE.close();
				
				animationDrawable.stop();
				ToastUtil.MyToast(mContext, "设备超时，请重新扫描！");
				text_upload.setText("设备超时，请重试！");
				btn_submit2.setVisibility(View.VISIBLE);
				text_scan.setText("蓝牙连接失败，请重试！");
				btn_submit.setVisibility(View.VISIBLE);

			}

		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	/**
	 * 发送设备基本信息连接id
	 * 
	 * @param type
	 *            类型，3为获取ConnectID
	 * @param gatt
	 *            BluetoothGatt
	 */
	public void sendGetConnectId(int type, BluetoothGatt gatt) {

		// The frame is written in a single write without chunking; the device answers with command
		// 0x04.
		con = BLEParams

		.sendBLEMAC(mac, type);

		// 小终端

		BluetoothGattService Service = gatt.getService(UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"));
		BluetoothGattCharacteristic BLECharacteristic = Service
				.getCharacteristic(UUID.fromString("5B4C0002-25B2-47F7-AFF5-1B5AF26968B6"));

		BLECharacteristic.setValue(con);

		mBLE.writeCharacteristic(BLECharacteristic);

		time.start();
		isTimeout = true;
	}

	/**
	 * 重新设置电子锁数量
	 * */
	public void sendLockNum(BluetoothGatt gatt) {
		
		// Resets the chunk counters because this frame is written whole; its write callback then
		// falls to the chunk branch with s = 0.
		sendLength = -1;
		sendtabLength = -1;
		// The lock count is sent as hex, for example 12 locks as "c", and is checked against the
		// 0x16 echo.
		cNum = allLock.size();
		LogUtil.i(TAG,"电子锁的总数量"+cNum);
		Map<String, String> info = new HashMap<String, String>();
		info.put("ConnectID", new String(connectId));
		info.put("elocknumber", Integer.toHexString(cNum));
		con = BLEParams.sendSetLockNum(info);
		LogUtil.i(TAG, "重新设置电子锁数量 = " + new String(con));

		BluetoothGattService Service = gatt.getService(UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"));
		BluetoothGattCharacteristic BLECharacteristic = Service
				.getCharacteristic(UUID.fromString("5B4C0002-25B2-47F7-AFF5-1B5AF26968B6"));
		BLECharacteristic.setValue(con);
		mBLE.writeCharacteristic(BLECharacteristic);
		time.start();
		isTimeout = true;
	}

	/**
	 * 修改设备基本信息
	 */
	public void sendChangeLockInfo() {

		// Builds con but does not write it; the caller must follow with sendPackFromOut20.
		Map<String, String> changeinfo = new HashMap<String, String>();
		changeinfo.put("ConnectID", new String(connectId));
		// ETID is the account as decimal text, and vdate is systemtime in hex; the 0x12 reply must
		// echo both.
		changeinfo.put("ETID", keyBean.getAccount());
		
		changeinfo.put("vdate", Integer.toHexString(systemtime));
		con = BLEParams.sendChangeLockInfo(changeinfo);
		LogUtil.i(TAG, Integer.toHexString(Integer.parseInt(keyBean.getAccount())) +",ET号"+keyBean.getAccount()+ ",时间"+ systemtime+ ",时间"+Integer.toHexString(systemtime));
		LogUtil.i(TAG, sendLength + "发送修改设备基本信息 = " + new String(con));
		time.start();
		isTimeout = true;
	}

	/**
	 * 获取设备ET号资料
	 */
	public void sendGetETInfo(BluetoothGatt gatt) {
		// Written whole in one write; a reply with command 0x14 is handled in the multi-packet
		// switch.
		sendLength = -1;
		sendtabLength = -1;
		Map<String, String> info = new HashMap<String, String>();
		info.put("ConnectID", new String(connectId));

		con = BLEParams.sendGetETInfo(info);
		LogUtil.i(TAG, sendLength + "发送获取设备ET号资料 = " + new String(con));

		BluetoothGattService Service = gatt.getService(UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"));
		BluetoothGattCharacteristic BLECharacteristic = Service
				.getCharacteristic(UUID.fromString("5B4C0002-25B2-47F7-AFF5-1B5AF26968B6"));
		BLECharacteristic.setValue(con);
		mBLE.writeCharacteristic(BLECharacteristic);
		time.start();
		isTimeout = true;
	}

	/**
	 * Written whole in one write; a reply with command 0x18 is acknowledged and then the link is
	 * closed.
	 */
	public void sendGetLockNum(BluetoothGatt gatt) {
		sendLength = -1;
		sendtabLength = -1;
		Map<String, String> info = new HashMap<String, String>();
		info.put("ConnectID", new String(connectId));
		con = BLEParams.sendGetLockNum(info);
		LogUtil.i(TAG, sendLength + "获取当前钥匙扣内电子锁数量信息" + new String(con));

		BluetoothGattService Service = gatt.getService(UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"));
		BluetoothGattCharacteristic BLECharacteristic = Service
				.getCharacteristic(UUID.fromString("5B4C0002-25B2-47F7-AFF5-1B5AF26968B6"));

		BLECharacteristic.setValue(con);
		mBLE.writeCharacteristic(BLECharacteristic);
		time.start();
		isTimeout = true;
	}

	/**
	 * Builds con but does not write it; ETID here is the account converted to hex, unlike the
	 * decimal form in sendChangeLockInfo.
	 */
	public void sendUpdateKey() {
		Map<String, String> info = new HashMap<String, String>();
		info.put("ConnectID", new String(connectId));
		info.put("ETID",
				Integer.toHexString(Integer.parseInt(keyBean.getAccount())));
		con = BLEParams.sendUpdateKey(info);
		LogUtil.i(TAG, sendLength + "发送开启升级 = " + new String(con));

		time.start();
		isTimeout = true;
	}

	/**
	 * 回传命令返回码
	 * 
	 * @param code
	 * @param gatt
	 */
	public void sendReturn(int code, BluetoothGatt gatt) {
		// The local con hides the field, so an acknowledgement does not disturb a chunked send in
		// progress; exceptions are printed and swallowed.
		try {
			byte[] con = BLEParams.sendReturnCode(code);
			LogUtil.i(TAG, code + "发送确认收到数据的命令吗 = " + new String(con));
			BluetoothGattService Service2 = gatt
					.getService(UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"));
			BluetoothGattCharacteristic BLECharacteristic2 = Service2
					.getCharacteristic(UUID.fromString("5B4C0002-25B2-47F7-AFF5-1B5AF26968B6"));
			BLECharacteristic2.setValue(con);
			mBLE.writeCharacteristic(BLECharacteristic2);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 20个以上包数据先发前20个的包数据，待回调再自动发送下一个包
	 */
	public void sendPackFromOut20(BluetoothGatt gatt) {
		// con must hold at least 20 bytes, since exactly 20 are copied; the rest goes out from
		// onCharacteristicWrite.
		sendLength = con.length;// 长度
		sendtabLength = 20;
		byte[] send = new byte[20];
		for (int i = 0; i < send.length; i++) {
			send[i] = con[i];
		}

		BluetoothGattService Service2 = gatt
				.getService(UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"));
		BluetoothGattCharacteristic BLECharacteristic2 = Service2
				.getCharacteristic(UUID.fromString("5B4C0002-25B2-47F7-AFF5-1B5AF26968B6"));
		BLECharacteristic2.setValue(send);
		mBLE.writeCharacteristic(BLECharacteristic2);
		Log.d(TAG, "发送大于20字节的包");
	}

	/**
	 * 发送电子锁信息数据
	 */
	public void sendLockInfo() {
		
		// num must be below allLock.size(). The time field is the hex sum of the two delays, for
		// example 5 + 10 gives "f".
		LogUtil.i(TAG, num + "发送设置电子锁信息 ");
		
		Map<String, String> lock = new HashMap<String, String>();
		lock.put("ConnectID", new String(connectId));
		lock.put("elockID", allLock.get(num).getUniqueIdentiy());
		lock.put("pwd", allLock.get(num).getPassword());
		lock.put("time", Integer.toHexString(allLock.get(num).getTimedelay()+allLock.get(num).getUsertimedelay()));
		

		con = BLEParams.sendLockInfo(lock);
		LogUtil.i(TAG, sendLength+ "发送设置电子锁信息 = " + new String(con));
		for(int i= 0; i<con.length ;i++){
		           System.out.println("************************"+con[i]);
		}
		time.start();
		isTimeout = true;
		
	}

	/**
	 * 查询该用户下的所有授权发送给钥匙扣
	 */
	private void queryGrant4ysByuseraccount() {
		// The signature covers the same three parameters that go into the URL; pageSize 999 with
		// page 1 fetches the grants in a single page.
		String useraccount = keyBean.getAccount();
		Map<String, String> map = new HashMap<String, String>();
		map.put("useraccount", useraccount);
		map.put("_pageSize", String.valueOf(pageSize));
		map.put("_pageNo", String.valueOf(countPage));
		SignatureUtil signatureUtil = new SignatureUtil(map, HttpUtil.token);
		String signature = signatureUtil.doSignature();
		String url = HttpUtil.url + "/elock/grant/queryGrant4ysByuseraccount.do?"
				+ "useraccount=" + useraccount + "&_pageSize=" + pageSize
				+ "&_pageNo=" + countPage + "&" + "sign=" + signature;
		LogUtil.i(TAG, url);

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
				url, null, new Response.Listener<JSONObject>() {
					@SuppressWarnings("unchecked")
					public void onResponse(JSONObject jsonObject) {
						LogUtil.i(TAG, jsonObject.toString());
						try {
							if (jsonObject.getInt("statusCode") == 200) {
								// Both lists are cleared only after a 200 status, so a failed
								// request keeps the previous data.
								if (authlist.size() > 0) {
									authlist.clear();// 先清除之前的List
								}
								if (allLock.size() > 0) {
									allLock.clear();
								}
								try {

									JSONObject jsonObject1 = jsonObject
											.getJSONObject("params");
									JSONObject jsonObject2 = jsonObject1
											.getJSONObject("lockgrant");

									JSONArray result = jsonObject2
											.getJSONArray("content");
									if (result.length() > 0) {
										LogUtil.i(TAG,
												"授权数量 = " + result.length());
										ArrayList<String> lockids = new ArrayList<String>();
										for (int i = 0; i < result.length(); i++) {
											JSONObject object = result
													.getJSONObject(i);
											String id = object
													.getString("id");
											String lockpackageId = object
													.getString("lockpackageId");
											String userId = object
													.getString("userId");
											String useraccount = object
													.getString("useraccount");
											String username = object
													.getString("username");
											int grantway = object
													.getInt("grantway");

											String cardtypestr = object
													.getString("cardtype");
											int cardtype = -1;
											if (StringUtils
													.isValidString(cardtypestr)) {
												cardtype = Integer
														.parseInt(cardtypestr);
											}
											String roomname = object
													.getString("roomname");
											String lockpackagename = object
													.getString("lockpackagename");
											String orgname = object
													.getString("orgname");
											String orgId = object
													.getString("orgId");
											String contactway = object
													.getString("contactway");
											String grantTime = object
													.getString("grantTime");
											
											
											String vaildTime = object
													.getString("vaildTime");
											int vaildnum = object
													.getInt("vaildnum");
											String masteruserId = object
													.getString("masteruserId");
											LogUtil.i(
													TAG,
													"masteruserId = "
															+ masteruserId);
											int status = object
													.getInt("status");
											int activestatus = object
													.getInt("activestatus");
											String unactivetime = object
													.getString("unactivetime");
											System.out
													.println("activestatus = "
															+ activestatus
															+ ",unactivetime = "
															+ unactivetime);
											int lockstatus = object
													.getInt("lockstatus");
											String locktime = object
													.getString("locktime");
											String opentypestr = object
													.getString("opentype");
											// opentype defaults to 1 when absent, and 0 is also
											// mapped to 1.
											int opentype = StringUtils
													.objToIntOrDefault(
															object.get("opentype"),
															1);
											if (opentype == 0) {
												opentype = 1;
											}
											int roomuser = StringUtils
													.objToIntOrDefault(
															object.get("roomuser"),
															-1);
											int paytype = StringUtils
													.objToIntOrDefault(
															object.get("paytype"),
															1);
											int ispay = StringUtils.objToIntOrDefault(
													object.get("ispay"), 1);
											int limittimeval = StringUtils
													.toSecondsOrDefault(
															object.getString("limittimeval"),
															0);
											double monthfee = StringUtils
													.toDoubleOrDefault(
															object.get("monthfee"),
															0.0);
											String roomid = object
													.getString("roomid");
											JSONArray elocks = object
													.getJSONArray("elocks");
											ArrayList<LockInfoBean> list = new ArrayList<LockInfoBean>();
											for (int index = 0; index < elocks
													.length(); index++) {
												JSONObject mlock = elocks
														.getJSONObject(index);
												String lockid = mlock
														.getString("id");
												String lockname = mlock
														.getString("name");
												String uniqueIdentiy = mlock
														.getString("uniqueIdentiy");
												double lat = mlock
														.getDouble("lat");
												double lng = mlock
														.getDouble("lng");
												String password = mlock
														.getString("password");
												int sortnum = mlock
														.getInt("sortnum");
												int mlockstatus = mlock
														.getInt("status");
												int timedelay = mlock
														.getInt("timedelay");
												String usertimedelaystr = mlock
														.getString("usertimedelay");
												// A missing or invalid usertimedelay counts as 0,
												// and sendLockInfo adds it to timedelay.
												int usertimedelay = 0;
												if (StringUtils
														.isValidString(usertimedelaystr))
													usertimedelay = Integer
															.parseInt(usertimedelaystr);
												int sensitivity = mlock
														.getInt("sensitivity");
												String usersensitivitystr = mlock
														.getString("usersensitivity");
												int usersensitivity = 0;
												if (StringUtils
														.isValidString(usersensitivitystr))
													usersensitivity = Integer
															.parseInt(usersensitivitystr);
												LockInfoBean lockInfo = new LockInfoBean(
														lockid, lockname,
														uniqueIdentiy, lat,
														lng, password,
														opentype, sortnum,
														mlockstatus,
														lockstatus,
														activestatus, orgId,
														timedelay,
														usertimedelay,
														sensitivity,
														usersensitivity,
														lockpackageId, id);
												list.add(lockInfo);
												
												// Each lock goes into its grant's list every time,
												// but into allLock only on the first sighting of its
												// id.
												if(!lockids.contains(lockid)){
													lockids.add(lockid);
													allLock.add(lockInfo);
												}
											}
											AuthInfoBean mInfo = new AuthInfoBean(
													id, lockpackageId, userId,
													useraccount, username,
													grantway, cardtype,
													roomname, lockpackagename,
													orgname, orgId,
													contactway, grantTime,
													vaildTime, vaildnum,
													masteruserId, status,
													activestatus, unactivetime,
													lockstatus, locktime,
													opentype, roomuser,
													paytype, ispay,
													limittimeval, monthfee,
													roomid, "", "", 2, "", list);
											authlist.add(mInfo);
										}
										LogUtil.i(TAG, "锁数量 = " + allLock.size());
										// 发送授权和锁资料
										syncSysTime4ys();
									} else {
										ToastUtil.MyToast(
												mContext,
												"您的钥匙扣还没有添加授权，请进入钥匙管理添加设备钥匙。");
									}

								} catch (Exception e) {
									// Any parse failure clears both lists so no partial data is
									// sent to the device.
									e.printStackTrace();
									authlist.clear();
									allLock.clear();
									animationDrawable.stop();
									ToastUtil.MyToast(mContext, "授权数据解析失败，请稍后重试。");
								}

							} else {
								animationDrawable.stop();
								String message = jsonObject
										.getString("message");
								ToastUtil.MyToast(mContext, message);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						animationDrawable.stop();
						ToastUtil.MyToast(mContext,
								"服务器连接失败，请检查您的网络！");
						LogUtil.i(TAG, "连接失败：" + error);
						text_scan.setText("网络连接失败，请检测网络后重试！");
						btn_submit.setVisibility(View.VISIBLE);
					}
				});
		// 15-second timeout, no retries, backoff multiplier 1.0.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000,
                0,
                1.0f));

		mQueue.add(jsonObjectRequest);
	}

    //钥匙扣传输数据完成更新accountInfo表服务器时间
	private void updateaccontvalidtime(String Account,int validendtime) {
		// The parent id comes from MainActivity.userId, and the end time is the systemtime already
		// written to the device.
		String MainID = MainActivity.userId;
		String endtime = DateUtil.formatDateTimePlus(validendtime);
		String endtime2 = DateUtil.formatDateTime(validendtime);
		Map<String, String> map = new HashMap<String, String>();
		map.put("account", Account);
		map.put("parentid", MainID);
		map.put("validendtime", endtime2);
		SignatureUtil signatureUtil = new SignatureUtil(map, HttpUtil.token);
		String signature = signatureUtil.doSignature();
		String url = HttpUtil.url + "/etuser/updateaccontvalidtime.do?" + "parentid="+MainID+"&"+
		 "account="+Account+"&"+"validendtime="+endtime+"&"+"sign="+signature;
		LogUtil.i(TAG,url);
	
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
			Request.Method.GET,
							url,
							null,
							new Response.Listener<JSONObject>() {

								@Override
								public void onResponse(
										JSONObject jsonObject) {
									LogUtil.i(TAG,
											jsonObject.toString());
									try {
										int statusCode = jsonObject
												.getInt("statusCode");
										// On success SetKeyActivity.isUpdate is set and this
										// activity finishes; any other status shows the server
										// message and keeps the activity open.
										if (statusCode == 200) {
											//该值判断更新列表
											SetKeyActivity.isUpdate = true;
											ToastUtil.MyToast(mContext,"设置电子锁信息完成");
											((Activity) mContext).finish();	
										} else {
											String message = jsonObject.getString("message");
											ToastUtil.MyToast(mContext, message);
										}									
										DialogUtil.dismissDialog();
									} catch (JSONException e) {
										e.printStackTrace();
									}

								}
							},
							new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									DialogUtil.dismissDialog();
									ToastUtil.MyToast(mContext,
											"服务器连接失败，请检查您的网络！");
									LogUtil.i(TAG, "连接失败：" + error);
								}
							});
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000,
                0,
                1.0f));

		mQueue.add(jsonObjectRequest);
		}

		/**
		 * 同步系统时间
		 */
		public void syncSysTime4ys() {

		  // Signed without parameters, so the URL carries only the signature.
		  SignatureUtil signatureUtil = new SignatureUtil();
		  String signature = signatureUtil.doSignature();
		  String url = HttpUtil.url + "/elock/grant/syncSysTime4ys.do?"
		  		+ "sign=" + signature;
		  
		  LogUtil.i(TAG, url);
		  JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
		    Request.Method.GET, url, null,
		    new Response.Listener<JSONObject>() {
		     @Override
		     public void onResponse(JSONObject jsonObject) {
		      LogUtil.i(TAG, jsonObject.toString());
		      try {
		       int statusCode = jsonObject.getInt("statusCode");
		       if (statusCode == 200) {
		        
		          systemtime = jsonObject.getInt("systemtime");
		          // Adds 30 days (86400 * 30 = 2,592,000 seconds) to the server time; this becomes
		          // the vdate written to the device.
		          systemtime = systemtime + (86400*30);
		          // BLE setup starts only after the server time is known, so every later frame
		          // uses this systemtime.
		          initBLE();
		       } else {
		        DialogUtil.dismissDialog();
		        String message = jsonObject.getString("message");
		        ToastUtil.MyToast(mContext, message);
		       }
		      } catch (JSONException e) {
		       e.printStackTrace();
		      }

		     }
		    },
		    new Response.ErrorListener() {
		     @Override
		     public void onErrorResponse(VolleyError error) {
		      DialogUtil.dismissDialog();
		      LogUtil.i(TAG, "连接失败：" + error);
		      ToastUtil.MyToast(mContext,
		        "服务器连接失败，请检查您的网络！");
		      text_scan.setText("网络连接失败，请检测网络后重试！");
		      btn_submit.setVisibility(View.VISIBLE);
		     }
		    });
		  jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000,
		    0,
		    1.0f));

		  mQueue.add(jsonObjectRequest);

		 }

}
