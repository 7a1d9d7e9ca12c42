/*
 * Receives the periodic "sendbroadcast.action" broadcast and does two jobs: it starts a BLE
 * door-open attempt, and it uploads queued local records, images and card tasks when a network is
 * available. The attempt starts either at once (when MainActivity.rstart is set) or later from a
 * shake listener. It runs scanLeDevice → initData → readyConnect, then the GATT callbacks take
 * over: onServiceDiscover, onDescriptorWrite, onCharacteristicChanged for device replies, and
 * onCharacteristicWrite for each finished write. Each reply is acknowledged, and the ack's write
 * completion picks the next command. The callbacks share con, connectId, version, the
 * pending-change lists and the two TimeCount timers, and saveLockstep records the stage reached in
 * step.
 */
package com.jalrivik.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import cn.itcast.login.CppInterface;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.activity.MainActivity;
import com.jalrivik.model.AuthInfoBean;
import com.jalrivik.model.CSBean;
import com.jalrivik.model.CardBean;
import com.jalrivik.model.LockBLEInfoBean;
import com.jalrivik.model.LockImageBean;
import com.jalrivik.model.LockInfoBean;
import com.jalrivik.model.LockMacBean;
import com.jalrivik.model.LockPSWBean;
import com.jalrivik.model.LockStepBean;
import com.jalrivik.model.LockTimingBean;
import com.jalrivik.model.Locklog;
import com.jalrivik.model.VersionBean;
import com.jalrivik.parser.IcCardDelParser;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.util.BLEParams;
import com.jalrivik.util.BLEUtil;
import com.jalrivik.util.BluetoothLeClass;
import com.jalrivik.util.CustomCrashHandler;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.FileUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LockStepUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.MultipartRequest;
import com.jalrivik.util.NetWorkHelper;
import com.jalrivik.util.PhoneUtil;
import com.jalrivik.util.SQLHelper;
import com.jalrivik.util.ShakeUtil;
import com.jalrivik.util.SharedPreferencesUtil;
import com.jalrivik.util.SignatureUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.SystemUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.AppVersion;
import com.jalrivik.util.VibratorUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestManager;
import com.jalrivik.util.request.RequestUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmRecevier002 extends BroadcastReceiver {

	/**
	 * GATT service and characteristic UUIDs; every outgoing frame is written to WRITE_CHAR under
	 * HEART_SERVER, and replies arrive as notifications on NOTIFY_CHAR once onServiceDiscover
	 * enables them.
	 */
	private static final String HEART_SERVER = "6e400001-b5a3-f393-e0a9-e50e24dcca9e";//服务UUID
	private static final String WRITE_CHAR = "6e400002-b5a3-f393-e0a9-e50e24dcca9e";//写数据特征UUID
	private static final String NOTIFY_CHAR = "6e400003-b5a3-f393-e0a9-e50e24dcca9e";//通知特征UUID
	/**
	 * Passed to every SQLHelper opened in this class, together with the same database name, so all
	 * reads and writes here go to one schema version.
	 */
	private static final int DB_VERSION = 18;
	private static final String UPDATEOPEN_ACTION = "action.updateopen";

	/**
	 * Log tag, also used as the key written by savaInfoToSD from saveLockstep.
	 */
	private static String TAG = "AlarmRecevier";
	private Context mContext;
	/**
	 * Stage code from LockStepUtil for the current attempt; reset to 0 in initBLE, updated before
	 * each command so a timeout reports where it stopped, and stored by saveLockstep.
	 */
	public static int step = 0;
	/**
	 * Seconds since epoch of the last accepted broadcast or shake; onReceive only re-arms when
	 * more than minTime (300 s) has passed. Example: startTime 1000, now 1200 gives 200, so the
	 * broadcast is ignored unless rstart is set.
	 */
	private int startTime = 0;
	private int minTime = 300;
	/**
	 * True from a shake until readyConnect runs; while set, an rstart broadcast does not call
	 * initBLE again.
	 */
	private boolean startyyy = false;
	private String Etid = "";
	/**
	 * Pending change lists loaded in readyConnect for the chosen lock; sendFrom02 works through
	 * password, timing and base-info changes before it sends the open command.
	 */
	private ArrayList<LockInfoBean>lockBaseInfo = new ArrayList<LockInfoBean>();//待修改的锁基本信息
	private ArrayList<LockPSWBean>lockPSW = new ArrayList<LockPSWBean>();//待修改的开锁密码
	private ArrayList<LockTimingBean>lockTiming = new ArrayList<LockTimingBean>();//待修改的开锁权限(定时)
	/**
	 * Lock chosen by initData; null until a scan finds a usable device, and saveLockstep checks it
	 * before reading lock details.
	 */
	private LockInfoBean lockInfo = null;//当前要开的锁信息
	/**
	 * Addresses seen in the current scan, in first-seen order; initScan clears it and the
	 * scan-stop runnable checks whether it is empty.
	 */
	private ArrayList<String>dAddress =new ArrayList<String>();//扫描到的设备地址
	/**
	 * Distance for each address from its first sighting only; saveLockstep later reads the entry
	 * for the connected mac.
	 */
	private Map<String, Integer>rssiDistance = new HashMap<String, Integer>();//存放设备的唯一标识和距离
	private ArrayList<Map<String, Integer>>allDis = new ArrayList<Map<String,Integer>>();//所有扫描到的设备距离
	/**
	 * Scan length in milliseconds; 500 after an rstart or shake, raised to 1500 by rescanMAC for
	 * the single retry.
	 */
	private long SCAN_PERIOD = 1000;//扫描时长
	/**
	 * 0 on the first scan pass and 1 after rescanMAC has retried; initData and rescanMAC use it to
	 * allow exactly one rescan.
	 */
	private int SCAN_NUM = 0;//扫描遍数
	private BluetoothLeClass mBLE = null;//BLE工具类
	private BluetoothAdapter mBluetoothAdapter;
	private boolean mScanning = false;//扫描标志
	private Handler mHandler;
	private int position = 0;
	/**
	 * Current outgoing frame; the builders fill it, and sendPackFromOut20 plus the write callback
	 * send it in 20-byte slices.
	 */
	private byte[] con = null;
	/**
	 * Guards TimeCount.onFinish: only when this flag is set does the 3 s communication timer close
	 * the link and save the step.
	 */
	private boolean isTimeout = false;
	private boolean isConnectTimeout = false;//是否在进行连接超时计时
	private TimeCount time;//与设备通讯的超时计时
	private TimeCount timeConnect;//连接设备的超时计时
	/**
	 * 96-character slot string sent by sendChangeLockAuth and compared with the device's 0x0A
	 * reply.
	 */
	private String timeLock = "";//设备开锁权限时间所需字符串
	/**
	 * Total-lock flag sent with the timing change: 1 by default, 0 when any pending timing entry
	 * has state 1; compared with the device reply.
	 */
	private int state = 1;//设备开锁权限的总开关状态
	/**
	 * True while notifications are being gathered into one frame longer than 20 bytes; contents
	 * holds the pieces in arrival order.
	 */
	private boolean getting = false;//是否要拼接总的数据包
	private ArrayList<byte[]>contents =new ArrayList<byte[]>();//接收到的总数据的每一小包数据
	private byte[]connectId = null;// 与终端通讯的连接密钥
	private String mac = "";//BLE地址
	/**
	 * Expected total frame length (length byte + 2) and bytes gathered so far; the frame is
	 * complete when they are equal.
	 */
	private int returnLength = -1;//返回的总包数据总长度
	private int tabLength = -1;//返回包的当前总长
	/**
	 * Total length of con and bytes already written; -1/-1 means no sliced send is in progress,
	 * which makes the write callback's remaining count 0.
	 */
	private int sendLength = -1;
	private int sendtabLength = -1;
	/**
	 * Device info parsed from the 0x02 reply; holds the connection key, the firmware version used
	 * by the isDevVersion checks, and the password, timing and base versions.
	 */
	private VersionBean version = null;//设备当前的版本信息
	/**
	 * When set, Bluetooth is switched off after the 0x24 MAC reply or when IC record reading is
	 * skipped; nothing in this class sets it to true.
	 */
	private boolean isCloseBT = false;//是否关闭蓝牙
	/**
	 * Open type and time from the 0xA2 reply; OprCode 2 counts as a successful open throughout the
	 * write callback and saveLockstep.
	 */
	private int OprCode = 0;//进入开门返回的数据，为开门的类型
	private int opentime = 0;//开门时间
	/**
	 * Record source copied from the chosen lock; sent with uploads and with the offline open log.
	 */
	private String recordType = "1";
	/**
	 * Address requested by the broadcast extra; empty means a normal open (nearest usable lock),
	 * otherwise a long-press open of that device.
	 */
	private String uniqueIdentiy = "";
	private ArrayList<CardBean> cardBeen;
	private ArrayList<CardBean> addCardBeen;
	private String userId;
	private int opentype = 0;//开门的类型:1为普通开门;2为长按开门
	/**
	 * Counters of ET records, IC records and EC grants for this attempt; reset in initBLE and
	 * stored by saveLockstep.
	 */
	private int locklog = 0;//et卡开门记录数
	private int iclog = 0;//ic卡开门记录数
	private int ecnum = 0;//ec卡授权数
	/**
	 * Comma-separated timing trace for the attempt (versions, timestamps, mac, open count),
	 * appended at each stage and written out by FileUtil.savaInfoToSD on completion or failure.
	 */
	private String testContent = "";//开门过程的测试记录
	/**
	 * Static, so the success count and the single ShakeUtil survive across receiver instances in
	 * the same process.
	 */
	private static int opennum = 0;//记录开门成功的次数
	private static ShakeUtil mShake;
	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;

		// Seconds, matching startTime, so the 300 s throttle compares like units.
		int now = (int) (System.currentTimeMillis()/1000);
		LogUtil.i(TAG, "启动AlarmRecevier" + (now - startTime) + MainActivity.rstart);
		// The open setup runs only for the expected action and when the throttle has elapsed or an
		// rstart is pending; the upload phase below runs on every broadcast regardless.
		if (intent.getAction().equals("sendbroadcast.action") && (now - startTime > minTime || MainActivity.rstart)) {
			uniqueIdentiy = "";
			Bundle bundle = intent.getExtras();
			// Reset to empty first, so a broadcast without the extra always means a normal open
			// rather than reusing the last requested address.
			if (bundle != null && bundle.containsKey("uniqueIdentiy")) {
				uniqueIdentiy = bundle.getString("uniqueIdentiy");
			}
			startTime = now;
			// An rstart starts a scan at once with a short 500 ms period and a fresh retry count,
			// and clears the flag so it fires only once.
			if (MainActivity.rstart) {
				MainActivity.rstart = false;
				SCAN_PERIOD = 500;
				SCAN_NUM = 0;
				if(!startyyy){
					initBLE();
				}
			}
			
			if (mShake == null) {
				// 创建ShakeUtil对象
				mShake = new ShakeUtil(mContext);
			}

			// The listener is replaced on each accepted broadcast, so one shake triggers one
			// attempt with the current receiver's state.
			mShake.setOnShakeListener(new ShakeUtil.OnShakeListener() {
				@Override
				public void onShake() {
					// Shake detection is paused and restarted 3 s later so one physical shake
					// cannot start several attempts.
					mShake.stop();
					new Handler().postDelayed(new Runnable(){

						@Override
						public void run() {
							mShake.start();
						}
						
					}, 3000);
					// Counting the throttle from the shake keeps the next periodic broadcast from
					// re-arming within 300 s.
					startTime = (int) (System.currentTimeMillis()/1000);
					SharedPreferences sp = mContext.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
						boolean isYyy = sp.getBoolean("isYyy", false);
					// Shake-to-open is a user setting; when off, the shake is absorbed with no
					// vibration or scan.
					if(!isYyy){
						return;
					}
					startyyy = true;
					VibratorUtil.startVibrator(mContext);//震动
					SCAN_PERIOD = 500;
					SCAN_NUM = 0;
					LogUtil.i(TAG, "摇一摇");
					SharedPreferences shared = mContext.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
					boolean isLogin = shared.getBoolean("islogin", false);
					if(!isLogin){
						ToastUtil.MyToast(mContext, "请登录帐号，再开门！");
						return;
					}

					// A scan starts only after the login check passes and PhoneUtil.isSameSIM
					// returns true; otherwise the shake only vibrates.
					if(PhoneUtil.isSameSIM(mContext)){
						initBLE();
					}
				}
			});
		}
		
		// Without a network none of the queued uploads are attempted; their local rows stay for a
		// later broadcast.
		if (!NetWorkHelper.isNetworkAvailable(mContext))// 没网络，不上传
			return;
		
		// The steps run in this order inside one try, so a JSONException in an earlier step skips
		// the later ones until the next broadcast.
		try {
			AddNewRecordToHttp();
			ICRecordToHttp();
			uploadfile();
			bindCardSlotCard();
			deleteQueue();
			kfCardSlotEcActive();
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.e(TAG, e.toString());
		}
	}

	private void initBLE() {
		// Starts the comma-separated trace with system version, app version and start time; later
		// stages append to it.
		testContent = SystemUtil.getSystemVersion() + "," + AppVersion.getVersionName(mContext) + "," + System.currentTimeMillis();//记录系统版本号、应用版本号及开始时间
		step = 0;
		opentype = 0;
		locklog = 0;
		iclog = 0;
		ecnum = 0;
		mac = "";
		lockInfo =null;
		// Removes any pending scan-stop runnable from a previous attempt so it cannot call
		// initData or rescanMAC for this one.
		if(mHandler != null){
			mHandler.removeCallbacksAndMessages(null);
		}else{
			mHandler = new Handler();
		}
		if(mBLE == null){
			mBLE = BluetoothLeClass.getBleClass(mContext);
		}
		else{
			// An existing BLE helper is closed rather than recreated, ending any link left from a
			// previous attempt before the listeners are reset.
			mBLE.close();
		}
		// The adapter is fetched once; the unsupported-device check and its toast happen only on
		// the first call.
		if (mBluetoothAdapter == null) {
			// 首先，初始化BluetoothLeClass，如果手机不支持蓝牙就直接返回
			if (!mBLE.initialize()) {
				ToastUtil.MyToast(mContext, "手机不支持蓝牙BLE");
				return;
			}
			// 获取蓝牙适配器
			mBluetoothAdapter = mBLE.getBluetoothAdapter();
		}
		// 设置响应监听
		mBLE.setOnConnectListener(mOnConnectListene);
		// All four listeners must be set before connect, because the whole exchange is driven from
		// these callbacks.
		mBLE.setOnServiceDiscoverListener(mOnServiceDiscover);
		mBLE.setOnDataAvailableListener(mOnDataAvailable);
		mBLE.setOnDisconnectListener(mOnDisconnectListener);
		// A disabled adapter ends the attempt at once, saving LOCK_STEP_OPEN_BLUETOOTH rather than
		// starting a scan.
		if(!mBluetoothAdapter.isEnabled()){
			BLEUtil.openHint("请打开你的手机蓝牙！", mContext);
			step = LockStepUtil.LOCK_STEP_OPEN_BLUETOOTH;
			saveLockstep();//保存出错步骤,以供测试
			return;
		}
		
		initScan();
	}
	/*	初始化并开始第一次扫描*/
	private void initScan() {
		// 清空MAC数组
		if (dAddress.size() > 0) {
			// Clearing the three collections ensures initData sees only this pass; on the rescan
			// the first pass's results are dropped too.
			dAddress.clear();
		}
		//清空存放第一次扫描的设备距离
		if(rssiDistance.size() > 0 ){
			rssiDistance.clear();
		}
		//清空所有扫描到的设备距离
		if(allDis.size() > 0){
			allDis.clear();
		}
		// 开始第一次扫描
		if (!mScanning) {
			// mScanning prevents a second scan while one is running; the stop runnable clears it.
			mScanning = true;
			scanLeDevice(true);
		}
	}
	
	/**
	 * Collects devices that pass BLEUtil.isBLEET on their advertised name: the first sighting per
	 * address goes into dAddress and rssiDistance, and every sighting, repeats included, is
	 * appended to allDis.
	 */
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi,
				byte[] scanRecord) {
			if(!BLEUtil.isBLEET(device.getName())){
				return;
			}
			
			LogUtil.i(TAG,device.getName() + "," + rssi + "," + (int) BLEUtil.RssiToDistance(rssi) + ",scanRecord = " + bytesToHex(scanRecord));//BLE地址
			if(!dAddress.contains(device.getAddress())){
				dAddress.add(device.getAddress());
				rssiDistance.put(device.getAddress(), (int) BLEUtil.RssiToDistance(rssi));
			}
			Map<String, Integer>tab = new HashMap<String, Integer>();
			tab.put(device.getAddress(), (int) BLEUtil.RssiToDistance(rssi));
			allDis.add(tab);
		}
	};
	
	  final static char[] hexArray = "0123456789ABCDEF".toCharArray();
	  /*
	   * byte数组转换为十六进制字符串
	   */
	  private static String bytesToHex(byte[] bytes) {
	      // Two hex digits per byte, high nibble first. Example: 0x0A gives "0A", and -1 (0xFF
	      // after masking) gives "FF"; an empty array gives "".
	      char[] hexChars = new char[bytes.length * 2];
	      for ( int j = 0; j < bytes.length; j++ ) {
	      // Masking with 0xFF turns a negative byte into 0–255 so the shift and index stay within
	      // the 16-entry table.
	      int v = bytes[j] & 0xFF;
	      hexChars[j * 2] = hexArray[v >>> 4];
	      hexChars[j * 2 + 1] = hexArray[v & 0x0F];
	      }
	      return new String(hexChars);
	  }
     /*
      * 扫描手机周围所有的BLE，
      * 到达扫描时长后停止扫描并处理扫描结果，
      * 扫描结果在上面的onLeScan方法中，
      */
	private void scanLeDevice(final boolean enable) {
		// The stop runnable is posted before the scan starts, so the scan always ends after
		// SCAN_PERIOD ms. At that point an empty result goes to rescanMAC and anything found goes
		// to initData.
		if (enable) {
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					testContent += "," + System.currentTimeMillis();
					mScanning = false;
					mBluetoothAdapter.stopLeScan(mLeScanCallback);
					if (dAddress.size() == 0) {
						rescanMAC();
					} else {
						initData();
					}
				}
			}, SCAN_PERIOD);
			mScanning = true;
			// The result of startLeScan is only logged; a false return still leads to the stop
			// runnable, which then finds no devices.
			boolean b = mBluetoothAdapter.startLeScan(mLeScanCallback);
			LogUtil.i(TAG,"开始扫描 = " + b);
		} else {
			mScanning = false;
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
	}
	/*
	 * 解析广播数据并打印
	 */
	public void parseData(byte[] adv_data) {
		// Logs advertising data only. The first loop collects bytes after a 0xFF as characters,
		// and the second walks the data as AD structures, logging flags, service UUIDs, local name
		// and manufacturer id.
		String data = "";
		boolean isStart = false;
		for (int i = 0; i < adv_data.length; i++) {
			if(adv_data[i] == (byte) 0xff){
				isStart = true;
				// On a 0xFF, i moves 2 forward and the loop adds 1, so the 0xFF and the next two
				// bytes are not collected.
				i = i + 2;
			}
			else if (isStart) {
				byte[]tab = new byte[1];
				tab[0] = adv_data[i];
				data += new String(tab);
			}
		}
		// Only the first 8 collected characters are logged; shorter strings are logged whole.
		if(data.length() >= 8){
			data = data.substring(0, 8);
		}
		LogUtil.i(TAG, "data = " + data);
	    final ByteBuffer buffer = ByteBuffer.wrap(adv_data).order(
	            ByteOrder.LITTLE_ENDIAN);
	    // Each AD structure is [length][type][payload], and the length counts the type byte, hence
	    // the decrement. A length of 0 marks the padding after the last structure and stops the
	    // walk.
	    while (buffer.remaining() > 2) {
	      byte length = buffer.get();
	      if (length == 0)
	        break;

	      byte type = buffer.get();
	      length -= 1;
	      switch (type) {
	        case 0x01: // Flags
	          byte flagsData = buffer.get();
	          String flags = ("flags = "+flagsData);
	          LogUtil.i(TAG, flags);
	          length--;
	          break;
	        case 0x02: // Partial list of 16-bit UUIDs
	        case 0x03: // Complete list of 16-bit UUIDs
	          while (length >= 2) {
	        	  // Each 16-bit value is placed into the Bluetooth base UUID pattern to log it as
	        	  // a full UUID.
	        	  String uuuids = ("uuids = "+  UUID.fromString(String.format(
  	                        "%08x-0000-1000-8000-00805f9b34fb", buffer.getShort())));
	        	  LogUtil.i(TAG, uuuids);
	            length -= 2;
	          }
	          break;
	        case 0x04: // Partial list of 32 bit service UUIDs
	        case 0x05: // Complete list of 32 bit service UUIDs
	          while (length >= 4) {
	        	  String uuuids = ("uuids = "+  UUID.fromString(String.format(
  	                        "%08x-0000-1000-8000-00805f9b34fb", buffer.getInt())));
	        	  LogUtil.i(TAG, uuuids);
	            length -= 4;
	          }
	          break;
	        case 0x06: // Partial list of 128-bit UUIDs
	        case 0x07: // Complete list of 128-bit UUIDs
	          while (length >= 16) {
	            // The buffer is little-endian, so the low 64 bits come first and are passed to
	            // UUID as the second argument.
	            long lsb = buffer.getLong();
	            long msb = buffer.getLong();
	            String uuuids = ("uuids = "+ new UUID(msb, lsb));
	            LogUtil.i(TAG, uuuids);
	            length -= 16;
	          }
	          break;
	        case 0x08: // Short local device name
	        case 0x09: // Complete local device name
	          byte sb[] = new byte[length];
	          buffer.get(sb, 0, length);
	          // Reads the name bytes and sets length to 0 so the skip step below does not move the
	          // buffer again.
	          String localName = new String(sb).trim();
	          String tab = ("localName = "+ localName);
	          LogUtil.i(TAG, tab);
	          length = 0;
	          break;
	        case 0x14: // List of 16-bit Service Solicitation UUIDs
	        	 while (length >= 2) {
	        		 String uuuids = ("uuids = "+  UUID.fromString(String.format(
	     	                        "%08x-0000-1000-8000-00805f9b34fb", buffer.getShort())));
	        		 LogUtil.i(TAG, uuuids);
	        		 length -= 2;
	        	 }
	        	 break;
	        case 0x15: // List of 128-bit Service Solicitation UUIDs
	          while (length >= 16) {
	            long lsb = buffer.getLong();
	            long msb = buffer.getLong();
	            String uuuids = ("uuids = "+ new UUID(msb, lsb));
	            LogUtil.i(TAG, uuuids);
	            length -= 16;
	          }
	          break;
	        case (byte) 0xFF: // Manufacturer Specific Data (Advertised data)
	          int manufacturer_id = buffer.getShort();
	          String tabbb = ("manufacturer = "+ manufacturer_id);
	          LogUtil.i(TAG, tabbb);
	          length-=2;
	          break;
	      }
	      // Skip other data types
	      if (length > 0) {
	        buffer.position(buffer.position() + length);
	      }
	    }
	}
	private void initData() {
		LogUtil.i(TAG, "initData()开始准备连接");
		final SharedPreferences shared = mContext.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
		userId = shared.getString("userId", "");
		Etid = shared.getString("etnum", "");
		// Communication timer of 3 s and connection timer of 10 s, both ticking each second with
		// an empty onTick; only onFinish matters.
		time = new TimeCount(3000, 1000);
		timeConnect = new TimeCount(10000, 1000);
		// An empty requested address picks the normal path, where BLEUtil.getCanOpenLock chooses
		// among all scanned addresses by distance. Otherwise only the requested device is
		// considered.
		if(StringUtils.isEmpty(uniqueIdentiy)){
			LogUtil.i(TAG, "普通开门");
			opentype = 1;//普通开门
			lockInfo= BLEUtil.getCanOpenLock(dAddress,rssiDistance,SCAN_NUM,mContext);
		}else{
			LogUtil.i(TAG, "长按开门" + uniqueIdentiy);
			opentype = 2;//长按开门
			// The long-press target must have been seen in this scan; otherwise it is treated as
			// absent.
			if(dAddress.contains(uniqueIdentiy))
				lockInfo= BLEUtil.getCanOpenLock(uniqueIdentiy,SCAN_NUM,mContext);
			else {
				lockInfo = null;
				// On the retry pass a missing target ends the attempt with LOCK_STEP_NO_LOCK. On
				// the first pass lockInfo stays null, so the block below rescans once.
				if(SCAN_NUM != 0){
					BLEUtil.openHint("附近没有可用设备(1001)",mContext);
					step = LockStepUtil.LOCK_STEP_NO_LOCK;
					saveLockstep();
					return ;
				}
			}
		}
		// No usable lock: the first pass retries via rescanMAC, and the second saves the current
		// step without another scan.
		if(lockInfo == null){
			if(SCAN_NUM == 0){
				rescanMAC();
			}
			else{
				saveLockstep();
			}
			return;
		}
		readyConnect(lockInfo);
	}
	/*重新扫描数据MAC*/
	private void rescanMAC(){
		// Exactly one retry: SCAN_NUM becomes 1 and the scan runs again for 1500 ms; a second
		// empty result shows the 1002 hint and saves LOCK_STEP_NO_ET.
		if(SCAN_NUM == 0){
			LogUtil.i(TAG, "继续扫描，并加长扫面时间");
			SCAN_NUM ++;
			SCAN_PERIOD = 1500;
			initScan();
		}
		else{
			BLEUtil.openHint("附近没有可用设备(1002)",mContext);
			step = LockStepUtil.LOCK_STEP_NO_ET;
			saveLockstep();
		}
	}
	/*	得到所有信息，准备连接 */
	private void readyConnect(LockInfoBean lockInfo) {
		// Always empty here, so every UPDATEOPEN_ACTION broadcast from this method carries an
		// empty openCamera value.
		String openCamera = "";
		// For locks with sortnum other than 1, the camera broadcast is sent only when the user's
		// CS auth entries for the lock's org include the matching usermemo. A sortnum of 1 always
		// sends it.
		if(lockInfo.getSortnum() != 1){
			String orgId = lockInfo.getOrgId();
			ArrayList<CSBean>csList = SQLHelper.getCSAuthInfo("select * from lockgroupcs where userId = '" + userId + "' and orgId = '" + orgId + "'",mContext,userId);//该组织下的授权信息
			boolean isCameraDevice = false;
			for(int i=0;i < csList.size();i++){
				if(csList.get(i).getUsermemo().equals("小石巡检")){
					TextUtils.isEmpty(uniqueIdentiy);
					isCameraDevice = true;
					break;
				}
			}
			if(isCameraDevice){
				//开摄像头
				Intent intent = new Intent();
				intent.setAction(UPDATEOPEN_ACTION);
				Bundle bundle = new Bundle();
				bundle.putString("openCamera", openCamera);//是否打开照相界面
				intent.putExtras(bundle);
				mContext.sendBroadcast(intent);
			}
		}else{
			Intent intent = new Intent();
			intent.setAction(UPDATEOPEN_ACTION);
			Bundle bundle = new Bundle();
			bundle.putString("openCamera", openCamera);//是否打开照相界面
			intent.putExtras(bundle);
			mContext.sendBroadcast(intent);
		}
		recordType = lockInfo.getRecordType();
		// Clearing startyyy here lets a later rstart broadcast start a new attempt directly.
		MainActivity.isOpen = false;
		startyyy = false;
		// Only rows with status '0' for this user and lock are loaded; these lists decide what
		// sendFrom02 and the write callback send before the open command.
		lockBaseInfo = SQLHelper.getLockBaseInfor("select * from changelock where userId = '"+ userId +"' and status = '0' and lockId = '"+lockInfo.getId()+"'",mContext);
		lockPSW = SQLHelper.getLockPSWInfor("select * from changepassword where userId = '"+ userId +"' and status = '0' and lockId = '"+lockInfo.getId()+"'",mContext);
		lockTiming = SQLHelper.getLockTimingInfor("select * from changeTiming where userId = '"+ userId +"' and status = '0' and lockId = '"+lockInfo.getId()+"'",mContext);
		// This device address also keys rssiDistance in saveLockstep and derives the key for
		// PxSelfDecrypt.
		mac = lockInfo.getUniqueIdentiy();
		testContent += "," + System.currentTimeMillis() + "," + mac;
		// When connect returns false, the failure step depends on opentype: 1 for a normal open
		// and 2 for a long-press open.
		if(!mBLE.connect(mac)){
			BLEUtil.openHint("蓝牙连接失败，请重新开门或重启蓝牙后重新开门！", mContext);
			if(opentype == 1)
				step = LockStepUtil.LOCK_STEP_BLUETOOTH_CONNECT_FIAL;
			else
				step = LockStepUtil.LOCK_STEP_BLUETOOTH_CONNECT_FIAL_LONG;
			saveLockstep();//保存出错步骤,以供测试
			return;
		}
		// The 10 s connection timer runs until onServiceDiscover cancels it; if it expires first,
		// onFinish closes the link and saves the step.
		timeConnect.start();
		isConnectTimeout = true;
	}
	
	/**
	 * Common failure path for service discovery: closes the link, switches Bluetooth off, shows
	 * the message, and records LOCK_STEP_SERVER_FIAL plus the trace.
	 */
	private void getServiceFail(String message){
		mBLE.close();
		mBluetoothAdapter.disable();
		BLEUtil.openHint(message ,mContext);
		step = LockStepUtil.LOCK_STEP_SERVER_FIAL;
		saveLockstep();//保存出错步骤,以供测试
		FileUtil.savaInfoToSD(testContent);
	}
	private BluetoothLeClass.OnConnectListener mOnConnectListene = new BluetoothLeClass.OnConnectListener() {
		
		@Override
		public void onConnect(BluetoothGatt gatt) {
			testContent += "," + System.currentTimeMillis();
		}
	};
	private BluetoothLeClass.OnServiceDiscoverListener mOnServiceDiscover = new BluetoothLeClass.OnServiceDiscoverListener() {
		
		@Override
		public void onServiceDiscover(BluetoothGatt gatt) {
			// Both timeout flags are cleared and the connection timer is cancelled before any
			// check, so each failure below is reported only by getServiceFail.
			isConnectTimeout = false;
			isTimeout = false;
			timeConnect.cancel();
			if(gatt == null){
				getServiceFail("获取服务失败,请重新开门！（129）");
				return;
			}
			
			BluetoothGattService service = gatt.getService(UUID.fromString(HEART_SERVER));
			if(service == null){
				getServiceFail("获取服务失败,请重新开门！（133）");
				return;
			}
			
			BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(NOTIFY_CHAR));
			if(characteristic == null){
				getServiceFail("获取服务失败,请重新开门！（133）");
				return;
			}
			// Enabling notifications causes a descriptor write, and its completion in
			// onDescriptorWrite sends the first command.
			mBLE.setCharacteristicNotification(characteristic, true);
			
			// The 3 s timer now covers the key exchange, and step is set so that a timeout records
			// LOCK_STEP_CONNECT_ID_OVERTIME.
			time.start();
			isTimeout = true;
			step = LockStepUtil.LOCK_STEP_CONNECT_ID_OVERTIME;//与终端交换密匙时超时
		}
	};
	
	private BluetoothLeClass.OnDisconnectListener mOnDisconnectListener = new BluetoothLeClass.OnDisconnectListener() {
		
		@Override
		public void onDisconnect(BluetoothGatt gatt) {
			// Any disconnect, including one after a successful open, shows the 1015 hint and
			// records LOCK_STEP_SERVER_FIAL.
			BLEUtil.openHint("手机蓝牙连接不稳，请重试。(1015)", mContext);
			mBLE.close();
			// The flags are cleared before onFinish is called, so those calls skip their timeout
			// branches and the hint and step save are not repeated.
			isTimeout = false;
			if(time !=null)
				time.onFinish();
			isConnectTimeout = false;
			if(timeConnect !=null)
				timeConnect.onFinish();
			step = LockStepUtil.LOCK_STEP_SERVER_FIAL;
			saveLockstep();//保存出错步骤,以供测试
			FileUtil.savaInfoToSD(testContent);
		}
	};
	private BluetoothLeClass.OnDataAvailableListener mOnDataAvailable = new BluetoothLeClass.OnDataAvailableListener() {
		
		/*
		 * 读取BLE终端数据回调
		 */
		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			if (status == 0) {
				LogUtil.i(TAG, "读取BLE终端数据回调");
			}
		}

		/*
		 * BLE终端数据改变通知回调
		 * 单包数据与拼接后的总数据包按各自的命令字分别处理
		 */
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			byte[] data = characteristic.getValue();
			if(data == null || data.length == 0){
				LogUtil.i(TAG, "错误信息！");
				return;
			}
			for(byte b : data){
			}
			LogUtil.i(TAG, "BLE终端数据改变通知回调" + new String(data));
			// Every frame starts with 90 as its header; a second byte gives the frame length minus
			// 2. Frames whose total exceeds one 20-byte notification are gathered first.
			int d1 = data[0];
			boolean isPack = false;//是否为拼接后的总数据包
			
			if (!getting && d1 == 90) {//包头，若数据不完整，要先拼接所有的数据
				if(data.length < 2){
					LogUtil.i(TAG, "错误信息！");
					return;
				}
				int returnCode = data[1] & 0xff;
				LogUtil.i(TAG, returnCode + "," + data.length);
				// Example: a length byte of 30 gives returnLength 32. A first notification of 20
				// bytes sets tabLength 20, and the next 12 bytes bring it to 32, so the pieces are
				// joined in order.
				if(returnCode + 2 > 20){
					returnLength = returnCode + 2;
					getting = true;//是否要拼接总的数据包
					contents = new ArrayList<byte[]>();
					contents.add(data);
					tabLength = data.length;
					return;
				}else
					getting = false;//是否要拼接总的数据包
			}
			else if(getting){//现在在拼接总的数据包
				tabLength += data.length;
				// More bytes than announced drops the partial frame; the next notification must
				// start with a new header.
				if(returnLength < tabLength){
					LogUtil.i(TAG, "数据错误，收到包长度大于总包长度！");
					getting = false;
					return;
				}
				contents.add(data);
				//拼接包长新增，并判断是否已经拼接完毕
				LogUtil.i(TAG, "此包长度 = " + data.length);
				if(returnLength == tabLength){
					byte[]tab = new byte[tabLength];
					int offset = 0;
					for(int i= 0; i < contents.size(); i++){
						byte[]con = contents.get(i);
						System.arraycopy(con, 0, tab, offset, con.length);
						offset += con.length;
					}
					data = tab;
					LogUtil.i(TAG, "最后一包,总长 = " + data.length);
				}
				else{
					return;
				}
				getting = false;//是否要拼接总的数据包
				// isPack marks a frame that was gathered from several notifications; those frames
				// go to the second switch, and single notifications go to the first.
				isPack = true;
			}
			else{//错误
				LogUtil.i(TAG, "错误信息！");
				return;
			}

			// A frame needs at least header, length, command and checksum; databuff is the bytes
			// between the command and the last byte.
			if(data.length < 4){
				LogUtil.i(TAG, "数据错误，包长度不足！");
				return;
			}
			int cmd = data[2];// 命令字
			int chekcCode = data[data.length - 1];//效验码	

			/*利用长度，进行数组拷贝*/
			byte databuff[] = new byte[data.length - 4];
			for (int i = 0; i < databuff.length; i++){
				databuff[i] = data[i + 3];
			}
			int count = 0;
			// The checksum is the sum of every byte except the last, modulo 256, compared as a
			// byte. Example: 90, 1, 4 sums to 95, so the last byte must be 95. Signed bytes can
			// make the sum negative, but the cast to byte still compares the low 8 bits.
			for(int i = 0;i < data.length-1; i++){
				count = (count + data[i]) % 256;
			}
			if((byte)count != chekcCode){
				LogUtil.i(TAG, "效验码不正确！");
				return;
			}
			// Single-notification replies: each one decrypts its payload, acts on it and
			// acknowledges with sendReturn, whose write completion in onCharacteristicWrite sends
			// the next command.
			if(!isPack){
				switch (cmd & 0xff) {
				case 0x04:// 返回连接密钥
					isTimeout = false;
					time.onFinish();
					CppInterface cpp = CppInterface.getInstance();
					// The connection key is decrypted with a key derived from the device address;
					// later payloads are decrypted with this connectId.
					connectId = cpp.PxSelfDecrypt(BLEParams.get12ToMac(mac), databuff);
					LogUtil.i(TAG, "解密后" + connectId.length);
					sendReturn(cmd, gatt);
					break;
				case 0x0C:
					isTimeout = false;
					time.onFinish();
					LogUtil.i(TAG, databuff.length + "解密前"+new String(databuff));
					cpp = CppInterface.getInstance();
					databuff =cpp.PxDesDecrypt(new String(connectId), databuff);
					LogUtil.i(TAG, databuff.length + "解密后"+new String(databuff));
					// The parsed time value is only logged; after the ack completes, the write
					// callback for code 12 decides the next command.
					int systemTime = BLEParams.getSystemTime(databuff);
					LogUtil.i(TAG, "系统对时的返回值" + systemTime);
					sendReturn(cmd, gatt);
					testContent += "," + System.currentTimeMillis();
					break;
				case 0x34:
					isTimeout = false;
					time.onFinish();
					
					cpp = CppInterface.getInstance();
					databuff =cpp.PxDesDecrypt(new String(connectId), databuff);
					LogUtil.i(TAG, databuff.length + "携带Ic卡数据返回解密后"+new String(databuff));
					
					sendReturn(cmd, gatt);
					// The parsed value is not used.
					Integer.parseInt(new String(databuff), 16);
					break;
				case 0x32:
					isTimeout = false;
					time.onFinish();
					cpp = CppInterface.getInstance();
					databuff =cpp.PxDesDecrypt(new String(connectId), databuff);
					LogUtil.i(TAG, databuff.length + "ET卡内保存的心跳数据解密后"+new String(databuff));
					BLEParams.getHeartBeatData(databuff);
					sendReturn(cmd, gatt);
					break;
				case 0xA2:
					isTimeout = false;
					time.onFinish();
					LogUtil.i(TAG, databuff.length + "解密前"+new String(databuff));
					cpp = CppInterface.getInstance();
					databuff =cpp.PxDesDecrypt(new String(connectId), databuff);
					LogUtil.i(TAG, databuff.length + "解密后"+new String(databuff));
					Map<String, String> indexMap = BLEParams.getOpenLock(databuff);
					// indexMap must contain numeric "type" and "time" entries; a parse error is
					// thrown before the ack is sent and is not caught here.
					OprCode = Integer.parseInt(indexMap.get("type"));
					opentime = Integer.parseInt(indexMap.get("time"));
					LogUtil.i(TAG, opentime + "申请开门" + OprCode);
					sendReturn(cmd, gatt);
					try {
						String orgId = lockInfo.getOrgId();
						String lockId = lockInfo.getId();
						String lockgrantId = lockInfo.getLockgrantId();
						Intent intent = new Intent();
						intent.setAction(UPDATEOPEN_ACTION);
						Bundle bundle = new Bundle();
						bundle.putString("lockId", lockId);//设备唯一id
						bundle.putString("lockgrantId", lockgrantId);//设备授权唯一id
						bundle.putInt("OprCode", OprCode);//开门类型
						bundle.putInt("time", opentime);//开门时间，通过广播推送给前台
						bundle.putString("orgId", orgId);
						intent.putExtras(bundle);
						mContext.sendBroadcast(intent);
						if(OprCode == 2){
							opennum ++;
							// On a successful open where the lock's limit time is before the open
							// time and its pay type is 2, ispay is set to '0' in both locklist and
							// lockgroup for this grant.
							if(lockInfo.getLimittime() < opentime && lockInfo.getPaytype() == 2){
								SQLHelper helper = new SQLHelper(mContext, "jalrivik", null, DB_VERSION);
								SQLiteDatabase db = helper.getWritableDatabase();
								db.execSQL("update locklist set ispay = '0' where lockgrantId=? ", new Object[]{lockInfo.getLockgrantId()});//当过期时间小于开门时间时，把ispay字段改为0，修改锁和分组
								db.execSQL("update lockgroup set ispay = '0' where lockgrantId=? ", new Object[]{lockInfo.getLockgrantId()});//当过期时间小于开门时间时，把ispay字段改为0，修改锁和分组
								db.close();
							}
							// The open record is uploaded at once; if the server call fails,
							// AddRecordToHttp stores it in locklognew for the next broadcast.
							AddRecordToHttp(opentime);
						}
						testContent += "," + System.currentTimeMillis() + "," + opennum + ",1";
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 0x30:
					isTimeout = false;
					time.onFinish();
					cpp = CppInterface.getInstance();
					databuff =cpp.PxDesDecrypt(new String(connectId), databuff);
					LogUtil.i(TAG, databuff.length + "解密后"+new String(databuff));
					sendReturn(cmd, gatt);
					// A reply value of 2 means the deletion went through. Each card in cardBeen
					// (loaded when ack 168 or 38 was handled) has its delcard row removed and its
					// queue id saved to delqueueid. The joined ids are then confirmed with the
					// server.
					if(Integer.parseInt(new String(databuff), 16) == 2){
						String deleteUuIds = "";
						for (int i = 0; i < cardBeen.size(); i++) {
							CardBean cardBean = cardBeen.get(i);
							SQLHelper.updateData("delete from delcard where cardId = '" + cardBean.getCard_id() + "' and lockId ='" + lockInfo.getId() + "' and userId ='" + userId + "'",
									mContext);
							SQLHelper.updateData("insert into delqueueid values('" + cardBean.getQueueid() + "','" + userId + "')", mContext);
							// 拼接删除的队列id
							deleteUuIds = StringUtils.isEmpty(deleteUuIds) ? cardBean.getQueueid() : (deleteUuIds + "," + cardBean.getQueueid());
						}
						removeCardConfirm(deleteUuIds);
					}
					break;
				case 0xA8:
					isTimeout = false;
					time.onFinish();
					LogUtil.i(TAG, databuff.length + "解密前"+new String(databuff));
					cpp = CppInterface.getInstance();
					databuff =cpp.PxDesDecrypt(new String(connectId), databuff);
					LogUtil.i(TAG, databuff.length + "解密后"+new String(databuff));
					sendReturn(cmd, gatt);
					Integer.parseInt(new String(databuff), 16);
					break;
				case 0xAB:
					LogUtil.i(TAG, "设备确认回包,命令码 = " + new String(databuff));
					break;
				case 0xAC:
					// Confirmation frames from the device are only logged and send no ack, so they
					// do not start a write-callback step.
					int code = BLEParams.getReturnCode(databuff);
					LogUtil.i(TAG, "设备确认回包,命令码 = " + Integer.toHexString(code));
					break;
				default:
					break;
				}
				return;
			}
			LogUtil.i(TAG, Integer.toHexString(cmd) + "命令码 = " + cmd);
			switch (cmd & 0xff) {
			case 0x02:// 发送手机通用资料,返回设备通用资料
				// sendFrom02 parses the device info and builds the next command into con before
				// the ack is written. When the ack's write completes, the code-2 branch sends that
				// con with sendPackFromOut20.
				sendFrom02(databuff);
				sendReturn(cmd, gatt);
				break;
			case 0x0F:
				isTimeout = false;
				time.onFinish();
				LogUtil.i(TAG, databuff.length + "解密前"+new String(databuff));
				CppInterface cpp = CppInterface.getInstance();
				databuff =cpp.PxDesDecrypt(new String(connectId), databuff);
				LogUtil.i(TAG, databuff.length + "解密后"+new String(databuff));
				Map<String, String>map = BLEParams.getChangePassword(databuff);
				LogUtil.i(TAG, "修改开锁密码的返回值,pwdVersion = " + map.get("pwdVersion"));
				// The reply is compared with the last pending password entry, the one
				// sendChangeLockPSW sent. A match stores the new password, removes all pending
				// rows for the lock, and acks so the chain continues at code 15.
				LockPSWBean bPsw = lockPSW.get(lockPSW.size() - 1);
				if(Integer.parseInt(map.get("pwdVersion")) == bPsw.getVersion())
				{
					SQLiteDatabase db = new SQLHelper(mContext, "jalrivik", null, DB_VERSION).getWritableDatabase();
					db.execSQL("update locklist set password = ? where lockId = ? and userId = ?", new Object[]{bPsw.getNewpassword(), String.valueOf(bPsw.getLockId()), userId});
					db.execSQL("delete from changepassword where lockId = ? and userId = ?", new Object[]{String.valueOf(bPsw.getLockId()), userId});
					db.close();
					LogUtil.i(TAG, "修改密码成功");
					lockPSW.clear();
					sendReturn(cmd, gatt);
				}
				else{
					LogUtil.i(TAG, "修改密码失败");
					mBLE.close();
					Intent intent = new Intent();
					intent.setAction(UPDATEOPEN_ACTION);
					Bundle bundle = new Bundle();
					bundle.putString("msg", "修改密码失败,请重新开门！");
					bundle.putString("times", "");
					intent.putExtras(bundle);
					mContext.sendBroadcast(intent);
				}
				break;
			case 0x0A:
				isTimeout = false;
				time.onFinish();
				LogUtil.i(TAG, databuff.length + "解密前"+new String(databuff));
				cpp = CppInterface.getInstance();
				databuff =cpp.PxDesDecrypt(new String(connectId), databuff);
				LogUtil.i(TAG, databuff.length + "解密后"+new String(databuff));
				Map<String, String> map9 = BLEParams.getChangeLockAuth(databuff);
				LogUtil.i(TAG, "修改设备开锁权限的返回值" + map9.get("timeLock") + "," + map9.get("timeVersion") + "," + map9.get("totalLock"));
				LockTimingBean leLock = lockTiming.get(lockTiming.size()-1);
				// Success needs all three values to match what sendChangeLockAuth sent: the last
				// entry's version, the 96-slot string kept in timeLock, and the total flag kept in
				// state.
				if(Integer.parseInt(map9.get("timeVersion")) == leLock.getVersion() && map9.get("timeLock").equals(timeLock) && Integer.parseInt(map9.get("totalLock")) == state ){
					SQLiteDatabase db = new SQLHelper(mContext, "jalrivik", null, DB_VERSION).getWritableDatabase();
					db.execSQL("delete from changeTiming where lockId = ? and userId = ?", new Object[]{String.valueOf(leLock.getLockId()), userId});
					db.close();
					LogUtil.i(TAG, "修改定时成功");
					lockTiming.clear();
					sendReturn(cmd, gatt);
				}
				else{
					LogUtil.i(TAG, "修改定时失败");
					mBLE.close();
					Intent intent = new Intent();
					intent.setAction(UPDATEOPEN_ACTION);
					Bundle bundle = new Bundle();
					bundle.putString("msg", "修改定时失败,请重新开门！");
					bundle.putString("times", "");
					intent.putExtras(bundle);
					mContext.sendBroadcast(intent);
				}
				break;
			case 0x32:
				isTimeout = false;
				time.onFinish();
				cpp = CppInterface.getInstance();
				databuff =cpp.PxDesDecrypt(new String(connectId), databuff);
				LogUtil.i(TAG, databuff.length + "ET卡内保存的心跳数据解密后"+new String(databuff));
				BLEParams.getHeartBeatData(databuff);
				sendReturn(cmd, gatt);
				break;
			case 0x08:
				isTimeout = false;
				time.onFinish();
				LogUtil.i(TAG, databuff.length + "解密前"+new String(databuff));
				cpp = CppInterface.getInstance();
				databuff =cpp.PxDesDecrypt(new String(connectId), databuff);
				LogUtil.i(TAG, databuff.length + "解密后"+new String(databuff));
				// Device info is parsed and the link closed; no ack is sent, so no later step
				// follows.
				BLEParams.getBLEInfo(databuff);
				mBLE.close();
				break;
			case 0x24:
				isTimeout = false;
				time.onFinish();
				LogUtil.i(TAG, databuff.length + "采集到的mac解密前"+new String(databuff));
				cpp = CppInterface.getInstance();
				databuff =cpp.PxDesDecrypt(new String(connectId), databuff);
				LogUtil.i(TAG, databuff.length + "采集到的mac解密后"+new String(databuff));
				Map<String, String> mapMAC500 = BLEParams.getMac(databuff);
				
				sendReturn(cmd, gatt);
				// The ack is written before Bluetooth is turned off, and the MAC list is uploaded
				// afterwards in either case.
				if(isCloseBT){
					isCloseBT = false;
					mBluetoothAdapter.disable();
				}	
				try {
					AddMacToHttp(mapMAC500);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 0x22:
				isTimeout = false;
				time.onFinish();
				LogUtil.i(TAG, databuff.length + "解密前"+new String(databuff));
				cpp = CppInterface.getInstance();
				databuff =cpp.PxDesDecrypt(new String(connectId), databuff);
				LogUtil.i(TAG, databuff.length + "解密后"+new String(databuff));
				LockBLEInfoBean iBeaconInfo = BLEParams.getIBeaconInfo(databuff);
				LogUtil.i(TAG, "设备返回：修改Ibeacon");
				// The reply is checked against the last pending base-info entry. Its install date
				// is compared with the returned name, status with lat, timedelay with lng, and
				// versiontime with the base version.
				LockInfoBean lBase = lockBaseInfo.get(lockBaseInfo.size() - 1);
				String installDate = lBase.getInstallDate();
				int status = lBase.getStatus();
				int timedelay = lBase.getTimedelay();
				LogUtil.i(TAG, "" + iBeaconInfo.getTimedelay());
				LogUtil.i(TAG, "" + timedelay);
				if(iBeaconInfo.getBaseVersion() == lBase.getVersiontime() && iBeaconInfo.getDevName().equals(installDate) && iBeaconInfo.getLat() == status && iBeaconInfo.getLng() == timedelay){
					SQLiteDatabase db = new SQLHelper(mContext, "jalrivik", null, DB_VERSION).getWritableDatabase();
					db.execSQL("delete from changelock where lockId = ? and userId = ?", new Object[]{lBase.getId(), userId});
					db.close();
					LogUtil.i(TAG, "修改Ibeacon成功");
					lockBaseInfo.clear();
					sendReturn(cmd, gatt);
				}
				else{
					LogUtil.i(TAG, "修改Ibeacon失败");
					mBLE.close();
				}
				break;
			case 0xA6:
				isTimeout = false;
				time.onFinish();
				LogUtil.i(TAG, databuff.length + "设备内ET卡开门记录解密前"+new String(databuff));
				cpp = CppInterface.getInstance();
				databuff =cpp.PxDesDecrypt(new String(connectId), databuff);
				LogUtil.i(TAG, databuff.length + "设备内ET卡开门记录解密后"+new String(databuff));
				// ET records parsed into etid1..5/time1..5/type1..5 entries; the ack is sent
				// before the upload, and code 166's write completion moves on to IC records.
				Map<String, String>etMap = BLEParams.getRecord(databuff);
				sendReturn(cmd, gatt);
				try {
					AddBLERecordToHttp(etMap);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				testContent += "," + System.currentTimeMillis();
				break;
			case 0x26:
				isTimeout = false;
				time.onFinish();
				cpp = CppInterface.getInstance();
				databuff =cpp.PxDesDecrypt(new String(connectId), databuff);
				LogUtil.i(TAG, databuff.length + "设备内IC卡开门记录解密后"+new String(databuff));
				Map<String, String>iCMap = BLEParams.getICRecord(databuff);
				sendReturn(cmd, gatt);
				try {
					AddBLEICRecordToHttp(iCMap);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				testContent += "," + System.currentTimeMillis();
				break;
			default:
				break;
			}
		}
		
		/*
		 * 写入BLE终端数据回调
		 */
		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			try {
				LogUtil.i(TAG,new String(characteristic.getValue()));
				// Each write completion is matched against the ack frame for a command code; the
				// ack that just went out decides the next command. Any other completed write is
				// treated as a slice of con.
				if(new String(characteristic.getValue()).equals(new String(BLEParams.sendReturnCode(2)))){
						// With a valid device timestamp, the command built in sendFrom02 is sent.
						// Otherwise sendFrom02 returned before building one, and the phone's time
						// is sent to the device instead.
						if (!DateUtil.isTimestampInvalid(mContext,version)) {
							sendPackFromOut20(gatt);
							testContent += ",";
						}else{
							sendSystemTime(gatt);
						}
				}
				else if(new String(characteristic.getValue()).equals(new String(BLEParams.sendReturnCode(4)))){
					// connectId is expected to be hex text; it is parsed here only for the log,
					// and a parse error is swallowed by the catch below.
					LogUtil.i(TAG,Integer.parseInt(new String(connectId), 16)+",4");
					if(!DateUtil.isTimestampInvalid(mContext,version)){
						sendOpenLick();
						sendPackFromOut20(gatt);
					}else{
						sendSystemTime(gatt);
					}
				}
				else if(new String(characteristic.getValue()).equals(new String(BLEParams.sendReturnCode(6)))){
						LogUtil.i(TAG,"回包修改设备基本资料");
						sendOpenLick();
						sendPackFromOut20(gatt);	
				}
				else if(new String(characteristic.getValue()).equals(new String(BLEParams.sendReturnCode(8)))){
					// 不做处理
				}
				else if(new String(characteristic.getValue()).equals(new String(BLEParams.sendReturnCode(10)))){
					LogUtil.i(TAG,"回包修改设备开锁权限(定时)");
					// After a timing change is acknowledged, a base-info change is tried next, and
					// the open command is built only if none is sent.
					if(!sendChangeLockInfo()){
						sendOpenLick();
					}
					sendPackFromOut20(gatt);
				}
				else if(new String(characteristic.getValue()).equals(new String(BLEParams.sendReturnCode(12)))){
					// After the time-sync ack: with no pending changes or no device info yet, the
					// open command goes out directly; otherwise the change chain runs first.
					if((lockPSW.size() <= 0 && lockTiming.size() <= 0 && lockBaseInfo.size() <= 0) || version == null){
						sendOpenLick();
						sendPackFromOut20(gatt);	
						return;
					}
					else{
						sendFrom02();
					}
					sendPackFromOut20(gatt);
				}
				else if(new String(characteristic.getValue()).equals(new String(BLEParams.sendReturnCode(15)))){
					LogUtil.i(TAG,"回包修改开锁密码");
					// After the password change, the order continues with timing, then base info,
					// then open, each builder filling con only when it has something to send.
					if(!sendChangeLockAuth()){
						if(!sendChangeLockInfo()){
							sendOpenLick();
						}						
					}	
					sendPackFromOut20(gatt);
				}
				else if(new String(characteristic.getValue()).equals(new String(BLEParams.sendReturnCode(162)))){//发送获取设备内开门记录
					// After the open reply's ack, the attempt ends here unless the firmware passes
					// BLEUtil.isDevVersion against 6 and the open succeeded. The saved step is
					// success or failure depending on OprCode.
					if(!BLEUtil.isDevVersion(version.getDevVersion(), 6) || OprCode != 2){
						mBLE.close();
						if(OprCode == 2){
							step = LockStepUtil.LOCK_STEP_LOCK_OPEN_SUCCESS;
						}else{
							step = LockStepUtil.LOCK_STEP_LOCK_OPEN_FIAL;
						}
						saveLockstep();//保存出错步骤,以供测试
						testContent += ",,,," + System.currentTimeMillis();
						FileUtil.savaInfoToSD(testContent);
						return;
					}
						// Online, the device's stored records are requested for upload. Offline,
						// this open is written to the device as a log entry with the ET id and
						// time, and the step is saved.
						if(NetWorkHelper.isNetworkAvailable(mContext)){
							sendGetRecord(gatt);
						}else{
							Locklog log = new Locklog(lockInfo.getLockgrantId(), lockInfo.getId(), opentime, "", "", Etid, recordType, "",version.getDevVersion());
							sendOpenLockLog(log);
							sendPackFromOut20(gatt);
							if(OprCode == 2){
								step = LockStepUtil.LOCK_STEP_LOCK_OPEN_SUCCESS;
							}else{
								step = LockStepUtil.LOCK_STEP_LOCK_OPEN_FIAL;
							}
							saveLockstep();//保存出错步骤,以供测试
						}
				}
				else if(new String(characteristic.getValue()).equals(new String(BLEParams.sendReturnCode(168)))){//发送删除IC卡
					// Firmware passing the version-10 check gets pending IC card deletions, if
					// any, before the heartbeat query; older firmware just disconnects.
					if(BLEUtil.isDevVersion(version.getDevVersion(),10)){
						String sql = "select * from delcard where userId = '" + userId + "' and lockId = '" + lockInfo.getId() + "'";
						cardBeen = SQLHelper.getDelIcCard(sql,mContext);
						if (cardBeen.size() != 0) {
							sendDelICCard(cardBeen);
							sendPackFromOut20(gatt);
						} else {
							sendGetHeartBeatData(gatt);
						}
					}else{
						mBLE.close();
					}
					
				}
				else if(new String(characteristic.getValue()).equals(new String(BLEParams.sendReturnCode(166)))){//发送获取设备内ic卡开门记录
					// After ET records, IC records are read only when the firmware passes the
					// version-8 check; otherwise the attempt ends with
					// LOCK_STEP_PHONE_OPEN_LOG_SUCCESS.
					if(BLEUtil.isDevVersion(version.getDevVersion(), 8)){
						sendGetICRecord(gatt);
					}else{
						mBLE.close();
						if(isCloseBT){
							isCloseBT = false;
							mBluetoothAdapter.disable();
						}
						step = LockStepUtil.LOCK_STEP_PHONE_OPEN_LOG_SUCCESS;
						saveLockstep();//保存出错步骤,以供测试
						testContent += System.currentTimeMillis() + ",,," + System.currentTimeMillis();
						FileUtil.savaInfoToSD(testContent);
					}
				}
				else if(new String(characteristic.getValue()).equals(new String(BLEParams.sendReturnCode(34)))){//发送修改Ibeacon
					LogUtil.i(TAG,"回包修改Ibeacon");
					sendOpenLick();
					sendPackFromOut20(gatt);
				}
				else if(new String(characteristic.getValue()).equals(new String(BLEParams.sendReturnCode(36)))){
					mBLE.close();
				}
				else if(new String(characteristic.getValue()).equals(new String(BLEParams.sendReturnCode(38)))){//IC卡开门记录的回包
					// IC records are done, so the step is recorded before the card-delete or
					// heartbeat step.
					step = LockStepUtil.LOCK_STEP_EC_OPEN_LOG_SUCCESS;
					saveLockstep();//保存出错步骤,以供测试
					if(BLEUtil.isDevVersion(version.getDevVersion(),10)){
						String sql = "select * from delcard where userId = '" + userId + "' and lockId = '" + lockInfo.getId() + "'";
						cardBeen = SQLHelper.getDelIcCard(sql,mContext);
						if(cardBeen.size() != 0 ){
							sendDelICCard(cardBeen);
							sendPackFromOut20(gatt);
						}
						else{
							sendGetHeartBeatData(gatt);
						}
					}else{
						mBLE.close();
						testContent += "," + System.currentTimeMillis() + ",," + System.currentTimeMillis();
						FileUtil.savaInfoToSD(testContent);
					}
				}
				else if(new String(characteristic.getValue()).equals(new String(BLEParams.sendReturnCode(48)))){//查询设备中的et卡心跳数据
					sendGetHeartBeatData(gatt);
				}
				else if(new String(characteristic.getValue()).equals(new String(BLEParams.sendReturnCode(50)))){
					mBLE.close();//不要再调用心跳的回包
					testContent += ",," + System.currentTimeMillis();
					FileUtil.savaInfoToSD(testContent);
				}
				else if(new String(characteristic.getValue()).equals(new String(BLEParams.sendReturnCode(52)))){
					mBLE.close();
				}
				else{
					// Sends the next slice of con. Example: a 45-byte frame sends bytes 0–19
					// first, then 20–39 here, then 40–44, and the next completion finds 0
					// remaining and resets both counters to -1.
					int num = sendLength - sendtabLength;
					// Single-write commands set both counters to -1, so their own completion gives
					// 0 here and only logs.
					if(num > 0){
						byte[]tab = null;
						if(num > 20){
							tab = new byte[20];
							for(int i=0;i < 20;i++){
								tab[i] = con[sendtabLength + i];
							}
							sendtabLength += 20;
						}
						else{
							tab = new byte[num];
							for(int i=0;i < num;i++){
								tab[i] = con[sendtabLength + i];
							}
							sendtabLength += num;
						}
						BluetoothGattService mySer = gatt.getService(UUID.fromString(HEART_SERVER));
						BluetoothGattCharacteristic cha = mySer.getCharacteristic(UUID.fromString(WRITE_CHAR));
						cha.setValue(tab);
						mBLE.writeCharacteristic(cha);
					}
					else{
						sendLength = -1;
						sendtabLength = -1;
						LogUtil.i(TAG,"所有包已发完！");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/*
		 * 监听每个Descriptor的写入
		 */
		@Override
		public void onDescriptorWrite(BluetoothGatt gatt,
				BluetoothGattDescriptor descriptor) {
			isTimeout = false;
			time.onFinish();
			// Notifications are now enabled, so the connection key is requested with argument 1;
			// both branches send the same request.
			if(lockBaseInfo.size() > 0 || lockPSW.size() > 0 || lockTiming.size() > 0){
				sendGetConnectId(1,gatt);
			}
			else{
				sendGetConnectId(1,gatt);
			}
			
		}
	};
	/**
	 * 发送获取连接密钥的指令
	 */
	public void sendGetConnectId(int i,BluetoothGatt gatt){
		// The key request goes out in one write, not sliced, and the 3 s timer covers the device's
		// 0x04 reply.
		con = BLEParams.sendBLEMAC(mac, i);
		BluetoothGattService mySer = gatt.getService(UUID.fromString(HEART_SERVER));
		BluetoothGattCharacteristic cha = mySer.getCharacteristic(UUID.fromString(WRITE_CHAR));
		cha.setValue(con);
		mBLE.writeCharacteristic(cha);
		time.start();
		isTimeout = true;
	}
	public void sendFrom02(byte[]databuff){
		// Decrypts the 0x02 payload with the address-derived key, stores the device info and its
		// connection key, and stops the timer. It then builds the first pending command in the
		// order password, timing, base info, open.
		CppInterface cpp = CppInterface.getInstance();
		LogUtil.i(TAG,"解密前"+databuff.length + "," + new String(databuff));
		databuff =cpp.PxSelfDecrypt(BLEParams.get12ToMac(mac), databuff);
		LogUtil.i(TAG,"解密后"+databuff.length + "," +new String(databuff));
		version = BLEParams.getBLEVersion(databuff);
		connectId = version.getConnectID().getBytes();//密钥
		testContent += "," + version.getDevVersion();
		isTimeout = false;
		time.onFinish();
		// With an invalid timestamp no command is built; the code-2 ack completion sends the phone
		// time instead, and the chain resumes at code 12.
		if(DateUtil.isTimestampInvalid(mContext,version)){
			return;
		}
		if(!sendChangeLockPSW()){
			if(!sendChangeLockAuth()){
				if(!sendChangeLockInfo()){
					sendOpenLick();
				}
			}
		}
	}
	/**
	 * Same priority chain without parsing, used after the time-sync reply when device info is
	 * already known.
	 */
	public void sendFrom02(){
		if(!sendChangeLockPSW()){
			if(!sendChangeLockAuth()){
				if(!sendChangeLockInfo()){
					sendOpenLick();
				}
			}
		}
	}
	/**
	 * 修改终端密码，当存在需修改的终端密码时生成修改指令并返回true，否则返回false
	 * @return
	 */
	public boolean sendChangeLockPSW(){
		// Drops pending entries the device already has (version not above its pwdVersion) and
		// deletes their rows; i-- keeps the index on the next entry after a removal. Example:
		// versions [3, 5] against device 4 leaves [5].
		for(int i=0;i<lockPSW.size();i++){
			SQLiteDatabase db = new SQLHelper(mContext, "jalrivik", null, DB_VERSION).getWritableDatabase();
			LogUtil.i(TAG,lockPSW.get(i).getVersion() + "," + version.getPwdVersion());
			if(lockPSW.get(i).getVersion() <= version.getPwdVersion())
			{
				db.execSQL("delete from changepassword where lockId = ? and userId = ?", new Object[]{String.valueOf(lockPSW.get(i).getLockId()), userId});
				lockPSW.remove(i);
				i--;
			}
			db.close();
		}
		
		LogUtil.i(TAG,"lockPSW.size = " + lockPSW.size());
		if(lockPSW.size() > 0){
			// Only the last remaining entry is sent; its version goes as hex, e.g. 26 becomes
			// "1a". The 0x0F reply is checked against this same entry.
			LockPSWBean bPsw = lockPSW.get(lockPSW.size() - 1);
			Map<String, String>map = new HashMap<String, String>();
			map.put("ConnectID", new String(connectId));
			map.put("NewPwd", bPsw.getNewpassword());
			map.put("OldPwd", bPsw.getOldpassword());
			map.put("PwdVersion", Integer.toHexString(bPsw.getVersion()));
			con = BLEParams.sendChangeLockPSW(map);
			LogUtil.i(TAG,"发送修改密码资料 = " + new String(con));
			time.start();
			isTimeout = true;
			step = LockStepUtil.LOCK_STEP_CHANGE_PWD_OVERTIME;//发送修改密码时超时
			return true;
		}
		return false;
	}
	/*
	 * 修改终端权限定时，当存在需修改的终端权限定时时生成修改指令并返回true，否则返回false
	 */
	public boolean sendChangeLockAuth(){
		boolean isChange = false;
		for(int i=0;i<lockTiming.size();i++){
			// A change is sent only if some pending entry is newer than the device's timeVersion;
			// older entries are not deleted here.
			if(lockTiming.get(i).getVersion() > version.getTimeVersion()){
				isChange = true;
			}
		}
		if(isChange){
			// One day in 96 fifteen-minute slots; a slot index is hour*4 + minute/15, so 08:30 is
			// 34 and 18:00 is 72.
			int leng = 96;
			Map<String, Integer>mapTime = null;
			ArrayList<Map<String, Integer>>listTime = new ArrayList<Map<String,Integer>>();
			state = 1;
			for(int i=0;i<lockTiming.size();i++){
				if(lockTiming.get(i).getState() == 1){
					state = 0;
				}
				// Entries with valid not 0, or with an empty begin time, add no range but can
				// still set state to 0 above.
				if(lockTiming.get(i).getValid() != 0){
					continue;
				}
				String begin = lockTiming.get(i).getBeginTime();
				String end = lockTiming.get(i).getEndTime();
				if(!StringUtils.isNotEmpty(begin)){
					continue;
				}
				String[] beginTime = begin.split(":");
				String[] endTime = end.split(":");
				int beh = Integer.parseInt(beginTime[0]);
				int mih = Integer.parseInt(beginTime[1]);
				int beforM = beh * 4 + mih / 15;
				
				int behe = Integer.parseInt(endTime[0]);
				int mihe = Integer.parseInt(endTime[1]);
				int afterM = behe * 4 + mihe / 15;

				mapTime= new HashMap<String, Integer>();
				mapTime.put("bk", beforM);
				mapTime.put("ek", afterM);
				listTime.add(mapTime);
			}
			timeLock = "";
			if(listTime.size() > 0){
				for(int i = 0; i < leng; i++){
					boolean tabM = false;
					for(int k = 0; k < listTime.size(); k++){
						int bk = listTime.get(k).get("bk");
						int ek = listTime.get(k).get("ek");
						// A slot inside any range is '0', otherwise '1'. A range with end after
						// begin covers begin up to end-1. Otherwise it wraps: 22:00–06:00 (88, 24)
						// covers slots 88–95 and 0–23, and equal begin and end covers every slot.
						if(ek > bk ? (i >= bk && i < ek) : ((i >= bk && i <= leng - 1) || (i >= 0 && i < ek))){
							tabM = true;
						}
					}
					if(tabM){
						timeLock += "0";
					}else{
						timeLock += "1";
					}
				}
				
			}
			else{
				// Without any usable range all 96 slots are '1'.
				for(int i=0;i<leng;i++){
					timeLock += "1";
				}
			}
			LockTimingBean leLock = lockTiming.get(lockTiming.size() - 1);
			Map<String, String>map = new HashMap<String, String>();
			map.put("ConnectID", new String(connectId));
			map.put("TimeLock", timeLock);
			map.put("TotalLock", String.valueOf(state));
			map.put("TimeVersion", Integer.toHexString(leLock.getVersion()));
			con = BLEParams.sendChangeLockAuth(map);
			LogUtil.i(TAG,"发送修改定时信息 = " + new String(con));
			time.start();
			isTimeout = true;
			step = LockStepUtil.LOCK_STEP_CHANGE_TIMIMG_OVERTIME;//发送修改定时时超时
			return true;
		}
		return false;
	}
	public boolean sendChangeLockInfo(){
		// Base-info changes are sent only to firmware that passes the version-6 check; for others
		// the caller moves on to the open command.
		if(!BLEUtil.isDevVersion(version.getDevVersion(), 6)){
			return false;
		}
		LogUtil.i(TAG,"lockBaseInfo.size() = " + lockBaseInfo.size());
		for(int i=0;i<lockBaseInfo.size();i++){
			SQLiteDatabase db = new SQLHelper(mContext, "jalrivik", null, DB_VERSION).getWritableDatabase();
			// Entries whose versiontime the device already has are removed from the list and the
			// database, as in sendChangeLockPSW.
			if(lockBaseInfo.get(i).getVersiontime() <= version.getBaseVersion()){
				db.execSQL("delete from changelock where lockId = ? and userId = ?", new Object[]{lockBaseInfo.get(i).getId(), userId});
				lockBaseInfo.remove(i);
				i--;
			}
			db.close();
		}
		LogUtil.i(TAG,"lockBaseInfo.size() = " + lockBaseInfo.size());
		if(lockBaseInfo.size() > 0){
			LockInfoBean lBase = lockBaseInfo.get(lockBaseInfo.size() - 1);
			int major = lBase.getStatus();
			// An entry with status or timedelay of 0 is not sent, and false lets the caller send
			// the open command instead.
			if(major == 0 || lBase.getTimedelay() == 0){
				return false;
			}
			Map<String, String>map = new HashMap<String, String>();
			map.put("ConnectID", new String(connectId));
			map.put("BaseVersion", Integer.toHexString(lBase.getVersiontime()));
			map.put("UUID", lBase.getInstallDate());
			map.put("Major", Integer.toHexString(major));
			map.put("Minor",Integer.toHexString(lBase.getTimedelay()));
			con = BLEParams.sendIBeacon(map);
			LogUtil.i(TAG,"发送设置ibeacom = " + new String(con));
			time.start();
			isTimeout = true;
			step = LockStepUtil.LOCK_STEP_CHANGE_IBEACON_OVERTIME;//发送设置ibeacon时超时
			return true;
		}
		return false;
	}
	public void sendOpenLick(){
		Map<String, String>map = new HashMap<String, String>();
		map.put("ConnectID", new String(connectId));
		map.put("Password", lockInfo.getPassword());
		// The hold time sent is the lock's timedelay plus the user's, in hex; e.g. 5 + 3 gives
		// "8".
		map.put("Timedelay", Integer.toHexString(lockInfo.getTimedelay() + lockInfo.getUsertimedelay()));
		map.put("Type", Integer.toHexString(1));
		con = BLEParams.sendUnlocking(map);
		LogUtil.i(TAG,sendLength + "发送开门指令 = " + new String(con));
		time.start();
		isTimeout = true;
		step = LockStepUtil.LOCK_STEP_LOCK_OPEN_OVERTIME;//发送开锁指令时超时
	}
	/**
	 * Builds the delete frame into con only; the caller sends it with sendPackFromOut20 and the
	 * 0x30 reply handles the result.
	 */
	public void sendDelICCard(ArrayList<CardBean> cardBeen){
		con = BLEParams.sendDelICCard(cardBeen,new String(connectId));
		LogUtil.i(TAG,"发送删除et卡对应的ec卡的ic卡 = " + new String(con));
		time.start();
		isTimeout = true;
	}
	public  void sendGetHeartBeatData(BluetoothGatt gatt){//发送查询ET卡内保存的心跳数据
		con = BLEParams.sendGetHeartBeatData(connectId);
		// Resetting the slice counters makes this single write's completion find nothing left to
		// send.
		sendLength = -1;
		sendtabLength = -1;
		LogUtil.i(TAG,sendLength + "发送查询ET卡内保存的心跳数据 = " + new String(con));
		BluetoothGattService mySer = gatt.getService(UUID.fromString(HEART_SERVER));
		BluetoothGattCharacteristic cha = mySer.getCharacteristic(UUID.fromString(WRITE_CHAR));
		cha.setValue(con);
		mBLE.writeCharacteristic(cha);
		time.start();
		isTimeout = true;
	}
	/**
	 * Builds an add-card frame into con and starts the timer; sending is left to the caller.
	 */
	public void sendAddICCard(ArrayList<CardBean> cardBeen){
		con = BLEParams.sendAddICCard(cardBeen,new String(connectId));
		LogUtil.i(TAG,"发送携带添加et卡对应的ec卡的ic卡 = " + new String(con));
		time.start();
		isTimeout = true;
	}
	
	/**
	 * Single-write request for stored open records; a timeout is saved as
	 * LOCK_STEP_PHONE_OPEN_LOG_OVERTIME, and the reply is handled as 0xA6.
	 */
	public void sendGetRecord(BluetoothGatt gatt){//发送查询设备内开门记录
		con = BLEParams.sendGetRecord(connectId);
		sendLength = -1;
		sendtabLength = -1;
		LogUtil.i(TAG,sendLength + "发送查询设备内开门记录 = " + new String(con));
		BluetoothGattService mySer = gatt.getService(UUID.fromString(HEART_SERVER));
		BluetoothGattCharacteristic cha = mySer.getCharacteristic(UUID.fromString(WRITE_CHAR));
		cha.setValue(con);
		mBLE.writeCharacteristic(cha);
		time.start();
		isTimeout = true;
		step = LockStepUtil.LOCK_STEP_PHONE_OPEN_LOG_OVERTIME;//发送获取设备内开门记录时超时
	}
	/**
	 * Builds the offline open-log frame (ET id, time in hex, record type) into con; the code-162
	 * branch sends it right after.
	 */
	public void sendOpenLockLog(Locklog locklog){
		Map<String, String> map = new HashMap<String, String>();
		map.put("ConnectID", new String(connectId));
		map.put("ETID", locklog.getEtid());
		map.put("Time", Integer.toHexString(locklog.getInstalltime()));
		map.put("Type", locklog.getRecordType());
		con = BLEParams.sendOpenLockLog(map);
		LogUtil.i(TAG,"发送开门记录 = " + new String(con));
		time.start();
		isTimeout = true;
	}
	public void sendGetICRecord(BluetoothGatt gatt){//发送获取IC卡的出入记录
		con = BLEParams.sendGetICRecord(connectId);
		sendLength = -1;
		sendtabLength = -1;
		LogUtil.i(TAG,sendLength + "发送获取IC卡的出入记录 = " + new String(con));
		BluetoothGattService mySer = gatt.getService(UUID.fromString(HEART_SERVER));
		BluetoothGattCharacteristic cha = mySer.getCharacteristic(UUID.fromString(WRITE_CHAR));
		cha.setValue(con);
		mBLE.writeCharacteristic(cha);
		time.start();
		isTimeout = true;
		step = LockStepUtil.LOCK_STEP_EC_OPEN_LOG_OVERTIME;//发送获取IC卡的出入记录时超时
	}
	/**
	 * 发送手机当前系统时间
	 */
	public void sendSystemTime(BluetoothGatt gatt){//发送系统时间
		// The local time shadows the timer field, so the timer is reached through this.time below.
		int time = (int) (System.currentTimeMillis()/1000);
		Map<String, String>map = new HashMap<String, String>();
		map.put("ConnectID", new String(connectId));
		map.put("SystemTime", Integer.toHexString(time));
		con = BLEParams.sendSetBLETime(map);
		LogUtil.i(TAG,"系统对时消息 = " + new String(con));
		
		sendPackFromOut20(gatt);
		this.time.start();
		isTimeout = true;
		step = LockStepUtil.LOCK_STEP_CHANGE_TIME_OVERTIME;//发送系统修改时超时
	}
	public void sendGetLockInfo(BluetoothGatt gatt){//发送获取设备基本资料
		con = BLEParams.sendGetBLEInfo(connectId);
		sendLength = -1;
		sendtabLength = -1;
		LogUtil.i(TAG,sendLength + "发送获取设备基本资料 = " + new String(con));
		BluetoothGattService mySer = gatt.getService(UUID.fromString(HEART_SERVER));
		BluetoothGattCharacteristic cha = mySer.getCharacteristic(UUID.fromString(WRITE_CHAR));
		cha.setValue(con);
		mBLE.writeCharacteristic(cha);
		time.start();
		isTimeout = true;
	}
	/**
	 * The ack is built in a local array, so con and the slice counters of a send in progress are
	 * not changed.
	 */
	public void sendReturn(int code,BluetoothGatt gatt){//发送确认收到数据的命令吗
		try {
			byte[]con = BLEParams.sendReturnCode(code);
			LogUtil.i(TAG,"发送确认收到数据的命令吗 = " + new String(con));
			BluetoothGattService mySer = gatt.getService(UUID.fromString(HEART_SERVER));
			BluetoothGattCharacteristic cha = mySer.getCharacteristic(UUID.fromString(WRITE_CHAR));
			cha.setValue(con);
			mBLE.writeCharacteristic(cha);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Starts a sliced send: the first 20 bytes go now, and the counters let each write completion
	 * send the next slice from byte 20 on.
	 */
	public void sendPackFromOut20(BluetoothGatt gatt){
		sendLength = con.length;
		sendtabLength = 20;
		byte[]tab = new byte[20];
		for (int i = 0; i < tab.length; i++) {
			tab[i] = con[i];
		}
		BluetoothGattService mySer = gatt.getService(UUID.fromString(HEART_SERVER));
		BluetoothGattCharacteristic cha = mySer.getCharacteristic(UUID.fromString(WRITE_CHAR));
		cha.setValue(tab);
		mBLE.writeCharacteristic(cha);
	}
	/**
	 * Countdown used for both timeouts; only onFinish acts. The isTimeout and isConnectTimeout
	 * flags decide which branch runs, so a cleared flag makes an expiry harmless.
	 */
	class TimeCount extends CountDownTimer{
		
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// A communication timeout closes the link, shows the 1014 hint, and saves the step set
			// before the last command, plus the trace.
			if(isTimeout){
				System.out.println("*************timeout**************");
				mBLE.close();
				BLEUtil.openHint("手机蓝牙连接不稳，请重试。(1014)", mContext);
				isTimeout = false;
				time.onFinish();
				saveLockstep();//保存出错步骤,以供测试
				FileUtil.savaInfoToSD(testContent);
			}
			// A connection timeout handles the same way but saves whatever step was current when
			// connect was issued.
			if(isConnectTimeout){
				System.out.println("*************连接超时**************");
				mBLE.close();
				BLEUtil.openHint("手机蓝牙连接不稳，请重试。(1014)", mContext);
				isConnectTimeout = false;
				timeConnect.onFinish();
				saveLockstep();//保存出错步骤,以供测试
				FileUtil.savaInfoToSD(testContent);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
		
	}
	
	/**
	 * Uploads this open as a one-item record array. On status 200 it may ask the server to remove
	 * card queues for the lock; on any other status the record goes into locklognew for
	 * AddNewRecordToHttp to retry.
	 */
	public void AddRecordToHttp(final int installtime) throws JSONException{
		final String lockId = lockInfo.getId();
		final String lockgrantId = lockInfo.getLockgrantId();
		final String devversion = version.getDevVersion();
		String imei = SystemUtil.getImei(mContext);
		String mac  = NetWorkHelper.getLocalMacAddressFromWifiInfo(mContext);
		String _mac  = mBluetoothAdapter.getAddress();//蓝牙地址
		JSONArray array = new JSONArray();
		JSONObject object = new JSONObject();
		object.put("installtime", installtime);
		object.put("lockId", lockId);
		object.put("lockgrantId", lockgrantId);
		object.put("Etid", Etid);
		object.put("devversion", devversion);
		object.put("recordType", recordType);//记录来源
		object.put("imei", imei);
		object.put("mac", mac);
		object.put("btmac", _mac);
		array.put(object);
		
		Map<String, String>map = new HashMap<String, String>();
		map.put("record", array.toString());
		RequestUtil.sendRequest(mContext, map, new ParserBase(), "/elockrecord/insertELockRecordNew.do", new CallBackListener() {
			@Override
			public void onCallBack(String s, ResponseBase rb) {
				if (rb.statusCode == 200) {
					// The queue query runs only when SQLHelper.checkColumnExist returns false for
					// this user's and lock's delcard query.
					if(!SQLHelper.checkColumnExist("select * from delcard where userId = '" + userId + "' and lockId = '" + lockId + "'", mContext)){
						queryRemoveQueueByLockIds(lockId);
					}
				} else {
					SQLiteDatabase db = new SQLHelper(mContext, "jalrivik", null, DB_VERSION).getWritableDatabase();
					db.execSQL("insert into locklognew values(?,?,?,?,?,'',?,?,?,?)",
							new Object[]{lockgrantId, Etid, recordType, lockId, String.valueOf(installtime), devversion, imei, mac, userId});
					db.close();
				}
			}
		});
	}
	public void AddBLERecordToHttp(Map<String, String>map) throws JSONException{
		String lockId = lockInfo.getId();
		String devversion = version.getDevVersion();
		ArrayList<Locklog>lockLogList = new ArrayList<Locklog>();
		// Reads up to five slots and stops at the first with an ET id of 0 or less; e.g. ids 7, 9,
		// 0 give two records.
		for(int i=0;i<5;i++){
			String e = "etid" + (i + 1);
			String t = "time" + (i + 1);
			String ty = "type" + (i + 1);
			if(Long.parseLong(map.get(e)) > 0){
				Locklog log = new Locklog("", lockId, Integer.parseInt(map.get(t)), "", "", map.get(e), map.get(ty), "",devversion);
				lockLogList.add(log);
			}
			else{
				break;
			}
		}
		if(lockLogList.size() > 0){
			// The slot count is kept for saveLockstep.
			locklog = lockLogList.size();
			final ArrayList<Locklog>locklogs = lockLogList;
			JSONArray array = new JSONArray();
			for(int i=0;i<lockLogList.size();i++){
				Locklog bean = lockLogList.get(i);
				JSONObject o = new JSONObject();
	    		o.put("installtime", bean.getInstalltime());
	    		o.put("lockId", bean.getLockId());
	    		o.put("lockgrantId", bean.getLockgrantId());
	    		o.put("Etid", bean.getEtid());
	    		o.put("usermemo", bean.getUsermemo());
	    		o.put("devversion", bean.getDevversion());
	    		o.put("recordType", bean.getRecordType());
	    		o.put("imei", bean.getImei());
	    		o.put("mac", bean.getMac());
				array.put(o);
			}
			
			Map<String, String>registMap = new HashMap<String, String>();
			registMap.put("record", array.toString());
			RequestUtil.sendRequest(mContext, registMap, new ParserBase(), "/elockrecord/insertELockRecordNew.do", new CallBackListener() {
				@Override
				public void onCallBack(String s, ResponseBase rb) {
					// A failed upload keeps every parsed record in locklognew, so the next
					// broadcast's AddNewRecordToHttp retries them.
					if (rb.statusCode != 200) {
						SQLiteDatabase db = new SQLHelper(mContext, "jalrivik", null, DB_VERSION).getWritableDatabase();
						for(int i=0;i<locklogs.size();i++){
							Locklog bean = locklogs.get(i);
							db.execSQL("insert into locklognew values(?,?,?,?,?,'',?,?,?,?)",
									new Object[]{bean.getLockgrantId(), bean.getEtid(), bean.getRecordType(), bean.getLockId(), String.valueOf(bean.getInstalltime()),
											bean.getDevversion(), bean.getImei(), bean.getMac(), userId});
						}
						db.close();
					}
				}
			});
		}
	}
	/**
	 * Uploads every row of locklognew in one signed multipart request; rows are deleted one by one
	 * on a 200 reply.
	 */
	public void AddNewRecordToHttp() throws JSONException{
		ArrayList<Locklog> lockLogNew = SQLHelper.getLockLogNew("select * from locklognew",mContext);
		if(lockLogNew.size() > 0){
			JSONArray array = new JSONArray();
			String ids = "";
			for(int i=0;i<lockLogNew.size();i++){
				Locklog bean = lockLogNew.get(i);
				JSONObject o = new JSONObject();
				o.put("installtime", bean.getInstalltime());
				o.put("lockId", bean.getLockId());
				o.put("lockgrantId", bean.getLockgrantId());
				o.put("Etid", bean.getEtid());
				o.put("usermemo", bean.getUsermemo());
				o.put("devversion", bean.getDevversion());
				o.put("recordType", bean.getRecordType());
				o.put("imei", bean.getImei());
				o.put("mac", bean.getMac());
				array.put(o);
				
				// Lock ids for queue removal are gathered per record, so a lock with several
				// records appears several times in the list.
				if(!SQLHelper.checkColumnExist("select * from delcard where userId = '" + userId + "' and lockId = '" + bean.getLockId() + "'", mContext)){
					if (StringUtils.isEmpty(ids)) {
						ids = bean.getLockId();
					} else {
						ids = ids + "," + bean.getLockId();
					}
				}
			}
			
			final ArrayList<Locklog> locklogs = lockLogNew;
			Map<String, String>map = new HashMap<String, String>();
			map.put("record", array.toString());
			SignatureUtil su = new SignatureUtil(map,HttpUtil.token);
			String str = su.doSignature();
			map.put("sign", str);
			String path = HttpUtil.url +  "/elockrecord/insertELockRecordNew.do";
			LogUtil.i(TAG, path);
			final String lockIds = ids;
			MultipartRequest multipartRequest = new MultipartRequest(path,new Response.ErrorListener(){

				@Override
				public void onErrorResponse(VolleyError arg0) {
					LogUtil.i(TAG, "上传连接失败："+arg0);
				}
				
			},new Response.Listener<String>(){

				@Override
				public void onResponse(String arg0) {
					LogUtil.i(TAG, arg0);
					try {
						JSONObject object = new JSONObject(arg0);
						if(object.getInt("statusCode") == 200){
							SQLiteDatabase db = new SQLHelper(mContext, "jalrivik", null, DB_VERSION).getWritableDatabase();
							for(Locklog bean : locklogs){
								// Rows are matched by install time and grant id from the uploaded
								// list, so rows added while the request was running are kept.
								db.execSQL("delete from locklognew where installtime = ? and lockgrantId = ?",
										new Object[]{String.valueOf(bean.getInstalltime()), bean.getLockgrantId()});
							}
							db.close();
							if (!StringUtils.isEmpty(lockIds)) {
								queryRemoveQueueByLockIds(lockIds);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			},map);
			// 15 s timeout, one retry, backoff multiplier 1.0; the tag lets RequestManager track
			// the request by path.
			multipartRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
			RequestManager.addRequest(multipartRequest, "/elockrecord/insertELockRecordNew.do");
		}
	}
	/**
	 * Collects up to ten addresses reported by the device and uploads them as comma-separated
	 * parallel lists.
	 */
	public void AddMacToHttp(Map<String, String>map) throws JSONException{
		String lockId = lockInfo.getId();
		final ArrayList<LockMacBean>lockMacS = new ArrayList<LockMacBean>();
		LockMacBean macBean = null;
		String time1 = map.get("time1");
		String time2 = map.get("time2");
		for(int i=0;i<10;i++){
			String mac = "mac" + (i + 1);//mac全为0，说明该位数据无效
			if(map.get(mac).equals("000000000000")){
				continue;
			}
			// Slots 1–5 use time1 and slots 6–10 use time2, and a slot is kept only when its time
			// is above 0. Example: valid mac1 and mac6 with time1 100 and time2 0 gives only mac1.
			if(i < 5){
				if(Integer.parseInt(time1) > 0){
					macBean = new LockMacBean(lockId, userId, map.get(mac), time1);
					lockMacS.add(macBean);
				}
			}
			else{
				if(Integer.parseInt(time2) > 0){
					macBean = new LockMacBean(lockId, userId, map.get(mac), time2);
					lockMacS.add(macBean);
				}
			}
		}
		if(lockMacS.size() > 0){
			String macSTR = "";
			String timeSTR = "";
			// Index i in the mac string matches index i in the time string.
			for(int i=0;i<lockMacS.size();i++){
				if(i == 0){
					macSTR = lockMacS.get(i).getMac();
					timeSTR = lockMacS.get(i).getTime();
				}
				else{
					macSTR += "," + lockMacS.get(i).getMac();
					timeSTR += "," + lockMacS.get(i).getTime();
				}
			}
			Map<String,String> _map = new HashMap<String, String>();
			_map.put("lockId", lockId);
			_map.put("userId", userId);
			_map.put("mac", macSTR);
			_map.put("timestr", timeSTR);
			RequestUtil.sendRequest(mContext, _map, new ParserBase(), "/elock/mac/insert.do", new CallBackListener() {
				@Override
				public void onCallBack(String s, ResponseBase rb) {
					// The response is not checked; any callback cancels other pending requests
					// under this tag.
					RequestManager.cancelAll("/elock/mac/insert.do");
				}
			});
		}
	}
	public void AddBLEICRecordToHttp(Map<String, String>map) throws JSONException{
		if(map == null){
			return;
		}
		String lockId = lockInfo.getId();
		String devversion = version.getDevVersion();
		ArrayList<Locklog>lockLogList = new ArrayList<Locklog>();
		for(int i=0;i<5;i++){
			String e = "etid" + (i + 1);
			String t = "time" + (i + 1);
			String ty = "type" + (i + 1);
			// Reads up to five IC slots and stops at the first whose time is 0 or less.
			if(Integer.parseInt(map.get(t)) > 0){
				Locklog log = new Locklog(map.get(ty), map.get(e), Integer.parseInt(map.get(t)));
				lockLogList.add(log);
			}
			else{
				break;
			}
		}
		
		if(lockLogList.size() > 0){
			iclog = lockLogList.size();
			
			final ArrayList<Locklog>locklogs = lockLogList;
			JSONArray array = new JSONArray();
			for(int i=0;i<lockLogList.size();i++){
				Locklog bean = lockLogList.get(i);
				JSONObject o = new JSONObject();
	    		o.put("installtime", bean.getInstalltime());
	    		o.put("lockId", lockId);
	    		o.put("cardtype", bean.getCardtype());
	    		o.put("uuid", bean.getUuid());
	    		o.put("devversion", devversion);
	    		// All IC records are uploaded with record type "5", the same value stored in iclog
	    		// on failure.
	    		o.put("recordType", "5");
				array.put(o);
			}
			
			Map<String, String>mapp = new HashMap<String, String>();
			mapp.put("record", array.toString());
			RequestUtil.sendRequest(mContext, mapp, new ParserBase(), "/et2/record/insertELockRecord4mjk.do", new CallBackListener() {
				@Override
				public void onCallBack(String s, ResponseBase rb) {
					// On a non-200 reply each record is stored in iclog with this lock and
					// firmware version, for ICRecordToHttp to retry.
					if (rb.statusCode != 200) {
						SQLiteDatabase db = new SQLHelper(mContext, "jalrivik", null, DB_VERSION).getWritableDatabase();
						for(int i=0;i<locklogs.size();i++){
							Locklog bean = locklogs.get(i);
							db.execSQL("insert into iclog values(?,'5',?,?,?,?,?)",
									new Object[]{bean.getUuid(), lockId, String.valueOf(bean.getInstalltime()), String.valueOf(bean.getCardtype()), devversion, userId});
						}
						db.close();
					}
				}
			});
		}
	}
	public void ICRecordToHttp() throws JSONException{
		ArrayList<Locklog> iCLogNew = SQLHelper.getICLogNew("select * from iclog",mContext);
		if(iCLogNew.size() > 0){
			SQLiteDatabase rdb = new SQLHelper(mContext, "jalrivik", null, DB_VERSION).getReadableDatabase();
			// The highest rowid is taken before sending, so a 200 reply deletes only rows that
			// existed then. Example: max 7 deletes rowid ≤ 7 and keeps any row 8 added meanwhile.
			final long maxRowId = DatabaseUtils.longForQuery(rdb, "select ifnull(max(rowid),0) from iclog", null);
			rdb.close();
			JSONArray array = new JSONArray();
			for(int i=0;i<iCLogNew.size();i++){
				Locklog b = iCLogNew.get(i);
				JSONObject o = new JSONObject();
				o.put("installtime", b.getInstalltime());
				o.put("lockId", b.getLockId());
				o.put("cardtype", b.getCardtype());
				o.put("uuid", b.getUuid());
				o.put("devversion", b.getDevversion());
				o.put("recordType", b.getRecordType());
				array.put(o);
				
			}
			Map<String, String>map = new HashMap<String, String>();
			map.put("record", array.toString());
			SignatureUtil su = new SignatureUtil(map,HttpUtil.token);
			String str = su.doSignature();
			map.put("sign", str);
			String path = HttpUtil.url +  "/et2/record/insertELockRecord4mjk.do";
			LogUtil.i(TAG, path);
			MultipartRequest multipartRequest = new MultipartRequest(path,new Response.ErrorListener(){

				@Override
				public void onErrorResponse(VolleyError arg0) {
				}
				
			},new Response.Listener<String>(){

				@Override
				public void onResponse(String arg0) {
					LogUtil.i(TAG, arg0);
					try {
						JSONObject object = new JSONObject(arg0);
						if(object.getInt("statusCode") == 200){
							SQLiteDatabase db = new SQLHelper(mContext, "jalrivik", null, DB_VERSION).getWritableDatabase();
							db.execSQL("delete from iclog where rowid <= ?", new Object[]{maxRowId});
							db.close();
						}
						else{
							// A non-200 reply keeps all rows and logs the server message.
							String msg = object.getString("message");
							LogUtil.i(TAG, msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			},map);
			multipartRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
			RequestManager.addRequest(multipartRequest, "/et2/record/insertELockRecord4mjk.do");
		}
	}
	/**
	 * 上传图片
	 */
	public void uploadfile(){
		try {
			String userId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
			LockImageBean lockImageBean  = SQLHelper.getLockImageBean("select * from lockimage where userId = '"+userId+"' and trim(path) != '' and trim(recordTime) != ''", mContext);
			if(lockImageBean == null){
				return;
		    }
			File file = new File(lockImageBean.getPath());
			if(!file.isFile()){
				SQLiteDatabase db = new SQLHelper(mContext, "jalrivik", null, DB_VERSION).getWritableDatabase();
				db.execSQL("delete from lockimage where userId = ? and path = ?", new Object[]{userId, lockImageBean.getPath()});
				db.close();
				return;
			}
			if(!file.exists()){
				return;
			}  
			String lockId =  lockImageBean.getLockId();
			String lockgrantId = lockImageBean.getLockgrantId();
			String recordTime = lockImageBean.getRecordTime();
			String path = HttpUtil.url + "/et2/recordimg/uploadRecordImg.do";
			Map<String, String>map = new HashMap<String, String>();
			map.put("lockId", lockId);
			map.put("lockgrantId", lockgrantId);
			map.put("userId", userId);
			map.put("recordTime", recordTime);
			SignatureUtil su = new SignatureUtil(map,HttpUtil.token);
			String str = su.doSignature();
			map.put("sign", str);
			LogUtil.i(TAG, path);
			MultipartRequest multipartRequest = new MultipartRequest(path,new Response.ErrorListener(){

				@Override
				public void onErrorResponse(VolleyError arg0) {
					LogUtil.i(TAG, "连接失败："+arg0);
				}
				
			},new Response.Listener<String>(){

				@Override
				public void onResponse(String arg0) {
					LogUtil.i(TAG, arg0);
					try { 
						JSONObject object = new JSONObject(arg0);
						if(object.getInt("statusCode") == 200){
							// On a 200 reply both the image file and its row are removed; on
							// failure both stay for the next broadcast.
							FileUtil.deleteFile(file);
							SQLHelper.updateData("delete from lockimage where  userId = '" + userId + "' and path = '" + lockImageBean.getPath() + "'", mContext);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			},"file",file,map);
			multipartRequest.setRetryPolicy(new DefaultRetryPolicy(15010, 1, 1.0f));
			RequestManager.addRequest(multipartRequest, "/et2/recordimg/uploadRecordImg.do");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Saves a snapshot of the attempt (times, open type, step, mac, distance, versions, counters,
	 * lock and auth details) as the newest lockstep row for the user. The log line goes to the SD
	 * log.
	 */
	private void saveLockstep(){
		System.out.println(lockInfo + "*******************保存错误记录" + step);
		SharedPreferences shared = SharedPreferencesUtil.getInstance(mContext);
		String userId = shared.getString("userId", "");
		int rssi = 0,status = 1,lockstatus = 0,cardtype=0,timedelay = 0;
		String devversion = "";
		String pwdversion = "";
		String connectId = "";
		if(version != null){
			devversion = version.getDevVersion();
			pwdversion = String.valueOf(version.getPwdVersion());
			// The connection key is read as hex and stored as its decimal text.
			connectId = String.valueOf(Integer.parseInt(new String(version.getConnectID()),16));
		}
		savaInfoToSD(TAG, "时间=" + DateUtil.formatDateTimePlus((int)(System.currentTimeMillis()/1000)) + "  step步骤=" + step + "\ndevversion=" + devversion + "\npwdversion=" + pwdversion + "\nconnectId" + connectId );
		String pwd = "";
		String lockgranId = "";
		if(lockInfo != null){
			// Lock details are read only when a lock was chosen; for recordType "1" card type and
			// status come from the user's lockgroup auth info.
			rssi = rssiDistance.get(mac);
			pwd = lockInfo.getPassword();
			timedelay = lockInfo.getTimedelay();
			lockgranId = lockInfo.getLockgrantId();
			if(lockInfo.getRecordType().equals("1")){
				AuthInfoBean bean = SQLHelper.getAuthInfoBean("select * from lockgroup where userId = '"+ userId +"'",mContext);
				if(bean != null){
					cardtype = bean.getCardtype();
					status = bean.getStatus();
					lockstatus = bean.getLockstatus();
				}
			}
		}
		int finishtime = (int) (System.currentTimeMillis()/1000);
		// Existing rows are read newest first, all are deleted, the new row is inserted, and the
		// old rows are inserted again after it in that order.
		ArrayList<LockStepBean> stepList = SQLHelper.getLockStepBean4("select * from lockstep where userId = '"+ userId +"' ORDER BY starttime DESC", mContext);
		
		SQLHelper.updateData("delete from lockstep where userId = '"+ userId +"'", mContext);
		SQLHelper.updateData("insert into lockstep values(null,'"+ userId +"','"+ startTime +"','"+ finishtime +"','"+ opentype + "','"+ step+"','"+ mac + "','"+ rssi +"','"+ devversion +"','"+ pwdversion +"','"+ connectId + "','"+ locklog +"','"+ iclog +"','"+ ecnum +"','"+ lockgranId +"','"+ cardtype +"','"+ status +"','"+ lockstatus +"','"+ pwd +"','"+ timedelay +"')", mContext);
		for(LockStepBean bean : stepList){
			SQLHelper.updateData("insert into lockstep values(null,'"+ userId +"','"+ bean.getStarttime() +"','"+ bean.getFinishtime() +"','"+ bean.getOpentype() + "','"+ bean.getStep()+"','"+ bean.getMac() + "','"+ bean.getRssi() +"','"+ bean.getDevversion() +"','"+ bean.getPwdversion() +"','"+ bean.getConnectId() + "','"+ bean.getLocklog() +"','"+ bean.getIclog() +"','"+ bean.getEcnum() +"','"+ bean.getLockgranId() +"','"+ bean.getCardtype() +"','"+ bean.getStatus() +"','"+ bean.getLockstatus() +"','"+ bean.getPwd() +"','"+ bean.getTimedelay() +"')", mContext);
		}
	}
	
	/**
	 * 保存日志到SD卡，存储卡已挂载时才保存
	 * @param key
	 * @param value
	 */
	public static void savaInfoToSD(String key,String value){
		// Appends "key = value" and a newline to open_door_step_log.txt under the crash handler's
		// root folder, and only when external storage is mounted.
		StringBuffer strbuilder = new StringBuffer();
		strbuilder.append(key).append(" = ").append(value).append("\n");
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			File file = new File(CustomCrashHandler.SDCARD_ROOT + File.separator+"JalriVik_log" + File.separator);//文件夹路径
			// mkdir makes only the last folder level, so the parent must already exist for the
			// file to open.
			if (!file.exists())
				file.mkdir();
			try {
				String path = file.toString()+File.separator+"open_door_step_log.txt";//文件路径
				FileOutputStream fos = new FileOutputStream(path, true);//打开一个写文件器
				try {
					fos.write(strbuilder.toString().getBytes());//将字符串写入文件
					fos.flush();//刷新缓冲区
				} finally {
					fos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Binds at most one pending card per call. With none, it activates all pending EC cards for
	 * the user; after a successful bind, it activates only the EC rows matching that card.
	 */
	public void bindCardSlotCard(){
		String mgrUserId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
		// 取出待绑定的卡
		CardBean bindIcCard = SQLHelper.getBindIc("select * from bindic where mgrUserId = '" + mgrUserId + "'", mContext);
		if(bindIcCard == null || !StringUtils.isValidString(bindIcCard.getCard_id())){
			cardSlotEcActive();// 没有待绑定的卡,直接激活ec卡
			return;
		}
		
		final String authUserId = bindIcCard.getAuth_user_id();
		final String org_id = bindIcCard.getOrg_id();
		final String cardId = bindIcCard.getCard_id();
		final String cardUuid = bindIcCard.getUuid();
		final String cardType = bindIcCard.getCardtype();
		Map<String, String> params = new HashMap<String, String>();
		params.put("mgrUserId",mgrUserId);
		params.put("authUserId",authUserId);
		params.put("orgId",org_id);
		params.put("cardId",cardId);
		params.put("cardUuid",cardUuid);
		params.put("cardType",cardType);
		
		RequestUtil.sendRequest(mContext, params, new ParserBase(),"/accesscard/bindCardSlotCard.do", new CallBackListener() {
			@Override
			public void onCallBack(String s, ResponseBase rb) {
				if (rb.statusCode == 200) {
					// The bind row is deleted only on a 200 reply, so a failed bind is retried on
					// the next broadcast.
					SQLHelper.updateData("delete from bindic where cardId = '" + cardId + "' and mgrUserId ='" + mgrUserId + "'",mContext);
					cardSlotEcActive(authUserId, cardUuid, cardType);// 绑定成功后激活ec卡
				}
			}
		});
	}
	
	/**
	 * Sends the activate EC rows matching this auth user, card uuid and card type, and on 200
	 * deletes rows with the same filter.
	 */
	public void cardSlotEcActive(final String authUserId,final String cardUuid,final String cardType){
		final String userId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
		ArrayList<CardBean> bindEC = SQLHelper.getActiveEc("select * from activeec where mgrUserId = '" + userId + "' and authUserId = '" + authUserId+"' and cardUuid = '" + cardUuid+"' and cardType = '" + cardType+ "'",mContext);
		
		if(bindEC == null ||  bindEC.size() == 0){
			return;
		}
		try {
			String mgrUserId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
			JSONArray array = new JSONArray();
			for(CardBean bindECBean : bindEC){
				JSONObject object = new JSONObject();
				object.put("mgrUserId", mgrUserId);
				object.put("authUserId", bindECBean.getAuth_user_id());
				object.put("orgId", bindECBean.getOrg_id());
				object.put("ecId", bindECBean.getEcId());
				object.put("cardUuid", bindECBean.getUuid());
				object.put("cardType", bindECBean.getCardtype());
				array.put(object);
			}
			
			Map<String,String> registMap = new HashMap<String, String>();
			registMap.put("data", array.toString());
			RequestUtil.sendRequest(mContext, registMap, new ParserBase(), "/accesscard/cardSlotEcActive.do", new CallBackListener() {
				@Override
				public void onCallBack(String s, ResponseBase rb) {
					if (rb.statusCode == 200) {
						SQLHelper.updateData("delete from activeec where mgrUserId ='" + userId + "' and authUserId = '" + authUserId+"' and cardUuid = '" + cardUuid+"' and cardType = '" + cardType+ "'",mContext);
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends every pending activate EC row for the user in one request and deletes them all on a
	 * 200 reply.
	 */
	public void cardSlotEcActive(){
		final String userId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
		ArrayList<CardBean> bindEC = SQLHelper.getActiveEc("select * from activeec where mgrUserId = '" + userId + "'",mContext);
		if(bindEC == null ||  bindEC.size() == 0){
			return;
		}
		try {
			String mgrUserId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
			JSONArray array = new JSONArray();
			for(CardBean bindECBean : bindEC){
				JSONObject object = new JSONObject();
				object.put("mgrUserId", mgrUserId);
				object.put("authUserId", bindECBean.getAuth_user_id());
				object.put("orgId", bindECBean.getOrg_id());
				object.put("ecId", bindECBean.getEcId());
				object.put("cardUuid", bindECBean.getUuid());
				object.put("cardType", bindECBean.getCardtype());
				array.put(object);
			}
			
			Map<String,String> registMap = new HashMap<String, String>();
			registMap.put("data", array.toString());
			RequestUtil.sendRequest(mContext, registMap, new ParserBase(), "/accesscard/cardSlotEcActive.do", new CallBackListener() {
				@Override
				public void onCallBack(String s, ResponseBase rb) {
					if (rb.statusCode == 200) {
						SQLHelper.updateData("delete from activeec where mgrUserId ='" + userId + "'",mContext);
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same pattern for the csactiveec table: sends all rows for the user and deletes them on 200.
	 */
	public void kfCardSlotEcActive(){
		final String userId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
		ArrayList<CardBean> bindEC = SQLHelper.getCSActiveEc("select * from csactiveec where mgrUserId = '" + userId + "'",mContext);
		if(bindEC == null ||  bindEC.size() == 0){
			return;
		}
		try {
			JSONArray array = new JSONArray();
			for(CardBean bindECBean : bindEC){
				JSONObject object = new JSONObject();
				object.put("cardSlotId", bindECBean.getCardslot_id());
				object.put("cardId", bindECBean.getCard_id());
				object.put("ecId", bindECBean.getEcId());
				object.put("cardUuid", bindECBean.getUuid());
				object.put("cardType", bindECBean.getCardtype());
				array.put(object);
			}
			
			Map<String,String> registMap = new HashMap<String, String>();
			registMap.put("data", array.toString());
			RequestUtil.sendRequest(mContext, registMap, new ParserBase(), "/accesscard/wy/kfCardSlotEcActive.do", new CallBackListener() {
				@Override
				public void onCallBack(String s, ResponseBase rb) {
					if (rb.statusCode == 200) {
						SQLHelper.updateData("delete from csactiveec where mgrUserId ='" + userId + "'",mContext);
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据门锁id 移除对应的id列表数据
	 */
	public void queryRemoveQueueByLockIds(String lockIds) {
		String userId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("lockIds", lockIds);
		// No callback is passed; IcCardDelParser receives the response with the context and user
		// id.
		RequestUtil.sendRequest(mContext, params, new IcCardDelParser(mContext, userId),"/accesscard/queryRemoveQueueByLockIds.do", null);
	}
	/**
	 * 取出本地删除数据集合,调用服务器删接口
	 */
	public void deleteQueue(){
		try{
			String userId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
			// Joins every queued id for the user with commas, e.g. "a,b,c", and confirms them
			// together.
			ArrayList<String> delQueueid = SQLHelper.getDelQueueid("select * from delqueueid where userId = '" + userId + "'", mContext);
			if (delQueueid.size() == 0) {
				return;
			}
			
			// 取出移除队列id
			String ids = "";
			for (String queueId : delQueueid) {
				if (StringUtils.isEmpty(ids)) {
					ids = queueId;
				} else {
					ids = ids + "," + queueId;
				}
			}
			// 确认删除集合
			removeCardConfirmAll(ids);
		}catch(Exception e){
			e.printStackTrace();
		}
	
	}

	/**
	 * 确认执行删除操作，成功后删除本次卡片对应的本地队列id
	 * 
	 * @param removeQueueIds
	 *            待删除的队列id，以逗号分隔
	 */
	public void removeCardConfirm(String removeQueueIds) {
		// Confirms removal of the queue ids from a 0x30 reply; on 200 it deletes the delqueueid
		// row of each card in cardBeen.
		final String userId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
		Map<String, String> params = new HashMap<String, String>();
		params.put("authUserId", userId);
		params.put("removeQueueIds", removeQueueIds);
		RequestUtil.sendRequest(mContext, params, new ParserBase(), "/accesscard/removeCardConfirm.do", new CallBackListener() {
			@Override
			public void onCallBack(String s, ResponseBase rb) {
				if (rb.statusCode == 200) {
					// 把数据库中数据删除
					for (int i = 0; i < cardBeen.size(); i++) {
						CardBean cardBean = cardBeen.get(i);
						String loginUserId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
						SQLHelper.updateData("delete from delqueueid where queueid = '" + cardBean.getQueueid() + "' and userId ='" + loginUserId + "'", mContext);
					}
				}
			}
		});
	}
	/**
	 * 确认执行删除操作，成功后删除当前用户的所有本地队列id
	 * 
	 * @param removeQueueIds
	 *            待删除的队列id，以逗号分隔
	 */
	
	public void removeCardConfirmAll(String removeQueueIds) {
		// Confirms every queued id from deleteQueue; on 200 all delqueueid rows of the logged-in
		// user are removed.
		final String userId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("authUserId", userId);
		params.put("removeQueueIds", removeQueueIds);
		RequestUtil.sendRequest(mContext, params, new ParserBase(), "/accesscard/removeCardConfirm.do", new CallBackListener() {
			@Override
			public void onCallBack(String s, ResponseBase rb) {
				if (rb.statusCode == 200) {
					// 把数据库中数据删除
					String loginUserId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
					SQLHelper.updateData("delete from delqueueid where userId ='" + loginUserId + "'", mContext);
				}
			}
		});
	}
	
}
