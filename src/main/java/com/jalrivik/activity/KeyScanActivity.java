/*
 * Scans for Bluetooth LE devices whose names `BLEUtil.isBLEKey` accepts and keeps the address of
 * the nearest one, judged by the distance `BLEUtil.RssiToDistance` derives from signal strength.
 * Each scan runs for `SCAN_PERIOD` ms on `mHandler`. When it ends, the code connects to the chosen
 * address and asks the user to confirm it in a `HintDialog`, or it starts another scan if nothing
 * was found or the connection failed. Confirming returns the address to the caller as the "result"
 * extra. Rejecting clears it and scans again. The static `mScanning` flag and `mBLE` connection
 * are shared with any other instance, and the stop and restart lifecycle callbacks pause and
 * resume scanning through `resumeScan`.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.HintDialog;
import com.jalrivik.util.BLEUtil;
import com.jalrivik.util.BluetoothLeClass;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class KeyScanActivity extends UIActivity implements View.OnClickListener {
	private static final String TAG = "KeyScanActivity";
	BluetoothAdapter mBluetoothAdapter;
	private Context mContext;
	private LinearLayout linear_left;
	private TextView title_text;
	private TextView text_right;
	private Handler mHandler;
	private boolean resumeScan;
	private ImageView img_scan;
	AnimationDrawable animationDrawable;
	private Map<String, Integer> rssiDistance = new HashMap<String, Integer>();

	/**
	 * Address of the nearest accepted device seen so far; empty means none has been picked, and
	 * only a rejection in the dialog clears it again.
	 */
	String mac = "";
	/**
	 * Smallest distance seen in the current scan. The 999 start value lets the first accepted
	 * device replace it, and `scanLeDevice` resets it at every scan.
	 */
	int distance = 999;
	/**
	 * Static, so it is shared across instances; `initBLE` starts a scan only while it is false,
	 * and every stop path sets it back to false.
	 */
	public static boolean mScanning;
	// 蓝牙扫描时间
	private long SCAN_PERIOD = 10000;

	/**
	 * Static connection helper that outlives this activity; it is closed before reuse instead of
	 * being recreated.
	 */
	public static BluetoothLeClass mBLE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_key_scan);

		mContext = this;
		mHandler = new Handler();

		// Order matters: `initData` reads `img_scan` set by `initView`, and the scan timeout
		// started by `initBLE` stops `animationDrawable` set by `initData`.
		initView();
		initData();
		initBLE();

	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.text_title);
		title_text.setText("扫描设备");

		linear_left = (LinearLayout) findViewById(R.id.linear_left);
		linear_left.setOnClickListener(this);

		img_scan = (ImageView) findViewById(R.id.img_scan);
		text_right = (TextView) findViewById(R.id.text_right);
		text_right.setText("重新扫描");
		text_right.setOnClickListener(this);
	}

	private void initData() {

		img_scan.setBackgroundResource(R.drawable.key_scan_loading);
		animationDrawable = (AnimationDrawable) img_scan.getBackground();
		// Started from a posted runnable so the animation begins only after the view is attached.
		img_scan.post(new Runnable() {
			@Override
			public void run() {
				animationDrawable.start();
			}
		});

	}

	private void initBLE() {
		try {
			// Only warns; setup still continues on devices without BLE.
			if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
				Toast.makeText(mContext, "手机不支持ble蓝牙", Toast.LENGTH_SHORT).show();
			}
			// Initializes a Bluetooth adapter. For API level 18 and above, get
			// a reference to
			// BluetoothAdapter through
			// BluetoothManager.
			final BluetoothManager bluetoothManager = (BluetoothManager) mContext
					.getSystemService(Context.BLUETOOTH_SERVICE);
			mBluetoothAdapter = bluetoothManager.getAdapter();

			// Checks if Bluetooth is supported on the device.
			if (mBluetoothAdapter == null) {
				Toast.makeText(mContext, "手机不支持蓝牙", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!mBluetoothAdapter.isEnabled()) {
				mBluetoothAdapter.enable();
			}
			// 连接失败第二次重新之前先close
			if (mBLE != null) {
				mBLE.close();
			} else {
				mBLE = new BluetoothLeClass(mContext);
			}
			if (!mBLE.initialize()) {
				LogUtil.i(TAG, "无法初始化蓝牙");
			}
			// 设置服务发现监听
			mBLE.setOnServiceDiscoverListener(mOnServiceDiscover);
			if (rssiDistance.size() > 0) {
				rssiDistance.clear();
			}
			if (!mScanning) {
				mScanning = true;
				scanLeDevice(true);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * With `true`, it schedules the timeout and starts scanning. At the timeout, a non-empty `mac`
	 * is connected, and success opens the confirmation dialog. An empty `mac` or a failed connect
	 * calls this method again for another period. With `false`, it just stops the scan.
	 */
	void scanLeDevice(final boolean enable) {
		distance = 999;
		if (enable) {
			// Stops scanning after a pre-defined scan period.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mScanning = false;
					mBluetoothAdapter.stopLeScan(mLeScanCallback);

					if (StringUtils.isNotEmpty(mac)) {
						animationDrawable.stop();
						// 重新连接前先执行 close 方法
						if (mBLE != null) {
							mBLE.close();
						}
						// On failure the same period-long scan repeats, and it keeps repeating
						// until a connect succeeds.
						if (mBLE.connect(mac)) {
							checkKey();
						} else {
							mScanning = true;
							scanLeDevice(true);
						}
					} else {
						mScanning = true;
						scanLeDevice(true);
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
		public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
			if (BLEUtil.isBLEKey(device.getName())) {
				System.out.println("device = " + device.getName());
				// 记录距离最近的设备
				int d = (int) BLEUtil.RssiToDistance(rssi);
				if (distance > d) {
					distance = d;
					mac = device.getAddress();
				}
			}
		}

	};

	/**
	 * Looks up the service and then the characteristic by fixed UUIDs. If both exist, it enables
	 * notification before closing. Every branch with a non-null `gatt` ends by closing `mBLE`.
	 */
	private BluetoothLeClass.OnServiceDiscoverListener mOnServiceDiscover = new BluetoothLeClass.OnServiceDiscoverListener() {

		@Override
		public void onServiceDiscover(BluetoothGatt gatt) {

			if (gatt != null) {
				long time = System.currentTimeMillis();
				LogUtil.i(TAG, time / 1000 + "onServiceDiscover");
				BluetoothGattService service = gatt.getService(UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"));
				if (service != null) {
					BluetoothGattCharacteristic characteristic = service
							.getCharacteristic(UUID.fromString("5B4C0003-25B2-47F7-AFF5-1B5AF26968B6"));
					if (characteristic != null) {
						mBLE.setCharacteristicNotification(characteristic, true);
						mBLE.close();
					} else {
						mBLE.close();
					}
				} else {
					mBLE.close();
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_left:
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

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending scan timeout so it cannot fire after the activity is gone.
		mHandler.removeCallbacksAndMessages(null);

		if (mBluetoothAdapter != null) {
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
			animationDrawable.stop();
			mScanning = false;
		}

		if (mBLE != null) {
			mBLE.close();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Remembers whether a scan was running so `onRestart` can resume it, since the lines below
		// force `mScanning` to false.
		resumeScan = mScanning;
		mHandler.removeCallbacksAndMessages(null);
		if (mBluetoothAdapter != null) {
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
			animationDrawable.stop();
			mScanning = false;
		}

		if (mBLE != null) {
			mBLE.close();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Resumes only if a scan was running when the activity stopped, and clears the flag so it
		// resumes once.
		if (resumeScan && mBluetoothAdapter != null) {
			resumeScan = false;
			animationDrawable.start();
			mScanning = true;
			scanLeDevice(true);
		}
	}

	void checkKey() {

		// Text "1" returns `mac` under "result" with `RESULT_OK`. Text "2" discards the device,
		// closes the connection and restarts the animation and a fresh scan.
		HintDialog.OnHintClickListener m = new HintDialog.OnHintClickListener() {

			@Override
			public void getText(String text, int i) {
				if (text == "1") {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("result", mac);
					intent.putExtras(bundle);
					setResult(Activity.RESULT_OK, intent);
					finish();
				} else if (text == "2") {

					mac = "";
					mBLE.close();
					animationDrawable.start();
					mScanning = true;
					scanLeDevice(true);
				}
			}
		};

		// Made non-cancelable so the dialog closes only through one of the two choices.
		Dialog dialog = new HintDialog(mContext, m, R.style.auth_dialog, 12);
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
	}

}
