/*
 * Background service that opens one lock over Bluetooth LE. onStartCommand copies the lock's
 * address, password, password version, ids and type from the intent. startOpenProcess then
 * prepares a shared Handler, a BleConnector and the adapter, and scans for that address for
 * scanTimeout milliseconds. The send methods build BleProtocol frames into commandBytes, and every
 * request except sendAck arms OpenTimeoutTimer and sets waitingReply. handleResponse decrypts the
 * lock's reply, stores lockInfo and the connect id carried by every later frame, and clears the
 * wait. Failures are reported as broadcasts through BleUtil.
 */
package com.jalrivik.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;

import cn.itcast.login.CppInterface;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalrivik.model.ActivePacket;
import com.jalrivik.util.AppConfig;
import com.jalrivik.util.BleConnector;
import com.jalrivik.util.BleProtocol;
import com.jalrivik.util.BleUtil;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.DeviceInfo;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.NetWorkHelper;
import com.jalrivik.util.RequestSigner;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoOpenLockService extends Service {
	static String TAG = "VideoOpenLockService";
	/**
	 * Scan window in milliseconds: VideoOpenTimeoutTask is posted this long after each scan
	 * starts.
	 */
	private static long scanTimeout = 1000; // 扫描超时
	Context context;
	BleConnector bleHelper = null;
	BluetoothAdapter bluetoothAdapter; // 蓝牙设备
	boolean scanning = false; // 扫描状态（是否正在扫描）
	/**
	 * Compared with each scanned address; it is also frame input for BleProtocol and, once
	 * formatted, the decryption key input.
	 */
	String uniqueIdentity = "";// 锁的唯一标识（蓝牙地址）
	/**
	 * Set by VideoOpenLeCallback on a match and read by VideoOpenTimeoutTask to decide whether to
	 * report that no device was found.
	 */
	boolean deviceFound = false;
	byte[] commandBytes = null;
	/**
	 * True from sending a request until its reply is handled or the timer fires; OpenTimeoutTimer
	 * reports a timeout only while it is true.
	 */
	boolean waitingReply = false;
	boolean stopped = false;
	ArrayList<byte[]> packetQueue = new ArrayList<byte[]>();
	byte[] connectIdBytes = null;
	int lastError = -1;
	int lastStatus = -1;
	int commandLength = -1;
	int chunkSize = -1;
	ActivePacket lockInfo = null;
	int openType = 0;
	int openTime = 0;
	private String password;
	private String lockId;
	private String lockGrantId;
	/**
	 * Password version from the intent; a change is sent only when it is newer than the lock's
	 * version.
	 */
	int pwdTimestamp;
	private int lockType;
	private Handler handler;
	private String recordType = "1";
	OpenTimeoutTimer timer;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Any exception is printed and swallowed, so a bad start produces no broadcast.
		try {
			context = this;
			// Runs only when all six extras are present, including the key spelled uniqueIdentiy;
			// otherwise the start does nothing.
			if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("uniqueIdentiy")
					&& intent.getExtras().containsKey("password") && intent.getExtras().containsKey("pwdts")
					&& intent.getExtras().containsKey("lockId") && intent.getExtras().containsKey("lockgrantId")
					&& intent.getExtras().containsKey("locktype")) {
				uniqueIdentity = intent.getExtras().getString("uniqueIdentiy");
				password = intent.getExtras().getString("password");
				pwdTimestamp = intent.getExtras().getInt("pwdts");
				lockId = intent.getExtras().getString("lockId");
				lockGrantId = intent.getExtras().getString("lockgrantId");
				lockType = intent.getExtras().getInt("locktype");
				LogUtil.log(TAG, "***************************" + uniqueIdentity);
				deviceFound = false;
				// Type 2 goes to the lock as type 0 in the open frame.
				if (lockType == 2) {
					lockType = 0;
				}
				startOpenProcess();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops pending VideoOpenStartTask and VideoOpenTimeoutTask posts so they cannot touch the
		// adapter after teardown.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (timer != null) {
			// Cleared before cancelling, so any later direct onFinish call finds nothing pending
			// and broadcasts no timeout.
			waitingReply = false;
			timer.cancel();
		}
		if (bluetoothAdapter != null) {
			bluetoothAdapter.stopLeScan(leScanCallback);
			scanning = false;
		}
		if (bleHelper != null) {
			bleHelper.close();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/*
	 * 开始开门流程
	 */
	private void startOpenProcess() {
		// A new timer is made for each run; the 1000 ms tick has no effect because onTick is
		// empty.
		timer = new OpenTimeoutTimer(2000, 1000);
		// Reuses the Handler but clears posts from an earlier run, so an old scan timeout cannot
		// end the new scan.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		} else {
			handler = new Handler();
		}
		/** 蓝牙连接工具 */
		if (bleHelper == null) {
			bleHelper = BleConnector.getInstance(context);
		} else {
			bleHelper.close();
		}
		/** 初始化蓝牙设备 */
		if (bluetoothAdapter == null) {
			// The adapter is fetched only once; if the connector cannot initialize, a toast says
			// the phone lacks Bluetooth and no scan starts.
			if (!bleHelper.initialize()) {
				ToastUtil.showToast(context, "手机不支持蓝牙");
				return;
			}
			bluetoothAdapter = bleHelper.getAdapter();
		}
		bleHelper.setServicesListener(stateListener);
		bleHelper.setDataListener(writeListener);
		bleHelper.setDisconnectListener(dataListener);

		// BluetoothAdapter.enable returns before the radio is on, so the scan waits 1000 ms
		// through VideoOpenStartTask.
		if (!bluetoothAdapter.isEnabled()) {
			bluetoothAdapter.enable();
			handler.postDelayed(new VideoOpenStartTask(this), 1000);
		} else {
			startScanIfIdle();
		}
	}

	/**
	 * Guards against starting a second scan, for example when VideoOpenStartTask fires while a
	 * scan is already running.
	 */
	final void startScanIfIdle() {
		if (!scanning) {
			scanning = true;
			setScanning(true);
		}
	}

	private void setScanning(boolean isScanning) {
		if (isScanning) {
			// The timeout is posted before startLeScan, so it still fires after scanTimeout even
			// if startLeScan returns false.
			handler.postDelayed(new VideoOpenTimeoutTask(this), scanTimeout);
			scanning = true;
			boolean result = bluetoothAdapter.startLeScan(leScanCallback);
			LogUtil.log(TAG, "开始扫描 = " + result);
		} else {
			scanning = false;
			bluetoothAdapter.stopLeScan(leScanCallback);
		}
	}

	BluetoothAdapter.LeScanCallback leScanCallback = new VideoOpenLeCallback(this);

	@SuppressWarnings("deprecation")
	private BleConnector.DisconnectListener dataListener = new SignalWeakHandler(this);

	/**
	 * Tears down in order: closes the connection, turns Bluetooth off, then broadcasts msg.
	 */
	void stopWithMessage(String msg) {

		bleHelper.close();
		bluetoothAdapter.disable();
		BleUtil.broadcastVideoOpenMessage(msg, context);
	}

	private BleConnector.ServicesDiscoveredListener stateListener = new GattServiceCallback(this);

	/*
	 * 发送认证的包
	 */
	public void sendAuthPacket(int cmdId, BluetoothGatt gatt) {
		// The auth frame is written whole rather than through writeFirstChunk; gatt must already
		// expose the 6e400001 service, because getService returns null otherwise and the chained
		// call throws.
		commandBytes = BleProtocol.buildFrame(uniqueIdentity, cmdId);
		BluetoothGattService authService = gatt
				.getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
		BluetoothGattCharacteristic authCharacteristic = authService
				.getCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
		authCharacteristic.setValue(commandBytes);
		bleHelper.writeCharacteristic(authCharacteristic);
		timer.start();
		waitingReply = true;
	}

	@SuppressWarnings("deprecation")
	private BleConnector.GattDataListener writeListener = new BleDataHandler(this);

	/*
	 * 处理认证的回复包
	 */
	public void handleResponse(byte[] respBytes) {
		LogUtil.log(TAG, "解密前" + respBytes.length + "," + new String(respBytes));
		// The lock's address, formatted by BleProtocol.formatMac, is the key input for decryption.
		final byte[] decryptByte = CppInterface.getInstance().PxSelfDecrypt(BleProtocol.formatMac(uniqueIdentity), respBytes);
		LogUtil.log(TAG, "解密后" + decryptByte.length + "," + new String(decryptByte));
		// 获取设备基本信息
		lockInfo = BleProtocol.parseBaseInfo(decryptByte);
		connectIdBytes = lockInfo.getConnectId().getBytes();
		// waitingReply is cleared before the direct onFinish call, so that call finds nothing
		// pending and shows no timeout.
		waitingReply = false;
		timer.onFinish();
		// 时间校验未拦截时，先按需修改密码，否则发送开门指令
		if (!DateUtil.isTimestampInvalid(context, lockInfo)) {
			// Reached only when DateUtil.isTimestampInvalid returned false; sendLockIfNeeded makes
			// the same choice on its own.
			if (!sendPasswordChangeIfNeeded()) {
				sendOpenDoorCommand();
			}
		}
	}

	/*
	 * 对时之后：按需修改密码，否则发送开门指令
	 */
	void sendLockIfNeeded() {
		if (!sendPasswordChangeIfNeeded()) {
			sendOpenDoorCommand();
		}
	}

	/*
	 * 按需发送修改密码
	 */
	public boolean sendPasswordChangeIfNeeded() {
		boolean isChanged;
		// Example: pwdTimestamp 300 against a lock version of 255 builds the change frame with
		// PwdVersion "12c" and returns true, so the caller skips the open command; equal versions
		// return false.
		if (pwdTimestamp > lockInfo.getPwdVersion()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("ConnectID", new String(connectIdBytes));
			map.put("NewPwd", password);
			map.put("OldPwd", password);
			map.put("PwdVersion", Integer.toHexString(pwdTimestamp));
			commandBytes = BleProtocol.buildChangePwdFrame(map);
			LogUtil.log(TAG, "发送修改密码资料 = " + new String(commandBytes));
			// Only builds commandBytes and arms the timer; the frame goes out when writeFirstChunk
			// is called.
			timer.start();
			waitingReply = true;
			isChanged = true;
		} else {
			isChanged = false;
		}
		return isChanged;
	}

	/**
	 * 发送开门
	 */
	public void sendOpenDoorCommand() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("ConnectID", new String(connectIdBytes));
		map.put("Password", password);
		// Timedelay is fixed at "5", and Type is lockType in hex, for example 1 gives "1".
		map.put("Timedelay", Integer.toHexString(5));
		map.put("Type", Integer.toHexString(lockType));
		commandBytes = BleProtocol.buildPasswordFrame(map);
		LogUtil.log(TAG, commandLength + "发送开门指令 = " + new String(commandBytes));
		timer.start();
		waitingReply = true;
	}

	/**
	 * 发送对时
	 */
	public void sendTimeSync(BluetoothGatt gatt) {
		// Seconds since the epoch, truncated to int and sent as lower-case hex text; for example,
		// 4096 becomes "1000".
		int systemTime = (int) (System.currentTimeMillis() / 1000);
		Map<String, String> map = new HashMap<String, String>();
		map.put("ConnectID", new String(connectIdBytes));
		map.put("SystemTime", Integer.toHexString(systemTime));
		commandBytes = BleProtocol.buildSystemTimeFrame(map);
		LogUtil.log(TAG, "系统对时消息 = " + new String(commandBytes));
		// Unlike the password and open commands, this one writes its first chunk at once.
		writeFirstChunk(gatt);
		timer.start();
		waitingReply = true;
	}

	/**
	 * 发送确认收到数据的命令
	 */
	public void sendAck(int cmdId, BluetoothGatt gatt) {
		// Acknowledgements are written whole and arm no timer; any failure, such as a missing
		// service, is printed and ignored.
		try {
			byte[] sendAckbyte = BleProtocol.buildQueryFrame(cmdId);
			LogUtil.log(TAG, "发送确认收到数据的命令吗 = " + new String(sendAckbyte));
			BluetoothGattService authService = gatt
					.getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
			BluetoothGattCharacteristic authCharacteristic = authService
					.getCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
			authCharacteristic.setValue(sendAckbyte);
			bleHelper.writeCharacteristic(authCharacteristic);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送指令的前20个字节
	 */
	public void writeFirstChunk(BluetoothGatt gatt) {
		// commandBytes must hold at least 20 bytes, or the copy throws
		// ArrayIndexOutOfBoundsException. Only bytes 0 to 19 are written here, while commandLength
		// and chunkSize keep the full size and the chunk width.
		commandLength = commandBytes.length;
		chunkSize = 20;
		byte[] first = new byte[chunkSize];
		for (int i = 0; i < first.length; i++) {
			first[i] = commandBytes[i];
		}
		BluetoothGattService authService = gatt
				.getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
		BluetoothGattCharacteristic authCharacteristic = authService
				.getCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));

		authCharacteristic.setValue(first);
		bleHelper.writeCharacteristic(authCharacteristic);
	}

	/**
	 * Needs lockInfo from handleResponse and an initialized adapter; the openTime parameter, not
	 * the field of the same name, fills installtime.
	 */
	public void uploadLockRecord(int openTime) throws JSONException {
		// UserLogin表中获取数据
		SharedPreferences userlogin_prefs = context.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
		// Falls back to an empty string when the etnum key is absent.
		String etId = userlogin_prefs.getString("etnum", "");
		RequestQueue mQueue = RequestManager.getRequestQueue();
		String versionString = lockInfo.getDevVersion();
		String IMEI = DeviceInfo.getDeviceId2(context);
		String macStr = NetWorkHelper.getLocalMacAddressFromWifiInfo(context);
		String blueMac = bluetoothAdapter.getAddress();
		JSONArray sArry = new JSONArray();
		JSONObject sObj=new JSONObject();
		sObj.put("installtime", openTime);
		sObj.put("lockId", lockId);
		sObj.put("lockgrantId", lockGrantId);
		sObj.put("Etid", etId);
		sObj.put("devversion", versionString);
		sObj.put("recordType", recordType);
		sObj.put("imei", IMEI);
		sObj.put("mac", macStr);
		sObj.put("btmac", blueMac);
		sArry.put(sObj);
		// The sign covers the raw JSON text, while the URL carries the same text percent-encoded.
		Map<String,String> map=new HashMap<String, String>();
		map.put("record", sArry.toString());
		String sign=new RequestSigner(map, AppConfig.signKey).sign();
		String url = AppConfig.apiBaseUrl+"/elockrecord/insertELockRecordNew.do?"
				+"record="+android.net.Uri.encode(sArry.toString())
				+"&sign="+sign;
		LogUtil.log(TAG, url);
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new JsonResponseLogger(this),
				new ErrorResponseLogger(this));
		// Allows one retry after the configured timeout; results reach only the logging listeners.
		request.setRetryPolicy(new DefaultRetryPolicy(AppConfig.timeoutMillis, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mQueue.add(request);
	}
	/**
	 * Two-second watchdog for a lock reply. When it finishes while waitingReply is still true, it
	 * closes the connection and broadcasts the timeout message; otherwise it does nothing.
	 */
	class OpenTimeoutTimer extends CountDownTimer {

		public OpenTimeoutTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			if (waitingReply) {
				bleHelper.close();
				BleUtil.broadcastVideoOpenMessage("服务超时，请重新开门！（102）", context);
				waitingReply = false;
				// Re-enters onFinish with waitingReply now false, so the call returns without
				// action.
				timer.onFinish();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}
}
