/*
 * Runs a phone-to-lock BLE session and, on any broadcast with network access, uploads queued door
 * records, IC records, images and card actions. The session starts when a sendbroadcast.action
 * broadcast passes a 300-second throttle or MainActivity.rstart is set, or on a later shake (if
 * enabled, logged in and on the same SIM). initBLE scans, initData picks a lock and readyConnect
 * connects. Device notifications and phone write-complete callbacks then alternate: each frame is
 * checksummed, most are decrypted and acknowledged, and the write callback for that acknowledgment
 * sends the next command from the shared con buffer, usually in 20-byte packets. The step code and
 * two timers decide what saveLockstep records.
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
import android.util.Log;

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
import com.jalrivik.util.ShakeDetector;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmRecevier extends BroadcastReceiver {
    static String TAG = "AlarmRecevier";
    /**
     * Epoch seconds of the last accepted broadcast or shake. onReceive compares it with minTime
     * (300 s), so setup runs at most once per 300 s unless MainActivity.rstart forces it. It is
     * also stored as the attempt's start time in each lockstep row.
     */
    private int startTime = 0;
    private int minTime = 300;
    /**
     * Static count of successful opens (OprCode 2), shared by all receiver instances; appended to
     * testContent after each open result.
     */
    private static int opennum = 0;
    /**
     * Static, so one ShakeDetector serves every receiver instance. onReceive only swaps its
     * listener, so shakes are handled with the fields of the instance that set the newest
     * listener.
     */
    private static ShakeDetector mShake;
    /**
     * Progress or failure code from LockStepUtil for the current attempt. Each send method sets
     * the code that applies if its reply never comes, and saveLockstep writes whatever value it
     * holds at that moment.
     */
    public static int step = 0;
    /**
     * Set when a shake starts a scan and cleared in readyConnect; while it is set, an rstart
     * broadcast does not call initBLE a second time.
     */
    private boolean startyyy = false;
    private String Etid = "";

    /**
     * Context of the latest onReceive; BLE callbacks, timers and HTTP callbacks keep using it
     * after onReceive has returned.
     */
    Context mContext;
    String userId;

    /**
     * Pending iBeacon, password and timing changes for the chosen lock, loaded from the
     * changelock, changepassword and changeTiming tables in readyConnect. Entries the device
     * already has are pruned after the version report, and the last remaining entry is the one
     * sent.
     */
    private ArrayList<LockInfoBean> lockBaseInfo = new ArrayList<LockInfoBean>();
    private ArrayList<LockPSWBean> lockPSW = new ArrayList<LockPSWBean>();
    private ArrayList<LockTimingBean> lockTiming = new ArrayList<LockTimingBean>();
    private LockInfoBean lockInfo = null;

    /**
     * Scan results. dAddress lists each address once in first-seen order, rssiDistance keeps the
     * distance estimate from that first sighting, and allDis gets one single-entry map per
     * sighting, repeats included.
     */
    private ArrayList<String> dAddress = new ArrayList<String>();
    private Map<String, Integer> rssiDistance = new HashMap<String, Integer>();
    private ArrayList<Map<String, Integer>> allDis = new ArrayList<Map<String, Integer>>();
    /**
     * Scan window in milliseconds: 1000 at first, 500 after a shake or rstart, 1500 for the single
     * retry. SCAN_NUM counts that retry (0 or 1) and changes how initData and rescanMAC treat an
     * empty or unusable result.
     */
    private long SCAN_PERIOD = 1000;
    private int SCAN_NUM = 0;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeClass mBLE = null;
    /**
     * True while a scan window is open; initScan will not start another scan until the delayed
     * stop runnable clears it.
     */
    private boolean mScanning = false;
    private Handler mHandler;

    private int position = 0;
    /**
     * The frame currently being sent. sendPackFromOut20 writes its first 20 bytes and the last
     * branch of onCharacteristicWrite writes the rest, tracked by sendLength and sendtabLength.
     */
    private byte[] con = null;
    /**
     * time waits 3 s for each device reply and timeConnect 10 s for connecting and service
     * discovery; a timer's finish does anything only while its isTimeout or isConnectTimeout flag
     * is true.
     */
    private TimeCount time;
    private TimeCount timeConnect;
    private boolean isTimeout = false;
    private boolean isConnectTimeout = false;
    /**
     * The 96-slot schedule string and TotalLock value last sent by sendChangeLockAuth, kept so the
     * 0x0a reply can be compared with what was actually sent.
     */
    private String timeLock = "";
    private int state = 1;

    /**
     * Reassembly of incoming frames longer than one packet: getting marks it in progress, contents
     * holds the packets, returnLength is the announced total and tabLength the bytes received so
     * far.
     */
    private boolean getting = false;
    private ArrayList<byte[]> contents = new ArrayList<byte[]>();
    /**
     * Session ID from the 0x04 reply or from the version report. Its string form keys PxDesDecrypt
     * for every later reply and fills the ConnectID field of every later command.
     */
    private byte[] connectId = null;

    /**
     * Address of the chosen lock, set in readyConnect; used to connect, as the key for
     * PxSelfDecrypt (via get12ToMac) and as the key into rssiDistance when saving a step.
     */
    private String mac = "";
    private int returnLength = -1;
    private int tabLength = -1;
    /**
     * Outgoing packetizing: sendLength is the full length of con and sendtabLength the bytes
     * already written; both are -1 when no multi-packet send is in progress.
     */
    private int sendLength = -1;
    private int sendtabLength = -1;

    /**
     * Device report parsed from command 0x02. It stays null until one arrives in this receiver
     * instance and is not cleared between attempts; the time-sync branch and saveLockstep check it
     * for null.
     */
    private VersionBean version = null;

    private boolean isCloseBT = false;
    /**
     * Result of the open request from the 0xa2 reply: OprCode 2 means opened, which decides the
     * record upload and the success step; opentime is the device's time for that open.
     */
    private int OprCode = 0;
    private int opentime = 0;
    /**
     * recordType comes from the chosen lock and goes into uploaded records. uniqueIdentiy is the
     * target address from the broadcast extras, empty for a normal open.
     */
    private String recordType = "1";
    private String uniqueIdentiy = "";
    /**
     * 1 for a normal open, 2 for a long-press open on one address, 0 until initData decides. It is
     * stored in the lockstep row and picks which connect-failure step is saved.
     */
    private int opentype = 0;
    /**
     * Comma-separated trace: system version, app version, start time, then timestamps appended at
     * scan end, connect, time sync and each result. FileUtil.savaInfoToSD writes it when an
     * attempt ends.
     */
    private String testContent = "";
    /**
     * Counts of door and IC records read from the device in this attempt, stored in the lockstep
     * row; ecnum is reset per attempt and saved as it is.
     */
    private int locklog = 0;
    private int iclog = 0;
    private int ecnum = 0;

    /**
     * Cards queued for deletion on this lock, read just before the delete command is sent and
     * walked again when the 0x30 result and the server confirmation arrive.
     */
    private ArrayList<CardBean> cardBeen;
    private ArrayList<CardBean> addCardBeen;

    /**
     * Digit table for bytesToHex, indexed by a 4-bit value 0..15.
     */
    static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        // Seconds, to match the units of startTime and minTime.
        int endTime = (int) (System.currentTimeMillis() / 1000);
        Log.i(TAG, "启动AlarmRecevier" + (endTime - startTime) + MainActivity.rstart);

        // BLE setup runs only for this action and only after more than minTime seconds since the
        // last accepted start or when MainActivity.rstart asks for one now. The upload block
        // further down runs for every intent, this action or not.
        if (intent != null && "sendbroadcast.action".equals((intent.getAction())) && (endTime - startTime > minTime || MainActivity.rstart)) {
            // Cleared first so a broadcast without the extra means a normal nearest-lock open
            // instead of reusing an older target address.
            uniqueIdentiy = "";
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("uniqueIdentiy")) {
                    uniqueIdentiy = bundle.getString("uniqueIdentiy");
                }
            }
            startTime = endTime;
            // rstart is consumed here and starts a scan at once with a 500 ms window and a fresh
            // retry count, unless a shake has already started one.
            if (MainActivity.rstart) {
                MainActivity.rstart = false;
                SCAN_PERIOD = 500;
                SCAN_NUM = 0;
                if (!startyyy) {
                    initBLE();
                }
            }
            if (mShake == null) {
                mShake = new ShakeDetector(mContext);
            }
            // The listener is replaced on every accepted broadcast, so the shake is handled with
            // this instance's context and fields.
            mShake.setListener(new ShakeDetector.ShakeListener() {

                @Override
                public void onShake() {
                    // 暂停监听3秒，避免连续触发
                    mShake.unregisterSensor();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mShake.registerSensor();
                        }
                    }, 3000);
                    // A shake counts as activity, so a broadcast arriving within minTime
                    // afterwards does not set up again.
                    startTime = (int) (System.currentTimeMillis() / 1000);
                    final SharedPreferences sp = mContext.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
                    // Shake-to-open must be enabled in the UserLogin preferences; otherwise the
                    // shake is ignored once the 3 s pause is scheduled.
                    if (!sp.getBoolean("isYyy", false)) {
                        return;
                    }
                    // Set, with vibration and the short window, before the login and SIM checks
                    // below; it is cleared only in readyConnect.
                    startyyy = true;
                    VibratorUtil.startVibrator(mContext);
                    SCAN_PERIOD = 500;
                    SCAN_NUM = 0;
                    LogUtil.i(TAG, "摇一摇");
                    if (!sp.getBoolean("islogin", false)) {
                        ToastUtil.MyToast(mContext, "请登录帐号，再开门！");
                        return;
                    }
                    if (!PhoneUtil.isSameSIM(mContext)) {
                        return;
                    }
                    initBLE();
                }
            });
        }
        // Runs on each broadcast with network access, whether or not a BLE session started. All
        // calls share one try, so a JSONException from one skips the ones after it for this
        // broadcast.
        if (NetWorkHelper.isNetworkAvailable(mContext)) {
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
    }

    private void initBLE() {
        // The trace starts with system version, app version and the start time; later steps append
        // to it.
        testContent = SystemUtil.getSystemVersion() + "," + AppVersion.getVersionName(mContext) + "," + System.currentTimeMillis();
        // Per-attempt counters and the chosen lock are reset; version and connectId stay from any
        // earlier attempt until a new 0x02 or 0x04 reply replaces them.
        step = 0;
        opentype = 0;
        locklog = 0;
        iclog = 0;
        ecnum = 0;
        mac = "";
        lockInfo = null;
        //初始化handler
        if (mHandler != null) {
            // Dropping pending callbacks stops an earlier scan's delayed stop runnable from firing
            // into this attempt.
            mHandler.removeCallbacksAndMessages(null);
        } else {
            mHandler = new Handler();
        }

        //初始化ble框架
        if (mBLE == null) {
            mBLE = BluetoothLeClass.getBleClass(mContext);
        } else {
            // An existing helper is closed so the new attempt starts disconnected; the helper
            // object itself is reused.
            mBLE.close();
        }
        // The adapter is looked up once per receiver. If initialize fails, the user is told BLE
        // isn't supported and nothing else is set up, including no saved step.
        if (mBluetoothAdapter == null) {
            if (!mBLE.initialize()) {
                ToastUtil.MyToast(mContext, "手机不支持蓝牙BLE");
                return;
            } else {
                mBluetoothAdapter = mBLE.getBluetoothAdapter();
            }
        }
        // Listeners point the helper's connect, discovery, data and disconnect callbacks at this
        // instance on every attempt.
        mBLE.setOnConnectListener(mOnConnectListene);
        mBLE.setOnServiceDiscoverListener(mOnServiceDiscover);
        mBLE.setOnDataAvailableListener(mOnDataAvailable);
        mBLE.setOnDisconnectListener(mOnDisconnectListener);
        // With Bluetooth switched off, the user is prompted and the attempt ends with the
        // open-Bluetooth step saved; no scan starts.
        if (!mBluetoothAdapter.isEnabled()) {
            BLEUtil.openHint("请打开你的手机蓝牙！", mContext);
            step = LockStepUtil.LOCK_STEP_OPEN_BLUETOOTH;
            saveLockstep();
            return;
        }
        initScan();
    }

    private void initScan() {
        // Results from the previous window are dropped so initData only sees this window's
        // devices.
        if (dAddress.size() > 0) dAddress.clear();
        if (rssiDistance.size() > 0) rssiDistance.clear();
        if (allDis.size() > 0) allDis.clear();
        // If a window is still open, this call does nothing and the running window's stop runnable
        // decides the outcome.
        if (!mScanning) {
            mScanning = true;
            scanLeDevice(true);
        }
    }

    /**
     * The stop runnable is posted before scanning starts. After SCAN_PERIOD ms it ends the scan
     * and calls rescanMAC when nothing matched, otherwise initData. Example: a shake scans 500 ms,
     * and if empty, once more for 1500 ms.
     */
    private void scanLeDevice(final boolean enable) {
        if (enable) {
            // Stops scanning after a pre-defined scan period.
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
            boolean isScan = mBluetoothAdapter.startLeScan(mLeScanCallback);
            LogUtil.i(TAG, "开始扫描 = " + isScan);
        } else {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    // Device scan callback.
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(final BluetoothDevice device, final int rssi,
                                     byte[] scanRecord) {
                    // Devices whose advertised name fails BLEUtil.isBLEET are ignored before any
                    // logging or recording.
                    if (!BLEUtil.isBLEET(device.getName())) return;
                    LogUtil.i(TAG, device.getName() + "," + rssi + "," + (int) BLEUtil.RssiToDistance(rssi) + ",scanRecord = " + bytesToHex(scanRecord));
                    // The first sighting of an address fixes its distance in rssiDistance; later
                    // sightings only add entries to allDis.
                    if (!dAddress.contains(device.getAddress())) {
                        dAddress.add(device.getAddress());
                        rssiDistance.put(device.getAddress(), (int) BLEUtil.RssiToDistance(rssi));
                    }
                    Map<String, Integer> maps = new HashMap<String, Integer>();
                    maps.put(device.getAddress(), (int) BLEUtil.RssiToDistance(rssi));
                    allDis.add(maps);
                }
            };

    /**
     * Each byte becomes two uppercase digits: 0x5A is 90, 90 >>> 4 = 5 and 90 & 0x0F = 10, giving
     * "5A". Masking with 0xFF first turns a negative byte such as -1 into 255, giving "FF" instead
     * of a negative index.
     */
    private static String bytesToHex(byte[] bs) {
        char[] hexChars = new char[bs.length * 2];
        for (int j = 0; j < bs.length; j++) {
            int v = bs[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Connecting only adds a timestamp to the trace; the session moves on once services are
     * discovered.
     */
    private BluetoothLeClass.OnConnectListener mOnConnectListene = new BluetoothLeClass.OnConnectListener() {
        @Override
        public void onConnect(BluetoothGatt gatt) {
            testContent += "," + System.currentTimeMillis();
        }
    };

    //连接成功，获取服务
    private BluetoothLeClass.OnServiceDiscoverListener mOnServiceDiscover
            = new BluetoothLeClass.OnServiceDiscoverListener() {

        @Override
        public void onServiceDiscover(BluetoothGatt gatt) {
            // Connecting is done, so timeConnect is cancelled and its flag cleared; the 3 s reply
            // timer takes over at the end of this method.
            isConnectTimeout = false;
            isTimeout = false;
            timeConnect.cancel();
            if (gatt == null) {
                getServiceFail("获取服务失败,请重新开门！（129）");
                return;
            }
            // The session needs the service with this UUID and its ...0003 characteristic for
            // notifications; if the service, either of them or gatt is missing, getServiceFail
            // ends the attempt.
            BluetoothGattService btService = gatt
                    .getService(UUID
                            .fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
            if (btService == null) {
                getServiceFail("获取服务失败,请重新开门！（133）");
                return;
            }
            BluetoothGattCharacteristic readCharacteristic = btService.getCharacteristic(UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e"));
            if (readCharacteristic == null) {
                getServiceFail("获取服务失败,请重新开门！（133）");
                return;
            }
            // The connect-ID request itself is sent from onDescriptorWrite; the 3 s timer started
            // here covers that wait, with the connect-ID timeout step ready to be saved.
            mBLE.setCharacteristicNotification(readCharacteristic, true);

            time.start();
            isTimeout = true;
            step = LockStepUtil.LOCK_STEP_CONNECT_ID_OVERTIME;
        }
    };

    /**
     * Ends an attempt whose services could not be read: closes the connection, turns the Bluetooth
     * adapter off, shows the message, saves the server-failure step and writes the trace.
     */
    private void getServiceFail(String message) {
        mBLE.close();
        mBluetoothAdapter.disable();
        BLEUtil.openHint(message, mContext);
        step = LockStepUtil.LOCK_STEP_SERVER_FIAL;
        saveLockstep();
        FileUtil.savaInfoToSD(testContent);
    }

    private final BluetoothLeClass.OnDisconnectListener mOnDisconnectListener = new BluetoothLeClass.OnDisconnectListener() {
        @Override
        public void onDisconnect(BluetoothGatt gatt) {
            // A disconnect reported here ends the attempt with an unstable-Bluetooth message and
            // the server-failure step.
            BLEUtil.openHint("手机蓝牙连接不稳，请重试。(1015)", mContext);
            mBLE.close();
            // Each flag is cleared before that timer's onFinish is called, so the call does not
            // run that flag's timeout handling again; time and timeConnect may still be null if no
            // lock was chosen yet.
            isTimeout = false;
            if (time != null) {
                time.onFinish();
            }
            isConnectTimeout = false;
            if (timeConnect != null) {
                timeConnect.onFinish();
            }
            step = LockStepUtil.LOCK_STEP_SERVER_FIAL;
            saveLockstep();
            FileUtil.savaInfoToSD(testContent);
        }
    };

    private BluetoothLeClass.OnDataAvailableListener mOnDataAvailable =
            new BluetoothLeClass.OnDataAvailableListener() {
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
                    // Each notification is handled as one packet of at most 20 bytes. A frame is
                    // 0x5A, a length byte L, the command code, the payload and one checksum byte,
                    // L + 2 bytes in all.
                    byte[] con = characteristic.getValue();
                    for (byte c : con) {
                    }
                    LogUtil.i(TAG, "BLE终端数据改变通知回调" + new String(con));

                    // A frame starts at 0x5A only while no reassembly is running; while getting is
                    // true every packet, whatever its first byte, is taken as the next part.
                    if (!getting && con[0] == (byte) 0x5A) {//应答状态
                        int all = con[1] & 0xFF;
                        LogUtil.i(TAG, all + "," + con.length);
                        // Frames longer than one packet are buffered: L = 43 means 45 bytes,
                        // arriving as packets of 20, 20 and 5, which the getting branch below
                        // joins.
                        if (all + 2 > 20) {
                            returnLength = all + 2;
                            getting = true;
                            contents = new ArrayList<byte[]>();
                            contents.add(con);
                            tabLength = con.length;
                            return;
                        }
                        getting = false;
                        // Single-packet frame: code at byte 2, payload from byte 3 up to the
                        // checksum, so the payload is 4 bytes shorter than the packet.
                        byte commandCode = con[2];
                        byte yzCode = con[con.length - 1];
                        byte[] content = new byte[con.length - 4];
                        for (int i = 0; i < content.length; i++) {
                            content[i] = con[i + 3];
                        }
                        int ext = 0;//校验
                        // Sum of all bytes before the checksum, mod 256, compared after casting to
                        // byte. Signed bytes keep the same low 8 bits: 0x5A, 0x03, 0xA2 sum here
                        // to 90 + 3 - 94 = -1, and (byte) -1 is 0xFF, as is 90 + 3 + 162 = 255.
                        for (int i = 0; i < con.length - 1; i++) {
                            ext = (ext + con[i]) % 256;
                        }
                        // A bad checksum drops the frame without acknowledgment, leaving any
                        // running reply timer to end the step.
                        if (yzCode != (byte) ext) {
                            LogUtil.i(TAG, "效验码不正确！");
                            return;
                        }
                        LogUtil.e(TAG, " 命令码02 =" + Integer.toHexString(commandCode & 0xFF));
                        // Codes are switched as unsigned values here (commandCode & 0xFF), unlike
                        // the reassembled frames below, which switch on the signed byte.
                        switch (commandCode & 0xFF) {
                            case 0x04://终端获取ConnectID
                                // The first reply is decrypted with PxSelfDecrypt keyed by the
                                // lock MAC; the result becomes connectId, the key for every later
                                // PxDesDecrypt. Writing ack 4 then leads to the open or time-sync
                                // command in onCharacteristicWrite.
                                isTimeout = false;
                                time.onFinish();
                                String bleMac = BLEParams.get12ToMac(mac);
                                CppInterface cppInterface = CppInterface.getInstance();
                                connectId = cppInterface.PxSelfDecrypt(bleMac, content);
                                LogUtil.i(TAG, "解密后" + connectId.length + "," + new String(connectId));
                                sendReturn(4, commandCode, gatt);
                                break;
                            case 0x0c://终端系统对时
                                isTimeout = false;
                                time.onFinish();
                                LogUtil.i(TAG, content.length + "解密前" + new String(content));
                                CppInterface cppInterface3 = CppInterface.getInstance();
                                byte[] decry3 = cppInterface3.PxDesDecrypt(new String(connectId), content);
                                LogUtil.i(TAG, decry3.length + "解密后" + new String(decry3));
                                // The parsed time result is only logged; writing ack 12 moves on
                                // to pending changes or the open command.
                                int systemResult = BLEParams.getSystemTime(decry3);
                                LogUtil.i(TAG, "系统对时的返回值" + systemResult);
                                sendReturn(12, commandCode, gatt);
                                testContent += "," + System.currentTimeMillis();
                                break;
                            case 0x30://删除IC卡结果
                                isTimeout = false;
                                time.onFinish();
                                CppInterface cppInterface48 = CppInterface.getInstance();
                                byte[] decry48 = cppInterface48.PxDesDecrypt(new String(connectId), content);
                                LogUtil.i(TAG, decry48.length + "解密后" + new String(decry48));
                                sendReturn(48, commandCode, gatt);
                                // The payload is read as hex and only 2 counts as deleted. Each
                                // queued card is then removed from delcard, its queue id stored in
                                // delqueueid, and all ids are confirmed to the server as one
                                // comma-joined string such as "q1,q2".
                                int result48 = Integer.parseInt(new String(decry48), 16);
                                if (result48 == 2) {
                                    String delIds = "";
                                    for (int i = 0; i < cardBeen.size(); i++) {
                                        CardBean card = cardBeen.get(i);
                                        String delData = "delete from delcard where cardId = '" + card.getCard_id() + "' and lockId ='" + lockInfo.getId() + "' and userId ='" + userId + "'";
                                        SQLHelper.updateData(delData, mContext);
                                        SQLHelper.updateData("insert into delqueueid values('" + card.getQueueid() + "','" + userId + "')", mContext);
                                        if (StringUtils.isEmpty(delIds)) {
                                            delIds = card.getQueueid();
                                        } else {
                                            delIds += "," + card.getQueueid();
                                        }
                                    }
                                    removeCardConfirm(delIds);
                                }
                                break;
                            case 0x32:// ET卡内保存的心跳数据
                                isTimeout = false;
                                time.onFinish();
                                CppInterface cppInterface50 = CppInterface.getInstance();
                                byte[] decry50 = cppInterface50.PxDesDecrypt(new String(connectId), content);
                                LogUtil.i(TAG, decry50.length + "ET卡内保存的心跳数据解密后" + new String(decry50));
                                // Heartbeat data is parsed by BLEParams and acknowledged with 50,
                                // whose write callback closes the session.
                                BLEParams.getHeartBeatData(decry50);
                                sendReturn(50, commandCode, gatt);
                                break;
                            case 0x34://携带IC卡数据返回
                                isTimeout = false;
                                time.onFinish();
                                CppInterface cppInterface52 = CppInterface.getInstance();
                                byte[] decry52 = cppInterface52.PxDesDecrypt(new String(connectId), content);
                                LogUtil.i(TAG, decry52.length + "携带Ic卡数据返回解密后" + new String(decry52));
                                sendReturn(52, commandCode, gatt);
                                Integer.parseInt(new String(decry52), 16);
                                break;
                            case 0xa2://申请开门的结果
                                isTimeout = false;
                                time.onFinish();
                                LogUtil.i(TAG, content.length + "解密前" + new String(content));
                                CppInterface cppInterface162 = CppInterface.getInstance();
                                byte[] decry162 = cppInterface162.PxDesDecrypt(new String(connectId), content);
                                LogUtil.i(TAG, decry162.length + "解密后" + new String(decry162));
                                // type is the result code, 2 meaning opened as used below, and
                                // time the device's open time; both go into the action.updateopen
                                // broadcast and the record upload.
                                Map<String, String> openLock = BLEParams.getOpenLock(decry162);
                                OprCode = Integer.parseInt(openLock.get("type"));
                                opentime = Integer.parseInt(openLock.get("time"));
                                LogUtil.i(TAG, opentime + "申请开门" + OprCode);
                                // The acknowledgment goes out first; its write callback decides
                                // whether stored records are fetched next while this branch
                                // broadcasts and uploads.
                                sendReturn(162, commandCode, gatt);
                                try {
                                    String orgId = lockInfo.getOrgId();
                                    String lockId = lockInfo.getId();
                                    String lockgrantId = lockInfo.getLockgrantId();
                                    Intent intent = new Intent();
                                    intent.setAction("action.updateopen");
                                    Bundle bundle = new Bundle();
                                    bundle.putString("lockId", lockId);
                                    bundle.putString("lockgrantId", lockgrantId);
                                    bundle.putInt("OprCode", OprCode);
                                    bundle.putInt("time", opentime);
                                    bundle.putString("orgId", orgId);
                                    intent.putExtras(bundle);
                                    mContext.sendBroadcast(intent);
                                    if (OprCode == 2) {
                                        opennum++;
                                        // With paytype 2 and limittime 1000, an opentime of 1200
                                        // sets ispay to '0' for the lock's locklist and lockgroup
                                        // rows; an opentime of 1000 or less leaves them.
                                        if (lockInfo.getLimittime() < opentime && lockInfo.getPaytype() == 2) {
                                            SQLHelper sqlHelper162 = new SQLHelper(mContext, "jalrivik", null, 18);
                                            SQLiteDatabase db162 = sqlHelper162.getWritableDatabase();
                                            db162.execSQL("update locklist set ispay = '0' where lockgrantId='"
                                                    + lockInfo.getLockgrantId() + "' ");
                                            db162.execSQL("update lockgroup set ispay = '0' where lockgrantId='"
                                                    + lockInfo.getLockgrantId() + "' ");
                                            db162.close();
                                        }
                                        // Uploads this open; on a non-200 status the record is
                                        // queued in locklognew for a later broadcast.
                                        AddRecordToHttp(opentime);
                                    }
                                    testContent += "," + System.currentTimeMillis() + "," + opennum + ",1";
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 0xa8:// 返回结果(431协议)
                                isTimeout = false;
                                time.onFinish();
                                LogUtil.i(TAG, content.length + "解密前" + new String(content));
                                CppInterface cppInterface168 = CppInterface.getInstance();
                                byte[] decry168 = cppInterface168.PxDesDecrypt(new String(connectId), content);
                                LogUtil.i(TAG, decry168.length + "解密后" + new String(decry168));
                                sendReturn(168, commandCode, gatt);
                                Integer.parseInt(new String(decry168), 16);
                                break;
                            case 0xab://设备确认回包
                                // 0xab and 0xac are device confirmations; they are only logged,
                                // with no acknowledgment and no change to the timers.
                                String obResult = new String(content);
                                LogUtil.i(TAG, "设备确认回包,命令码 = " + obResult + " oneCode=" + 0xab + " commandcode=" + (int) commandCode);
                                break;
                            case 0xac://设备确认回包
                                int returnCode = BLEParams.getReturnCode(content);
                                LogUtil.i(TAG, "设备确认回包,命令码 = " + Integer.toHexString(returnCode) + " oneCode=" + 0xac + " commandcode=" + (int) commandCode);
                                break;
                        }
                    } else if (getting) {
                        // If the bytes received exceed the announced total, reassembly stops and
                        // the partial frame is dropped; the next packet is then read as a possible
                        // new frame.
                        tabLength += con.length;
                        if (returnLength < tabLength) {
                            LogUtil.i(TAG, "数据错误，收到包长度大于总包长度！");
                            getting = false;
                            return;
                        }
                        contents.add(con);
                        LogUtil.i(TAG, "此包长度 = " + con.length);
                        // Packet i is copied to offset i * 20, which relies on every packet except
                        // the last being exactly 20 bytes: 20 + 20 + 5 fill offsets 0, 20 and 40
                        // of a 45-byte frame.
                        if (returnLength == tabLength) {
                            byte[] content = new byte[tabLength];
                            for (int i = 0; i < contents.size(); i++) {
                                byte[] tab = contents.get(i);
                                for (int j = 0; j < tab.length; j++) {
                                    content[i * 20 + j] = tab[j];
                                }
                            }
                            // 最后一包
                            LogUtil.i(TAG, "最后一包,总长 = " + tabLength);
                            getting = false;
                            // Same layout and checksum rule as a single-packet frame, applied to
                            // the joined buffer.
                            byte oneCode = content[2];
                            byte yzCode = content[content.length - 1];
                            byte[] sContent = new byte[content.length - 4];
                            for (int i = 0; i < sContent.length; i++) {
                                sContent[i] = content[i + 3];
                            }
                            int ext = 0;//校验
                            for (int i = 0; i < content.length - 1; i++) {
                                ext = (ext + content[i]) % 256;
                            }
                            if (yzCode != (byte) ext) {
                                LogUtil.i(TAG, "效验码不正确！");
                                return;
                            }
                            LogUtil.e(TAG, " 命令码01 =" + Integer.toHexString(oneCode & 0xFF));
                            LogUtil.i(TAG, Integer.toHexString(oneCode) + "命令码 = " + oneCode);
                            // oneCode is a signed byte here, so codes above 0x7f need the (byte)
                            // casts in the case labels to match.
                            switch (oneCode) {
                                case (byte) 0xa6:// 设备内ET卡开门记录
                                    isTimeout = false;
                                    time.onFinish();
                                    LogUtil.i(TAG, sContent.length + "设备内ET卡开门记录解密前" + new String(sContent));
                                    CppInterface cppInterface166 = CppInterface.getInstance();
                                    byte[] decry166 = cppInterface166.PxDesDecrypt(new String(connectId), sContent);
                                    LogUtil.i(TAG, decry166.length + "设备内ET卡开门记录解密后" + new String(decry166));
                                    // getRecord gives up to five etidN, timeN and typeN entries;
                                    // AddBLERecordToHttp uploads them, and writing ack 166 leads
                                    // to the IC-record request or the end of the session.
                                    Map<String, String> logMap = BLEParams.getRecord(decry166);
                                    sendReturn(166, oneCode, gatt);
                                    try {
                                        AddBLERecordToHttp(logMap);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    testContent += "," + System.currentTimeMillis();
                                    break;
                                case (byte) 0x2://设备主动上报命令码
                                    // sendFrom02 parses the report and places the next command in
                                    // con before the acknowledgment; the write callback for ack 2
                                    // then sends that con.
                                    sendFrom02(sContent);
                                    sendReturn(2, oneCode, gatt);
                                    break;
                                case (byte) 0x8:// 设备基本资料
                                    isTimeout = false;
                                    time.onFinish();
                                    LogUtil.i(TAG, sContent.length + "解密前" + new String(sContent));
                                    CppInterface cppInterface8 = CppInterface.getInstance();
                                    byte[] decry8 = cppInterface8.PxDesDecrypt(new String(connectId), sContent);
                                    LogUtil.i(TAG, decry8.length + "解密后" + new String(decry8));
                                    // Base info is only parsed; no acknowledgment is sent and the
                                    // connection is closed right away.
                                    BLEParams.getBLEInfo(decry8);
                                    mBLE.close();
                                    break;
                                case (byte) 0xa:// 修改设备开锁权限(定时)
                                    isTimeout = false;
                                    time.onFinish();
                                    LogUtil.i(TAG, sContent.length + "解密前" + new String(sContent));
                                    CppInterface cppInterface10 = CppInterface.getInstance();
                                    byte[] decry10 = cppInterface10.PxDesDecrypt(new String(connectId), sContent);
                                    LogUtil.i(TAG, decry10.length + "解密后" + new String(decry10));
                                    // The change counts as applied only if the reported version,
                                    // the 96-slot string and TotalLock all equal what
                                    // sendChangeLockAuth sent; then the queued row is deleted and
                                    // ack 10 continues the chain.
                                    Map<String, String> maps10 = BLEParams.getChangeLockAuth(decry10);
                                    LogUtil.i(TAG, "修改设备开锁权限的返回值" + maps10.get("timeLock") + "," + maps10.get("timeVersion") + "," + maps10.get("totalLock"));
                                    LockTimingBean timingBean = lockTiming.get(lockTiming.size() - 1);
                                    if (Integer.parseInt(maps10.get("timeVersion")) == timingBean.getVersion() && maps10.get("timeLock").equals(timeLock) && Integer.parseInt(maps10.get("totalLock")) == state) {
                                        SQLHelper sqlHelper = new SQLHelper(mContext, "jalrivik", null, 18);
                                        SQLiteDatabase db = sqlHelper.getWritableDatabase();
                                        db.execSQL("delete from changeTiming where lockId = '"
                                                + timingBean.getLockId() + "' and userId ='" + userId + "'");
                                        db.close();
                                        LogUtil.i(TAG, "修改定时成功");
                                        lockTiming.clear();
                                        sendReturn(10, oneCode, gatt);
                                    } else {
                                        LogUtil.i(TAG, "修改定时失败");
                                        mBLE.close();
                                        Intent intent = new Intent();
                                        intent.setAction("action.updateopen");
                                        Bundle bundle = new Bundle();
                                        bundle.putString("msg", "修改定时失败,请重新开门！");
                                        bundle.putString("times", "");
                                        intent.putExtras(bundle);
                                        mContext.sendBroadcast(intent);
                                    }
                                    break;
                                case (byte) 0xf://修改开锁密码
                                    isTimeout = false;
                                    time.onFinish();
                                    LogUtil.i(TAG, sContent.length + "解密前" + new String(sContent));
                                    CppInterface cppInterface15 = CppInterface.getInstance();
                                    byte[] decry15 = cppInterface15.PxDesDecrypt(new String(connectId), sContent);
                                    LogUtil.i(TAG, "解密后" + decry15.length);
                                    // Success needs the reported pwdVersion to equal the version
                                    // sent; the new password is then stored for the lock and the
                                    // change row deleted before ack 15 continues.
                                    Map<String, String> maps15 = BLEParams.getChangePassword(decry15);
                                    LogUtil.i(TAG, "修改开锁密码的返回值,pwdVersion = "
                                            + maps15.get("pwdVersion"));
                                    LockPSWBean pswBean = lockPSW.get(lockPSW.size() - 1);
                                    if (Integer.parseInt(maps15.get("pwdVersion")) == pswBean.getVersion()) {
                                        SQLHelper sqlHelper15 = new SQLHelper(mContext, "jalrivik", null, 18);
                                        SQLiteDatabase db15 = sqlHelper15.getWritableDatabase();
                                        db15.execSQL("update locklist set password = '"
                                                + pswBean.getNewpassword()
                                                + "' where lockId = '" + pswBean.getLockId() + "' and userId ='" + userId + "'");
                                        db15.execSQL("delete from changepassword where lockId = '"
                                                + pswBean.getLockId() + "' and userId ='" + userId + "'");
                                        db15.close();
                                        LogUtil.i(TAG, "修改密码成功");
                                        lockPSW.clear();
                                        sendReturn(15, oneCode, gatt);
                                    } else {
                                        LogUtil.i(TAG, "修改密码失败");
                                        mBLE.close();
                                        Intent intent = new Intent();
                                        intent.setAction("action.updateopen");
                                        Bundle bundle = new Bundle();
                                        bundle.putString("msg", "修改密码失败,请重新开门！");
                                        bundle.putString("times", "");
                                        intent.putExtras(bundle);
                                        mContext.sendBroadcast(intent);
                                    }
                                    break;
                                case (byte) 0x22://修改Ibeacon
                                    isTimeout = false;
                                    time.onFinish();
                                    LogUtil.i(TAG, sContent.length + "解密前" + new String(sContent));
                                    CppInterface cppInterface34 = CppInterface.getInstance();
                                    byte[] decry34 = cppInterface34.PxDesDecrypt(new String(connectId), sContent);
                                    LogUtil.i(TAG, decry34.length + "解密后" + new String(decry34));
                                    LockBLEInfoBean baseInfoBean = BLEParams.getIBeaconInfo(decry34);
                                    LogUtil.i(TAG, "设备返回：修改Ibeacon");

                                    // The values sent came from the last pending LockInfoBean:
                                    // installDate as UUID, status as Major and timedelay as Minor.
                                    // The reply is matched against them through devName, lat and
                                    // lng.
                                    LockInfoBean baseB = lockBaseInfo.get(lockBaseInfo.size() - 1);
                                    String uuid = baseB.getInstallDate();
                                    int major = baseB.getStatus();
                                    int minor = baseB.getTimedelay();
                                    LogUtil.i(TAG, baseInfoBean.getTimedelay() + "");
                                    LogUtil.i(TAG, minor + "");
                                    if (baseInfoBean.getBaseVersion() == baseB.getVersiontime() && baseInfoBean.getDevName().equals(uuid)
                                            && baseInfoBean.getLat() == major && baseInfoBean.getLng() == minor) {
                                        SQLHelper sqlHelper2 = new SQLHelper(mContext, "jalrivik", null, 18);
                                        SQLiteDatabase db2 = sqlHelper2.getWritableDatabase();
                                        db2.execSQL("delete from changelock where lockId = '"
                                                + baseB.getId() + "' and userId ='" + userId + "'");
                                        db2.close();
                                        LogUtil.i(TAG, "修改Ibeacon成功");
                                        lockBaseInfo.clear();
                                        sendReturn(34, oneCode, gatt);
                                    } else {
                                        LogUtil.i(TAG, "修改Ibeacon成功");
                                        mBLE.close();
                                    }
                                    break;
                                case (byte) 0x24://采集到的mac
                                    isTimeout = false;
                                    time.onFinish();
                                    LogUtil.i(TAG, sContent.length + "采集到的mac解密前" + new String(sContent));
                                    CppInterface cppInterface36 = CppInterface.getInstance();
                                    byte[] decry36 = cppInterface36.PxDesDecrypt(new String(connectId), sContent);
                                    LogUtil.i(TAG, decry36.length + "采集到的mac解密后" + new String(decry36));
                                    // getMac yields mac1..mac10 with time1 and time2; writing ack
                                    // 36 closes the session while AddMacToHttp uploads them.
                                    Map<String, String> maps36 = BLEParams.getMac(decry36);
                                    sendReturn(36, oneCode, gatt);
                                    if (isCloseBT) {  //如果需要关闭蓝牙
                                        isCloseBT = false;
                                        mBluetoothAdapter.disable();
                                    }
                                    try {
                                        AddMacToHttp(maps36);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case (byte) 0x26:// 设备内IC卡开门记录
                                    isTimeout = false;
                                    time.onFinish();
                                    CppInterface cppInterface38 = CppInterface.getInstance();
                                    byte[] decry38 = cppInterface38.PxDesDecrypt(new String(connectId), sContent);
                                    LogUtil.i(TAG, decry38.length + "设备内IC卡开门记录解密后" + new String(decry38));
                                    // IC-card door records are uploaded with recordType "5";
                                    // writing ack 38 saves the IC-log success step.
                                    Map<String, String> icRecord = BLEParams.getICRecord(decry38);
                                    sendReturn(38, oneCode, gatt);
                                    try {
                                        AddBLEICRecordToHttp(icRecord);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    testContent += "," + System.currentTimeMillis();
                                    break;
                                // Heartbeat data can also arrive split over packets; both paths
                                // acknowledge with 50, so both end the session.
                                case (byte) 0x32:// ET卡内保存的心跳数据
                                    isTimeout = false;
                                    time.onFinish();
                                    CppInterface cppInterface66 = CppInterface.getInstance();
                                    byte[] decry66 = cppInterface66.PxDesDecrypt(new String(connectId), sContent);
                                    LogUtil.i(TAG, decry66.length + "ET卡内保存的心跳数据解密后" + new String(decry66));
                                    BLEParams.getHeartBeatData(decry66);
                                    sendReturn(50, oneCode, gatt);
                                    break;
                            }
                        }
                    } else {
                        LogUtil.i(TAG, "错误信息！");
                    }
                }

                @Override
                public void onCharacteristicWrite(BluetoothGatt gatt,
                                                  BluetoothGattCharacteristic characteristic) {
                    try {
                        LogUtil.i(TAG, new String(characteristic.getValue()));
                        // Byte 3 of the written value is logged as its command code; the inner try
                        // keeps a value shorter than 4 bytes from stopping the dispatch below.
                        try {
                            byte commandCode = characteristic.getValue()[3];
                            LogUtil.e(TAG, "写入BLE终端数据成功回调命令码=" + Integer.toHexString(commandCode & 0xFF));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Dispatch on which acknowledgment was just written: each branch compares
                        // the written bytes with sendReturnCode(n) and starts the next command.
                        // Writes matching none of them are packets of a longer command, handled in
                        // the last branch.
                        if (new String(characteristic.getValue()).equals(new String(BLEParams
                                .sendReturnCode(2)))) {
                            // After the version report: unless DateUtil.isTimestampInvalid reports
                            // the device time, the command sendFrom02 placed in con is sent;
                            // otherwise the device clock is set first.
                            if (!DateUtil.isTimestampInvalid(mContext, version)) {
                                sendPackFromOut20(gatt);
                                testContent += ",";
                            } else {
                                sendSystemTime(gatt);
                            }
                        } else if (new String(characteristic.getValue()).equals(new String(BLEParams
                                .sendReturnCode(4)))) {
                            // After the connect ID: the open command is built and sent unless the
                            // timestamp check fails, in which case time sync goes first.
                            LogUtil.i(TAG, Integer.parseInt(new String(connectId), 16) + ",4");
                            if (!DateUtil.isTimestampInvalid(mContext, version)) {
                                LogUtil.e(TAG, "开门上报设备命令码= 0xA1");
                                sendOpenLick();
                                sendPackFromOut20(gatt);
                            } else {
                                sendSystemTime(gatt);
                            }
                        } else if (new String(characteristic.getValue()).equals(new String(BLEParams
                                .sendReturnCode(6)))) {
                            // Acknowledgment 6 leads straight to the open command.
                            LogUtil.i(TAG, "回包修改设备基本资料");
                            LogUtil.e(TAG, "修改设备基本资料，上报设备命令码= 0xA1");
                            sendOpenLick();
                            sendPackFromOut20(gatt);
                        } else if (new String(characteristic.getValue()).equals(new String(BLEParams
                                .sendReturnCode(8)))) {
                        } else if (new String(characteristic.getValue()).equals(new String(BLEParams
                                .sendReturnCode(10)))) {
                            // After a timing change: the iBeacon change follows if one applies,
                            // otherwise the open command.
                            LogUtil.i(TAG, "回包修改设备开锁权限(定时)");
                            if (!sendChangeLockInfo()) {
                                LogUtil.e(TAG, "开锁，上报设备命令码= 0xA1");
                                sendOpenLick();
                            }
                            sendPackFromOut20(gatt);
                        } else if (new String(characteristic.getValue()).equals(new String(BLEParams
                                .sendReturnCode(12)))) {
                            // After time sync: pending changes go in the order password, timing,
                            // iBeacon, then open, but only when a version report exists, since
                            // those checks compare against version.
                            if (lockPSW.size() > 0 || lockTiming.size() > 0 || lockBaseInfo.size() > 0) {
                                if (version != null) {
                                    sendFrom02();
                                    sendPackFromOut20(gatt);
                                } else {
                                    sendOpenLick();
                                    sendPackFromOut20(gatt);
                                }
                            } else {
                                sendOpenLick();
                                sendPackFromOut20(gatt);
                            }
                        } else if (new String(characteristic.getValue()).equals(new String(BLEParams
                                .sendReturnCode(15)))) {
                            // After a password change: timing, then iBeacon, then open, whichever
                            // applies first.
                            LogUtil.i(TAG, "回包修改开锁密码");
                            if (!sendChangeLockAuth()) {
                                if (!sendChangeLockInfo()) {
                                    sendOpenLick();
                                }
                            }
                            sendPackFromOut20(gatt);
                        } else if (new String(characteristic.getValue()).equals(new String(BLEParams
                                .sendReturnCode(162)))) {
                            // After the open result, on devices passing the version-6 check with a
                            // successful open: online, stored door records are requested; offline,
                            // the phone sends its own record of this open to the device and saves
                            // the open step.
                            if (BLEUtil.isDevVersion(version.getDevVersion(), 6) && OprCode == 2) {
                                if (NetWorkHelper.isNetworkAvailable(mContext)) {
                                    sendGetRecord(gatt);
                                    LogUtil.e(TAG, " 有网络，发送查询设备内开门记录，上报命令码 =0xA5");
                                } else {
                                    Locklog log = new Locklog(lockInfo.getLockgrantId(), lockInfo.getId(), opentime, "", "", Etid, recordType, "", version.getDevVersion());
                                    LogUtil.e(TAG, "无网络，发送24小时未上传开门记录，上报命令码 =0xA7");
                                    sendOpenLockLog(log);
                                    sendPackFromOut20(gatt);
                                    if (OprCode == 2) {
                                        step = LockStepUtil.LOCK_STEP_LOCK_OPEN_SUCCESS;
                                    } else {
                                        step = LockStepUtil.LOCK_STEP_LOCK_OPEN_FIAL;
                                    }
                                    saveLockstep();
                                }
                            } else {
                                // Devices failing the version check, or a failed open, end the
                                // session here, saving success or failure according to OprCode.
                                mBLE.close();
                                if (OprCode == 2) {
                                    step = LockStepUtil.LOCK_STEP_LOCK_OPEN_SUCCESS;
                                } else {
                                    step = LockStepUtil.LOCK_STEP_LOCK_OPEN_FIAL;
                                }
                                saveLockstep();
                                testContent += ",,,," + System.currentTimeMillis();
                                FileUtil.savaInfoToSD(testContent);
                            }
                        } else if (new String(characteristic.getValue()).equals(new String(BLEParams
                                .sendReturnCode(166)))) {
                            // After door records: devices passing the version-8 check are asked
                            // for IC-card records; others end with the phone-log success step.
                            if (BLEUtil.isDevVersion(version.getDevVersion(), 8)) {
                                LogUtil.e(TAG, " 发送获取IC卡的出入记录，上报命令码 =0x25");
                                sendGetICRecord(gatt);
                            } else {
                                mBLE.close();
                                if (isCloseBT) {  //如果需要关闭蓝牙
                                    isCloseBT = false;
                                    mBluetoothAdapter.disable();
                                }
                                step = LockStepUtil.LOCK_STEP_PHONE_OPEN_LOG_SUCCESS;
                                saveLockstep();
                                testContent += System.currentTimeMillis() + ",,," + System.currentTimeMillis();
                                FileUtil.savaInfoToSD(testContent);
                            }
                        } else if (new String(characteristic.getValue()).equals(new String(BLEParams
                                .sendReturnCode(168)))) {
                            // After 0xa8: devices passing the version-10 check next delete this
                            // lock's queued cards, or read heartbeat data when none are queued;
                            // others close.
                            if (BLEUtil.isDevVersion(version.getDevVersion(), 10)) {
                                String delSql = "select * from delcard where userId = '" + userId + "' and lockId = '" + lockInfo.getId() + "'";
                                cardBeen = SQLHelper.getDelIcCard(delSql, mContext);
                                if (cardBeen.size() != 0) {
                                    sendDelICCard(cardBeen);
                                    sendPackFromOut20(gatt);
                                } else {
                                    sendGetHeartBeatData(gatt);
                                }
                            } else {
                                mBLE.close();
                            }
                        } else if (new String(characteristic.getValue()).equals(new String(BLEParams
                                .sendReturnCode(34)))) {
                            LogUtil.i(TAG, "回包修改Ibeacon");
                            sendOpenLick();
                            sendPackFromOut20(gatt);
                        } else if (new String(characteristic.getValue()).equals(new String(BLEParams
                                .sendReturnCode(36)))) {
                            mBLE.close();
                        } else if (new String(characteristic.getValue()).equals(new String(BLEParams
                                .sendReturnCode(38)))) {
                            // After IC records the success step is saved first, then the same
                            // card-delete or heartbeat choice as after 0xa8 for version-10
                            // devices.
                            step = LockStepUtil.LOCK_STEP_EC_OPEN_LOG_SUCCESS;
                            saveLockstep();
                            if (BLEUtil.isDevVersion(version.getDevVersion(), 10)) {
                                String delSql = "select * from delcard where userId = '" + userId + "' and lockId = '" + lockInfo.getId() + "'";
                                cardBeen = SQLHelper.getDelIcCard(delSql, mContext);
                                if (cardBeen.size() != 0) {
                                    sendDelICCard(cardBeen);
                                    sendPackFromOut20(gatt);
                                } else {
                                    sendGetHeartBeatData(gatt);
                                }
                            } else {
                                mBLE.close();
                                testContent += "," + System.currentTimeMillis() + ",," + System.currentTimeMillis();
                                FileUtil.savaInfoToSD(testContent);
                            }
                        } else if (new String(characteristic.getValue()).equals(new String(BLEParams
                                .sendReturnCode(48)))) {
                            // After the card-delete result heartbeat data is read; writing its
                            // acknowledgment (50) closes the session.
                            sendGetHeartBeatData(gatt);
                        } else if (new String(characteristic.getValue()).equals(new String(BLEParams
                                .sendReturnCode(50)))) {
                            mBLE.close();
                            testContent += ",," + System.currentTimeMillis();
                            FileUtil.savaInfoToSD(testContent);
                        } else if (new String(characteristic.getValue()).equals(new String(BLEParams
                                .sendReturnCode(52)))) {
                            mBLE.close();
                        } else {
                            // Continuation of a long command; headLength is what remains of con. A
                            // 45-byte frame sends 20 in sendPackFromOut20, then 20 here
                            // (sendtabLength 40), then 5 (45); the next callback finds 0 and
                            // resets both counters to -1.
                            int headLength = sendLength - sendtabLength;
                            if (headLength > 0) {
                                BluetoothGattCharacteristic readCharacteristic;
                                BluetoothGattService btService = gatt
                                        .getService(UUID
                                                .fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
                                if (headLength > 20) {
                                    byte[] content = new byte[20];
                                    for (int i = 0; i < content.length; i++) {
                                        // con here is the outer field holding the outgoing frame,
                                        // not a received packet.
                                        content[i] = con[sendtabLength + i];
                                    }
                                    sendtabLength += 20;
                                    readCharacteristic = btService
                                            .getCharacteristic(UUID.fromString(
                                                    "6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
                                    readCharacteristic.setValue(content);
                                    mBLE.writeCharacteristic(readCharacteristic);
                                } else {
                                    byte[] content = new byte[headLength];
                                    for (int i = 0; i < content.length; i++) {
                                        content[i] = con[sendtabLength + i];
                                    }
                                    sendtabLength = sendtabLength + headLength;
                                    readCharacteristic = btService
                                            .getCharacteristic(UUID.fromString(
                                                    "6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
                                    readCharacteristic.setValue(content);
                                    mBLE.writeCharacteristic(readCharacteristic);
                                }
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
                public void onDescriptorWrite(BluetoothGatt gatt,
                                              BluetoothGattDescriptor descriptor) {
                    // Notifications are on; the 3 s flag is cleared and the connect-ID request
                    // (type 1) is sent, which restarts the timer for the 0x04 reply.
                    isTimeout = false;
                    time.onFinish();
                    if (lockBaseInfo.size() > 0 || lockPSW.size() > 0 || lockTiming.size() > 0) {
                        sendGetConnectId(1, gatt);
                    } else {
                        sendGetConnectId(1, gatt);
                    }
                }
            };

    private void initData() {
        LogUtil.i(TAG, "initData()开始准备连接");
        SharedPreferences sp = mContext.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
        // User ID and ETID come from the UserLogin preferences; userId scopes every local table
        // query of the session.
        userId = sp.getString("userId", "");
        Etid = sp.getString("etnum", "");
        // Fresh timers for each chosen lock: 3 s per reply and 10 s for connecting.
        time = new TimeCount(3000, 1000);
        timeConnect = new TimeCount(10000, 1000);
        // No target address means a normal open, picking a lock from the scanned addresses and
        // their distances; a long-press target must have been seen in this scan.
        if (StringUtils.isEmpty(uniqueIdentiy)) {
            LogUtil.i(TAG, "普通开门");
            opentype = 1;
            lockInfo = BLEUtil.getCanOpenLock(dAddress, rssiDistance, SCAN_NUM, mContext);
        } else {
            LogUtil.i(TAG, "长按开门" + uniqueIdentiy);
            opentype = 2;
            if (dAddress.contains(uniqueIdentiy)) {
                lockInfo = BLEUtil.getCanOpenLock(uniqueIdentiy, SCAN_NUM, mContext);
            } else {
                lockInfo = null;
                // A long-press target missing from the retry scan ends the attempt with the
                // no-lock step; missing from the first scan falls through to the rescan below.
                if (SCAN_NUM != 0) {
                    BLEUtil.openHint("附近没有可用设备(1001)", mContext);
                    step = LockStepUtil.LOCK_STEP_NO_LOCK;
                    saveLockstep();
                    return;
                }
            }
        }
        // No usable lock: the first pass rescans once, and the retry saves the current step and
        // stops.
        if (lockInfo == null) {
            if (SCAN_NUM == 0) {
                rescanMAC();
            } else {
                saveLockstep();
            }
            return;
        }
        readyConnect(lockInfo);
    }

    private void rescanMAC() {
        // Only one retry per attempt, with a 1500 ms window; a second empty result prompts the
        // user and saves the no-device step.
        if (SCAN_NUM == 0) {
            LogUtil.i(TAG, "继续扫描，并加长扫面时间");
            SCAN_NUM++;
            SCAN_PERIOD = 1500;
            initScan();
        } else {
            BLEUtil.openHint("附近没有可用设备(1002)", mContext);
            step = LockStepUtil.LOCK_STEP_NO_ET;
            saveLockstep();
        }
    }

    private void readyConnect(LockInfoBean lockInfoBean) {
        // For sortnum other than 1 the camera is requested only if a lockgroupcs entry of the user
        // for this organisation has the usermemo value checked here; sortnum 1 always requests it.
        if (lockInfoBean.getSortnum() != 1) {
            String orgId = lockInfoBean.getOrgId();
            String selectCS = "select * from lockgroupcs"
                    + " where userId = '" + userId + "' and orgId = '" + orgId + "'";
            ArrayList<CSBean> cs = SQLHelper.getCSAuthInfo(selectCS, mContext, userId);
            boolean openCameraFlag = false;
            for (int i = 0; i < cs.size(); i++) {
                if (cs.get(i).getUsermemo().equals("小石巡检")) {
                    openCameraFlag = true;
                    break;
                }
            }
            if (openCameraFlag) {
                Intent intent = new Intent();
                intent.setAction("action.updateopen");
                Bundle bundle = new Bundle();
                bundle.putString("openCamera", "");
                intent.putExtras(bundle);
                mContext.sendBroadcast(intent);
            }
        } else {
            Intent intent = new Intent();
            intent.setAction("action.updateopen");
            Bundle bundle = new Bundle();
            bundle.putString("openCamera", "");
            intent.putExtras(bundle);
            mContext.sendBroadcast(intent);
        }
        // Once a lock is chosen, MainActivity.isOpen and startyyy are cleared before connecting.
        recordType = lockInfoBean.getRecordType();
        MainActivity.isOpen = false;
        startyyy = false;
        // Only status '0' rows for this user and lock are loaded as pending; they are compared
        // with the device's versions after the version report.
        String sql = "select * from changelock where userId = '" + userId
                + "' and status = '0' and lockId = '" + lockInfoBean.getId() + "'";
        lockBaseInfo = SQLHelper.getLockBaseInfor(sql, mContext);
        sql = "select * from changepassword where userId = '" + userId
                + "' and status = '0' and lockId = '" + lockInfoBean.getId() + "'";
        lockPSW = SQLHelper.getLockPSWInfor(sql, mContext);
        sql = "select * from changeTiming where userId = '" + userId
                + "' and status = '0' and lockId = '" + lockInfoBean.getId() + "'";
        lockTiming = SQLHelper.getLockTimingInfor(sql, mContext);
        this.mac = lockInfoBean.getUniqueIdentiy();
        testContent += "," + System.currentTimeMillis() + "," + mac;
        // A started connect is covered by the 10 s timer until onServiceDiscover cancels it; a
        // refused connect saves a failure step that tells normal and long-press opens apart.
        if (mBLE.connect(mac)) {
            timeConnect.start();
            isConnectTimeout = true;
        } else {
            BLEUtil.openHint("蓝牙连接失败，请重新开门或重启蓝牙后重新开门！", mContext);
            if (opentype == 1)
                step = LockStepUtil.LOCK_STEP_BLUETOOTH_CONNECT_FIAL;
            else {
                step = LockStepUtil.LOCK_STEP_BLUETOOTH_CONNECT_FIAL_LONG;
            }
            saveLockstep();
        }
    }

    /**
     * type is passed to BLEParams.sendBLEMAC; this class only calls it with 1.
     */
    public void sendGetConnectId(int type, BluetoothGatt gatt) {
        // Built from the lock MAC and written in one call, not through sendPackFromOut20; the 0x04
        // reply is awaited for 3 s.
        this.con = BLEParams.sendBLEMAC(this.mac, type);
        BluetoothGattService btService = gatt
                .getService(UUID
                        .fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
        BluetoothGattCharacteristic readCharacteristic = btService
                .getCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
        readCharacteristic.setValue(this.con);
        mBLE.writeCharacteristic(readCharacteristic);
        time.start();
        isTimeout = true;
    }

    public void sendFrom02(byte[] content) {
        LogUtil.i(TAG, "解密前" + content.length + "," + new String(content));
        // The version report is decrypted with the MAC-keyed PxSelfDecrypt, like the 0x04 reply,
        // and its ConnectID replaces connectId for later commands.
        String bleMac = BLEParams.get12ToMac(this.mac);
        CppInterface cppInterface = CppInterface.getInstance();
        byte[] decry = cppInterface.PxSelfDecrypt(bleMac, content);
        LogUtil.i(TAG, "解密后" + decry.length + "," + new String(decry));
        version = BLEParams.getBLEVersion(decry);
        connectId = version.getConnectID().getBytes();
        testContent += "," + version.getDevVersion();
        isTimeout = false;
        time.onFinish();
        // Only builds con: the first pending change that applies (password, timing, iBeacon) or
        // else the open command; sending happens once ack 2 is written. If the timestamp check
        // fails, con is untouched and the ack-2 branch sends time sync.
        if (!DateUtil.isTimestampInvalid(mContext, version)) {
            if (!sendChangeLockPSW()) {
                if (!sendChangeLockAuth()) {
                    if (!sendChangeLockInfo()) {
                        sendOpenLick();
                    }
                }
            }
        }
    }

    public void sendFrom02() {
        // Same choice without parsing, used after time sync when version is already known.
        if (!sendChangeLockPSW()) {
            if (!sendChangeLockAuth()) {
                if (!sendChangeLockInfo()) {
                    sendOpenLick();
                }
            }
        }
    }

    public boolean sendChangeLockPSW() {
        // Drops changes the device already has: an entry with version at most the device's
        // pwdVersion is removed, with i-- so the next entry isn't skipped. Versions 3 and 5 with
        // device 4 keep 5. The delete matches lock and user only, removing all changepassword rows
        // for this lock.
        for (int i = 0; i < lockPSW.size(); i++) {
            SQLHelper sqlHelper = new SQLHelper(mContext, "jalrivik", null, 18);
            SQLiteDatabase db = sqlHelper.getWritableDatabase();
            LogUtil.i(TAG, lockPSW.get(i).getVersion() + "," + version.getPwdVersion());
            if (lockPSW.get(i).getVersion() <= version.getPwdVersion()) {
                db.execSQL("delete from changepassword where lockId = '"
                        + lockPSW.get(i).getLockId() + "' and userId ='" + userId + "'");
                lockPSW.remove(i);
                i--;
            }
            db.close();
        }
        LogUtil.i(TAG, "lockPSW.size = " + lockPSW.size());
        // The last remaining entry is sent, and the 0x0f reply must echo its version. False means
        // nothing pending, so the caller tries the next change.
        if (lockPSW.size() > 0) {
            LockPSWBean pswBean = lockPSW.get(lockPSW.size() - 1);
            Map<String, String> maps = new HashMap<String, String>();
            maps.put("ConnectID", new String(connectId));
            maps.put("NewPwd", pswBean.getNewpassword());
            maps.put("OldPwd", pswBean.getOldpassword());
            maps.put("PwdVersion", Integer.toHexString(pswBean.getVersion()));
            this.con = BLEParams.sendChangeLockPSW(maps);
            LogUtil.i(TAG, "发送修改密码资料 = " + new String(con));
            LogUtil.e(TAG, "发送修改密码信息，上报设备命令码= 0x0D");
            time.start();
            isTimeout = true;
            step = LockStepUtil.LOCK_STEP_CHANGE_PWD_OVERTIME;
            return true;
        } else {
            return false;
        }
    }

    public boolean sendChangeLockAuth() {
        boolean isChange = false;
        // Sent only when some pending entry is newer than the device's timeVersion; older entries
        // are not pruned and still shape the schedule.
        for (int i = 0; i < lockTiming.size(); i++) {
            if (lockTiming.get(i).getVersion() > version.getTimeVersion()) {
                isChange = true;
            }
        }
        if (isChange) {
            ArrayList<Map<String, Integer>> pArray = new ArrayList<Map<String, Integer>>();
            timeLock = "";
            state = 1;
            for (int i = 0; i < lockTiming.size(); i++) {
                // TotalLock is 1 unless any pending entry has state 1, which makes it 0.
                if (lockTiming.get(i).getState() == 1) {
                    state = 0;
                }
                if (lockTiming.get(i).getValid() == 0) {//判断其中有生效的期限才发送
                    String bgtime = lockTiming.get(i).getBeginTime();
                    String edtime = lockTiming.get(i).getEndTime();
                    if (StringUtils.isNotEmpty(bgtime)) {
                        String[] begin = bgtime.split(":");
                        String[] end = edtime.split(":");
                        int bph = Integer.parseInt(begin[0]);
                        int bpm = Integer.parseInt(begin[1]);
                        int eph = Integer.parseInt(end[0]);
                        int epm = Integer.parseInt(end[1]);
                        // 以15分钟为一格，一天共96格
                        int bk = bph * 4 + bpm / 15;
                        // Minutes round down to the 15-minute slot: 08:30 gives bk = 34, 17:45
                        // gives ek = 71, and 08:44 also gives 34.
                        int ek = eph * 4 + epm / 15;
                        Map<String, Integer> maps = new HashMap<String, Integer>();
                        maps.put("bk", bk);
                        maps.put("ek", ek);
                        pArray.add(maps);
                    }
                }
            }
            if (pArray.size() > 0) {
                // Slot i is '0' when any window covers it, else '1'. 08:30-17:45 makes slots
                // 34..70 '0'. When ek is not after bk the window wraps midnight: 22:00-06:00 (88,
                // 24) covers 88..95 and 0..23, and equal ends cover all 96.
                for (int i = 0; i < 96; i++) {
                    boolean flag = false;
                    for (int j = 0; j < pArray.size(); j++) {
                        Map<String, Integer> maps = pArray.get(j);
                        int bk = (int) maps.get("bk");
                        int ek = (int) maps.get("ek");
                        if (ek > bk) {
                            if (i >= bk && i < ek) {
                                flag = true;
                            }
                        } else {
                            if (i >= bk && i <= 95 || i >= 0 && i < ek) {
                                flag = true;
                            }
                        }
                    }
                    if (flag) {
                        timeLock += "0";
                    } else {
                        timeLock += "1";
                    }
                }
            } else {
                // No valid window with a begin time: all 96 slots are '1'.
                for (int i = 0; i < 96; i++) {
                    timeLock += "1";
                }
            }
            // The version sent is the last entry's, which the 0x0a reply is checked against.
            LockTimingBean timingBean = lockTiming.get(lockTiming.size() - 1);
            Map<String, String> maps = new HashMap<String, String>();
            maps.put("ConnectID", new String(connectId));
            maps.put("TimeLock", timeLock);
            maps.put("TotalLock", String.valueOf(state));
            maps.put("TimeVersion", Integer.toHexString(timingBean.getVersion()));
            this.con = BLEParams.sendChangeLockAuth(maps);
            LogUtil.i(TAG, "发送修改定时信息 = " + new String(con));
            LogUtil.e(TAG, "发送修改定时信息，上报设备命令码= 0x09");
            time.start();
            isTimeout = true;
            step = LockStepUtil.LOCK_STEP_CHANGE_TIMIMG_OVERTIME;
            return true;
        } else {
            return false;
        }
    }

    public boolean sendChangeLockInfo() {
        // Only devices passing the version-6 check take iBeacon settings; for the rest this
        // returns false at once.
        if (!BLEUtil.isDevVersion(version.getDevVersion(), 6)) {
            return false;
        }
        LogUtil.i(TAG, "lockBaseInfo.size() = " + lockBaseInfo.size());
        // Same pruning as passwords, against baseVersion and the changelock table.
        for (int i = 0; i < lockBaseInfo.size(); i++) {
            SQLHelper sqlHelper = new SQLHelper(mContext, "jalrivik", null, 18);
            SQLiteDatabase db = sqlHelper.getWritableDatabase();
            if (lockBaseInfo.get(i).getVersiontime() <= version.getBaseVersion()) {
                db.execSQL("delete from changelock where lockId = '"
                        + lockBaseInfo.get(i).getId() + "' and userId ='" + userId + "'");
                lockBaseInfo.remove(i);
                i--;
            }
            db.close();
        }
        LogUtil.i(TAG, "lockBaseInfo.size() = " + lockBaseInfo.size());
        if (lockBaseInfo.size() > 0) {
            LockInfoBean baseB = lockBaseInfo.get(lockBaseInfo.size() - 1);
            // A zero Major (status) or Minor (timedelay) is not sent; false lets the caller go on
            // to the open command.
            if (baseB.getStatus() == 0 || baseB.getTimedelay() == 0) {
                return false;
            }
            Map<String, String> maps = new HashMap<String, String>();
            maps.put("ConnectID", new String(connectId));
            maps.put("BaseVersion", Integer.toHexString(baseB.getVersiontime()));
            maps.put("UUID", baseB.getInstallDate());
            maps.put("Major", Integer.toHexString(baseB.getStatus()));
            maps.put("Minor", Integer.toHexString(baseB.getTimedelay()));
            this.con = BLEParams.sendIBeacon(maps);
            LogUtil.i(TAG, "发送设置ibeacom = " + new String(con));
            LogUtil.e(TAG, "发送设置ibeacom比肯，上报设备命令码= 0x21");
            time.start();
            isTimeout = true;
            step = LockStepUtil.LOCK_STEP_CHANGE_IBEACON_OVERTIME;
            return true;
        } else {
            return false;
        }
    }

    public void sendOpenLick() {
        // Builds the open command; Timedelay is the lock's plus the user's delay in hex, so 5 + 10
        // gives "f", and Type is "1". The caller sends it and the 0xa2 reply is awaited for 3 s.
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("ConnectID", new String(connectId));
        maps.put("Password", this.lockInfo.getPassword());
        maps.put("Timedelay", Integer.toHexString(lockInfo.getTimedelay() + lockInfo.getUsertimedelay()));
        maps.put("Type", Integer.toHexString(1));
        this.con = BLEParams.sendUnlocking(maps);
        LogUtil.i(TAG, sendLength + "发送开门指令 = " + new String(con));
        LogUtil.e(TAG, "发送开门指令，上报设备命令码= 0xA1");
        time.start();
        isTimeout = true;
        step = LockStepUtil.LOCK_STEP_LOCK_OPEN_OVERTIME;
    }

    public void sendGetHeartBeatData(BluetoothGatt gatt) {
        // Written in one call, so the packet counters are reset; a later write callback reaching
        // the last branch finds 0 left and does nothing more.
        this.con = BLEParams.sendGetHeartBeatData(connectId);
        this.sendLength = -1;
        this.sendtabLength = -1;
        LogUtil.i(TAG, sendLength + "发送查询ET卡内保存的心跳数据 = " + new String(con));
        LogUtil.e(TAG, " 发送查询ET卡内保存的心跳数据，上报命令码 =0x31");
        BluetoothGattService btService = gatt
                .getService(UUID
                        .fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
        BluetoothGattCharacteristic readCharacteristic = btService
                .getCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
        readCharacteristic.setValue(this.con);
        mBLE.writeCharacteristic(readCharacteristic);
        time.start();
        isTimeout = true;
    }

    public void sendDelICCard(ArrayList<CardBean> cardBeen) {
        // Only builds con and starts the timer; the caller sends it with sendPackFromOut20, and
        // the 0x30 result is handled in onCharacteristicChanged.
        con = BLEParams.sendDelICCard(cardBeen, new String(connectId));
        LogUtil.i(TAG, "发送删除et卡对应的ec卡的ic卡 = " + new String(con));
        LogUtil.e(TAG, " 删除et卡对应的ec卡的ic卡，上报命令码 =0x29");
        time.start();
        isTimeout = true;
    }

    public void sendAddICCard(ArrayList<CardBean> cardBeen) {
        // Builds the add-card command in con and starts the reply timer; sending is left to the
        // caller.
        con = BLEParams.sendAddICCard(cardBeen, new String(connectId));
        LogUtil.i(TAG, "发送携带添加et卡对应的ec卡的ic卡 = " + new String(con));
        time.start();
        isTimeout = true;
    }

    public void sendGetRecord(BluetoothGatt gatt) {
        // Requests door records stored in the device, written in one call; the 0xa6 reply is
        // handled in the reassembly branch.
        this.con = BLEParams.sendGetRecord(connectId);
        this.sendLength = -1;
        this.sendtabLength = -1;
        LogUtil.i(TAG, sendLength + "发送查询设备内开门记录 = " + new String(con));

        BluetoothGattService btService = gatt
                .getService(UUID
                        .fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
        BluetoothGattCharacteristic readCharacteristic = btService
                .getCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
        readCharacteristic.setValue(this.con);
        mBLE.writeCharacteristic(readCharacteristic);
        time.start();
        isTimeout = true;
        step = LockStepUtil.LOCK_STEP_PHONE_OPEN_LOG_OVERTIME;
    }

    public void sendOpenLockLog(Locklog log) {
        // Sends the phone's record of an open to the device; Time is installtime in hex, so 255
        // becomes "ff". The caller writes it with sendPackFromOut20.
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("ConnectID", new String(connectId));
        maps.put("ETID", log.getEtid());
        maps.put("Time", Integer.toHexString(log.getInstalltime()));
        maps.put("Type", log.getRecordType());
        this.con = BLEParams.sendOpenLockLog(maps);
        LogUtil.i(TAG, "发送开门记录 = " + new String(con));
        time.start();
        isTimeout = true;
    }

    public void sendGetICRecord(BluetoothGatt gatt) {
        // IC-card record request; the 0x26 reply is handled in the reassembly branch and ack 38
        // saves the IC success step.
        this.con = BLEParams.sendGetICRecord(connectId);
        this.sendLength = -1;
        this.sendtabLength = -1;
        LogUtil.i(TAG, sendLength + "发送获取IC卡的出入记录 = " + new String(con));
        BluetoothGattService btService = gatt
                .getService(UUID
                        .fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
        BluetoothGattCharacteristic readCharacteristic = btService
                .getCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
        readCharacteristic.setValue(this.con);
        mBLE.writeCharacteristic(readCharacteristic);
        time.start();
        isTimeout = true;
        step = LockStepUtil.LOCK_STEP_EC_OPEN_LOG_OVERTIME;
    }

    public void sendSystemTime(BluetoothGatt gatt) {
        // The local time shadows the timer field, so the timer is reached as this.time below. The
        // device clock is set to the phone's epoch seconds in hex, sent at once; the 0x0c reply
        // leads on to pending changes or the open.
        int time = (int) (System.currentTimeMillis() / 1000);
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("ConnectID", new String(connectId));
        maps.put("SystemTime", Integer.toHexString(time));
        this.con = BLEParams.sendSetBLETime(maps);
        LogUtil.i(TAG, "系统对时消息 = " + new String(con));
        LogUtil.e(TAG, " 系统对时消息，上报命令码 =0x0B");
        sendPackFromOut20(gatt);
        this.time.start();
        isTimeout = true;
        step = LockStepUtil.LOCK_STEP_CHANGE_TIME_OVERTIME;
    }

    public void sendGetLockInfo(BluetoothGatt gatt) {
        // Requests device base info; the 0x08 reply is parsed and the connection closed without
        // acknowledgment.
        this.con = BLEParams.sendGetBLEInfo(connectId);
        this.sendLength = -1;
        this.sendtabLength = -1;
        LogUtil.i(TAG, sendLength + "发送获取设备基本资料 = " + new String(con));
        BluetoothGattService btService = gatt
                .getService(UUID
                        .fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
        BluetoothGattCharacteristic readCharacteristic = btService
                .getCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
        readCharacteristic.setValue(this.con);
        mBLE.writeCharacteristic(readCharacteristic);
        this.time.start();
        isTimeout = true;
    }

    /**
     * 发送数据的第一包(20字节)，其余在写入回调中继续发送
     */
    public void sendPackFromOut20(BluetoothGatt gatt) {
        // con must be at least 20 bytes, since exactly 20 are copied; the write callback sends the
        // remainder, starting at byte 20.
        this.sendLength = con.length;
        this.sendtabLength = 20;
        byte[] content = new byte[20];
        for (int i = 0; i < content.length; i++) {
            content[i] = this.con[i];
        }
        BluetoothGattService btService = gatt
                .getService(UUID
                        .fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
        BluetoothGattCharacteristic readCharacteristic = btService
                .getCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
        readCharacteristic.setValue(content);
        mBLE.writeCharacteristic(readCharacteristic);
    }

    public void sendReturn(int one, int oneCode, BluetoothGatt gatt) {
        try {
            // The acknowledgment is built from the received code alone; one is used only in the
            // log. When the write completes, onCharacteristicWrite picks the next step from it.
            byte[] content = BLEParams.sendReturnCode(oneCode);
            LogUtil.i(TAG, "发送确认收到数据的命令吗 = " + new String(content) + " sendCode=" + one + "  commandcode=" + oneCode);
            BluetoothGattService btService = gatt
                    .getService(UUID
                            .fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
            BluetoothGattCharacteristic readCharacteristic = btService
                    .getCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
            readCharacteristic.setValue(content);
            mBLE.writeCharacteristic(readCharacteristic);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void AddRecordToHttp(final int installtime) throws JSONException {
        // Uploads this one open as a one-element record array, including the phone IMEI, Wi-Fi MAC
        // and Bluetooth address.
        final String lockId = lockInfo.getId();
        final String lockgrantId = lockInfo.getLockgrantId();
        final String devversion = version.getDevVersion();
        final String imei = SystemUtil.getImei(mContext);
        final String mac = NetWorkHelper.getLocalMacAddressFromWifiInfo(mContext);
        String btmac = mBluetoothAdapter.getAddress();
        JSONArray array2 = new JSONArray();
        JSONObject ob1 = new JSONObject();
        ob1.put("installtime", installtime);
        ob1.put("lockId", lockId);
        ob1.put("lockgrantId", lockgrantId);
        ob1.put("Etid", Etid);
        ob1.put("devversion", devversion);
        ob1.put("recordType", recordType);
        ob1.put("imei", imei);
        ob1.put("mac", mac);
        ob1.put("btmac", btmac);
        array2.put(ob1);
        Map<String, String> params = new HashMap<String, String>();
        params.put("record", array2.toString());
        RequestUtil.sendRequest(mContext, params, new ParserBase(), "/elockrecord/insertELockRecordNew.do",
                new CallBackListener() {
                    @Override
                    public void onCallBack(String url, ResponseBase responseBase) {
                        // On success, if SQLHelper.checkColumnExist is false for this user's
                        // delcard query on the lock, the server is asked for pending card removals
                        // for that lock.
                        if (responseBase.statusCode == 200) {
                            String delSql = "select * from delcard"
                                    + " where userId = '" + userId + "' and lockId = '" + lockId + "'";
                            boolean isColumnExists = SQLHelper.checkColumnExist(delSql, mContext);
                            if (!isColumnExists) {
                                queryRemoveQueueByLockIds(lockId);
                            }
                        } else {
                            // Failures are queued in locklognew, with an empty sixth column and
                            // without the Bluetooth address, for AddNewRecordToHttp to retry on a
                            // later broadcast.
                            SQLHelper sqlHelper = new SQLHelper(mContext, "jalrivik", null, 18);
                            SQLiteDatabase db = sqlHelper.getWritableDatabase();
                            db.execSQL("insert into locklognew values(?,?,?,?,?,'',?,?,?,?)", new Object[]{
                                    String.valueOf(lockgrantId), String.valueOf(Etid), String.valueOf(recordType),
                                    String.valueOf(lockId), String.valueOf(installtime), String.valueOf(devversion),
                                    String.valueOf(imei), String.valueOf(mac), String.valueOf(userId)});
                            db.close();
                        }
                    }
                });
    }

    public void AddBLERecordToHttp(Map<String, String> mapRecord) throws JSONException {
        final String lockId = lockInfo.getId();
        String devversion = version.getDevVersion();
        final ArrayList<Locklog> locklogs = new ArrayList<Locklog>();
        // Reads slots 1..5 in order and stops at the first etid not above zero, so a zero in slot
        // 3 keeps only slots 1 and 2.
        for (int i = 0; i < 5; i++) {
            String etid = "etid" + (i + 1);
            String time = "time" + (i + 1);
            String type = "type" + (i + 1);
            if (Long.parseLong(mapRecord.get(etid)) > 0) {
                locklogs.add(new Locklog("", lockId, Integer.parseInt(mapRecord.get(time)), "",
                        "", mapRecord.get(etid), mapRecord.get(type), "", devversion));
            } else {
                break;
            }
        }
        if (locklogs.size() > 0) {
            // The count is stored in the lockstep row for this attempt.
            this.locklog = locklogs.size();
            JSONArray array2 = new JSONArray();
            for (int i = 0; i < locklogs.size(); i++) {
                Locklog log = locklogs.get(i);
                JSONObject ob1 = new JSONObject();
                ob1.put("installtime", log.getInstalltime());
                ob1.put("lockId", log.getLockId());
                ob1.put("lockgrantId", log.getLockgrantId());
                ob1.put("Etid", log.getEtid());
                ob1.put("usermemo", log.getUsermemo());
                ob1.put("devversion", log.getDevversion());
                ob1.put("recordType", log.getRecordType());
                ob1.put("imei", log.getImei());
                ob1.put("mac", log.getMac());
                array2.put(ob1);
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("record", array2.toString());
            RequestUtil.sendRequest(mContext, params, new ParserBase(), "/elockrecord/insertELockRecordNew.do",
                    new CallBackListener() {
                        @Override
                        public void onCallBack(String url, ResponseBase responseBase) {
                            // Only failures are handled; the records are then queued in
                            // locklognew, with the empty lockgrantId they were built with.
                            if (responseBase.statusCode != 200) {
                                SQLHelper sqlHelper = new SQLHelper(mContext, "jalrivik", null, 18);
                                SQLiteDatabase db = sqlHelper.getWritableDatabase();
                                for (int i = 0; i < locklogs.size(); i++) {
                                    Locklog log = locklogs.get(i);
                                    db.execSQL("insert into locklognew values(?,?,?,?,?,'',?,?,?,?)", new Object[]{
                                            String.valueOf(log.getLockgrantId()), String.valueOf(log.getEtid()),
                                            String.valueOf(log.getRecordType()), String.valueOf(log.getLockId()),
                                            String.valueOf(log.getInstalltime()), String.valueOf(log.getDevversion()),
                                            String.valueOf(log.getImei()), String.valueOf(log.getMac()),
                                            String.valueOf(userId)});
                                }
                                db.close();
                            }
                        }
                    });
        }

    }

    public void AddNewRecordToHttp() throws JSONException {
        // Retries every queued door record in one signed request; rows are deleted only after a
        // 200 status.
        String sql = "select * from locklognew";
        final ArrayList<Locklog> locklogs = SQLHelper.getLockLogNew(sql, mContext);
        if (locklogs.size() > 0) {
            JSONArray array2 = new JSONArray();
            String delLocks = "";
            for (int i = 0; i < locklogs.size(); i++) {
                Locklog log = locklogs.get(i);
                JSONObject ob1 = new JSONObject();
                ob1.put("installtime", log.getInstalltime());
                ob1.put("lockId", log.getLockId());
                ob1.put("lockgrantId", log.getLockgrantId());
                ob1.put("Etid", log.getEtid());
                ob1.put("usermemo", log.getUsermemo());
                ob1.put("devversion", log.getDevversion());
                ob1.put("recordType", log.getRecordType());
                ob1.put("imei", log.getImei());
                ob1.put("mac", log.getMac());
                array2.put(ob1);
                // Lock IDs for which checkColumnExist is false are comma-joined for a
                // removal-queue query after a successful upload; a lock with several records
                // appears once per record.
                String delSql = "select * from delcard where userId = '" + userId + "' and lockId = '" + log.getLockId() + "'";
                boolean isColumnExists = SQLHelper.checkColumnExist(delSql, mContext);
                if (!isColumnExists) {
                    if (StringUtils.isEmpty(delLocks)) {
                        delLocks = log.getLockId();
                    } else {
                        delLocks += "," + log.getLockId();
                    }
                }
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("record", array2.toString());
            // The signature covers params with the record already in, then is added as sign.
            SignatureUtil signatureUtil = new SignatureUtil(params, HttpUtil.token);
            String sign = signatureUtil.doSignature();
            params.put("sign", sign);
            String serviceUrl = HttpUtil.url + "/elockrecord/insertELockRecordNew.do";
            LogUtil.i(TAG, serviceUrl);
            final String delLocks2 = delLocks;
            MultipartRequest myRequest = new MultipartRequest(serviceUrl,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            LogUtil.i(TAG, "上传连接失败：" + error);
                        }
                    }, new Response.Listener<String>() {
                @Override

                public void onResponse(String response) {
                    LogUtil.i(TAG, response);
                    try {
                        JSONObject ob = new JSONObject(response);
                        int statusCode = ob.getInt("statusCode");
                        if (statusCode == 200) {
                            SQLHelper sqlHelper = new SQLHelper(mContext, "jalrivik", null, 18);
                            SQLiteDatabase db = sqlHelper.getWritableDatabase();
                            for (Locklog log : locklogs) {
                                // Rows are deleted by each uploaded record's installtime and
                                // lockgrantId, so rows queued while the request was in flight
                                // stay.
                                db.execSQL("delete from locklognew where installtime = '"
                                        + log.getInstalltime() + "' and lockgrantId = '" + log.getLockgrantId() + "'");
                            }
                            db.close();
                            if (!StringUtils.isEmpty(delLocks2)) {
                                queryRemoveQueueByLockIds(delLocks2);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, params);
            // 15000 ms timeout, one retry, backoff multiplier 1; the request is tagged with its
            // path in RequestManager.
            myRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1f));
            RequestManager.addRequest(myRequest, "/elockrecord/insertELockRecordNew.do");
        }
    }

    public void AddMacToHttp(Map<String, String> maps) throws JSONException {
        String lockId = lockInfo.getId();
        ArrayList<LockMacBean> macs = new ArrayList<LockMacBean>();
        String time1 = maps.get("time1");
        String time2 = maps.get("time2");
        // Slots mac1..mac5 use time1 and mac6..mac10 use time2; all-zero addresses and
        // non-positive times are skipped. With mac1 and mac7 set, time1 100 and time2 200, mac is
        // their two values comma-joined and timestr is "100,200".
        for (int i = 0; i < 10; i++) {
            String mac = "mac" + (i + 1);
            if (!maps.get(mac).equals("000000000000")) {
                if (i < 5) {
                    if (Integer.parseInt(time1) > 0) {
                        macs.add(new LockMacBean(lockId, userId, maps.get(mac), time1));
                    }
                } else {
                    if (Integer.parseInt(time2) > 0) {
                        macs.add(new LockMacBean(lockId, userId, maps.get(mac), time2));
                    }
                }
            }
        }
        if (macs.size() > 0) {
            String macString = "";
            String timeString = "";
            for (int i = 0; i < macs.size(); i++) {
                if (i == 0) {
                    macString = macs.get(i).getMac();
                    timeString = macs.get(i).getTime();
                } else {
                    macString += "," + macs.get(i).getMac();
                    timeString += "," + macs.get(i).getTime();
                }
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("lockId", lockId);
            params.put("userId", userId);
            params.put("mac", macString);
            params.put("timestr", timeString);
            RequestUtil.sendRequest(mContext, params, new ParserBase(), "/elock/mac/insert.do",
                    new CallBackListener() {
                        @Override
                        public void onCallBack(String url, ResponseBase responseBase) {
                            // Whatever the result, requests still tagged with this path are
                            // cancelled.
                            RequestManager.cancelAll("/elock/mac/insert.do");
                        }
                    });
        }
    }

    public void AddBLEICRecordToHttp(Map<String, String> map) throws JSONException {
        if (map == null) {
            return;
        }
        final String lockId = lockInfo.getId();
        final String devversion = version.getDevVersion();
        final ArrayList<Locklog> locklogs = new ArrayList<Locklog>();
        // Stops at the first slot whose time is not above zero; every record is uploaded with
        // recordType "5".
        for (int i = 0; i < 5; i++) {
            String uuid = "etid" + (i + 1);
            String time = "time" + (i + 1);
            String type = "type" + (i + 1);
            if (Integer.parseInt(map.get(time)) > 0) {
                locklogs.add(new Locklog(map.get(type), map.get(uuid), Integer.parseInt(map.get(time))));
            } else {
                break;
            }
        }
        if (locklogs.size() > 0) {
            this.iclog = locklogs.size();
            JSONArray array2 = new JSONArray();
            for (int i = 0; i < locklogs.size(); i++) {
                Locklog log = locklogs.get(i);
                JSONObject ob1 = new JSONObject();
                ob1.put("installtime", log.getInstalltime());
                ob1.put("lockId", lockId);
                ob1.put("cardtype", log.getCardtype());
                ob1.put("uuid", log.getUuid());
                ob1.put("devversion", devversion);
                ob1.put("recordType", "5");
                array2.put(ob1);
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("record", array2.toString());
            RequestUtil.sendRequest(mContext, params, new ParserBase(), "/et2/record/insertELockRecord4mjk.do",
                    new CallBackListener() {
                        @Override
                        public void onCallBack(String url, ResponseBase responseBase) {
                            // Failures go to iclog, which ICRecordToHttp retries on later
                            // broadcasts.
                            if (responseBase.statusCode != 200) {
                                SQLHelper sqlHelper = new SQLHelper(mContext, "jalrivik", null, 18);
                                SQLiteDatabase db = sqlHelper.getWritableDatabase();
                                for (int i = 0; i < locklogs.size(); i++) {
                                    Locklog log = locklogs.get(i);
                                    db.execSQL("insert into iclog values(?,'5',?,?,?,?,?)", new Object[]{
                                            String.valueOf(log.getUuid()), String.valueOf(lockId),
                                            String.valueOf(log.getInstalltime()), String.valueOf(log.getCardtype()),
                                            String.valueOf(devversion), String.valueOf(userId)});
                                }
                                db.close();
                            }
                        }
                    });
        }
    }

    public void ICRecordToHttp() throws JSONException {
        String sql = "select * from iclog";
        ArrayList<Locklog> locklogs = SQLHelper.getICLogNew(sql, mContext);
        if (locklogs.size() > 0) {
            SQLiteDatabase rdb = new SQLHelper(mContext, "jalrivik", null, 18).getReadableDatabase();
            // The highest rowid is read before sending, so success deletes only rows that existed
            // then: rows 1..7 sent and row 8 added meanwhile, delete rowid <= 7 keeps row 8 for
            // the next round.
            final long maxRowId = DatabaseUtils.longForQuery(rdb, "select ifnull(max(rowid),0) from iclog", null);
            rdb.close();
            JSONArray array2 = new JSONArray();
            for (int i = 0; i < locklogs.size(); i++) {
                Locklog log = locklogs.get(i);
                JSONObject ob1 = new JSONObject();
                ob1.put("installtime", log.getInstalltime());
                ob1.put("lockId", log.getLockId());
                ob1.put("cardtype", log.getCardtype());
                ob1.put("uuid", log.getUuid());
                ob1.put("devversion", log.getDevversion());
                ob1.put("recordType", log.getRecordType());
                array2.put(ob1);
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("record", array2.toString());
            SignatureUtil signatureUtil = new SignatureUtil(params, HttpUtil.token);
            String sign = signatureUtil.doSignature();
            params.put("sign", sign);
            String serviceUrl = HttpUtil.url + "/et2/record/insertELockRecord4mjk.do";
            LogUtil.i(TAG, serviceUrl);
            MultipartRequest myRequest = new MultipartRequest(serviceUrl,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }, new Response.Listener<String>() {
                @Override

                public void onResponse(String response) {
                    LogUtil.i(TAG, response);
                    try {
                        JSONObject ob = new JSONObject(response);
                        int statusCode = ob.getInt("statusCode");
                        if (statusCode == 200) {
                            SQLHelper sqlHelper = new SQLHelper(mContext, "jalrivik", null, 18);
                            SQLiteDatabase db = sqlHelper.getWritableDatabase();
                            db.execSQL("delete from iclog where rowid <= ?", new Object[]{maxRowId});
                            db.close();
                        } else {
                            String message = ob.getString("message");
                            LogUtil.i(TAG, message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, params);
            myRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1f));
            RequestManager.addRequest(myRequest, "/et2/record/insertELockRecord4mjk.do");
        }
    }

    public void uploadfile() {
        try {
            // Uploads one pending image per call, from a lockimage row of this user with non-blank
            // path and recordTime.
            final String userId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
            String selectImage = "select * from lockimage where userId = '" + userId
                    + "' and trim(path) != '' and trim(recordTime) != ''";
            final LockImageBean lockImageBean = SQLHelper.getLockImageBean(selectImage, mContext);
            if (lockImageBean == null) {
                return;
            }
            final File file = new File(lockImageBean.getPath());
            // A row whose file is missing is deleted without upload, so it is not tried again.
            if (!file.isFile() || !file.exists()) {
                SQLiteDatabase db = new SQLHelper(mContext, "jalrivik", null, 18).getWritableDatabase();
                db.execSQL("delete from lockimage where userId = ? and path = ?",
                        new Object[]{userId, lockImageBean.getPath()});
                db.close();
                return;
            }
            String lockId = lockImageBean.getLockId();
            String lockgrantId = lockImageBean.getLockgrantId();
            String recordTime = lockImageBean.getRecordTime();
            String serviceUrl = HttpUtil.url + "/et2/recordimg/uploadRecordImg.do";
            Map<String, String> params = new HashMap<String, String>();
            params.put("lockId", lockId);
            params.put("lockgrantId", lockgrantId);
            params.put("userId", userId);
            params.put("recordTime", recordTime);
            SignatureUtil signatureUtil = new SignatureUtil(params, HttpUtil.token);
            params.put("sign", signatureUtil.doSignature());
            LogUtil.i(TAG, serviceUrl);
            MultipartRequest myRequest = new MultipartRequest(serviceUrl,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            LogUtil.i(TAG, "连接失败：" + error);
                        }
                    }, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    LogUtil.i(TAG, response);
                    try {
                        JSONObject ob = new JSONObject(response);
                        // File and row are removed only on a 200 status; otherwise both stay for
                        // the next broadcast.
                        if (ob.getInt("statusCode") == 200) {
                            FileUtil.deleteFile(file);
                            SQLHelper.updateData("delete from lockimage where  userId = '" + userId + "' and path = '"
                                    + lockImageBean.getPath() + "'", mContext);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, "file", file, params);
            // 15010 ms timeout, one retry, backoff multiplier 1.
            myRequest.setRetryPolicy(new DefaultRetryPolicy(15010, 1, 1f));
            RequestManager.addRequest(myRequest, "/et2/recordimg/uploadRecordImg.do");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Countdown whose finish ends the current step only while the matching flag is set. Other code
     * calls onFinish directly after clearing the flag, which makes that call a no-op for the flag
     * but does not stop the countdown itself.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Reply timeout: close, prompt, save the current step, set by whichever send started
            // the wait, and write the trace. The flag is cleared before the inner onFinish call so
            // this block is not repeated.
            if (isTimeout) {
                System.out.println("*************timeout**************");
                mBLE.close();
                BLEUtil.openHint("手机蓝牙连接不稳，请重试。(1014)", mContext);
                isTimeout = false;
                time.onFinish();
                saveLockstep();
                FileUtil.savaInfoToSD(testContent);
            }
            // Connection timeout is handled the same way under timeConnect's flag.
            if (isConnectTimeout) {
                System.out.println("*************连接超时**************");
                mBLE.close();
                BLEUtil.openHint("手机蓝牙连接不稳，请重试。(1014)", mContext);
                isConnectTimeout = false;
                timeConnect.onFinish();
                saveLockstep();
                FileUtil.savaInfoToSD(testContent);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    private void saveLockstep() {
        // Records the attempt from step, the scan distance, device versions and lock data into
        // lockstep, and appends a line to the SD step log.
        System.out.println(lockInfo + "*******************保存错误记录" + step);
        SharedPreferences sp = SharedPreferencesUtil.getInstance(mContext);
        String userId = sp.getString("userId", "");
        String lockgrantId = "";
        String devversion = "";
        String pwdversion = "";
        String connectId = "";
        if (version != null) {
            devversion = version.getDevVersion();
            pwdversion = String.valueOf(version.getPwdVersion());
            // The connect ID is logged in decimal: hex "1A" becomes "26".
            connectId = String.valueOf(Integer.parseInt(new String(version.getConnectID()), 16));
        }
        savaInfoToSD(TAG, "时间=" + DateUtil.formatDateTimePlus((int) (System.currentTimeMillis() / 1000)) + "  step步骤=" + step + "\ndevversion=" + devversion + "\npwdversion=" + pwdversion + "\nconnectId" + connectId);
        int finishtime = (int) (System.currentTimeMillis() / 1000);
        int rssi = 0;
        String pwd = "";
        int timedelay = 0;
        int cardtype = 0;
        int status = 1;
        int lockstatus = 0;
        if (lockInfo != null) {
            // Lock fields stay at their defaults (0, empty, status 1) when no lock was chosen.
            rssi = rssiDistance.get(mac);
            pwd = lockInfo.getPassword();
            timedelay = lockInfo.getTimedelay();
            lockgrantId = lockInfo.getLockgrantId();
            // For recordType "1" locks, card type and statuses come from the user's lockgroup row.
            if (lockInfo.getRecordType().equals("1")) {
                String selectGroup = "select * from lockgroup"
                        + " where userId = '" + userId + "'";
                AuthInfoBean bean = SQLHelper.getAuthInfoBean(selectGroup, mContext);
                if (bean != null) {
                    cardtype = bean.getCardtype();
                    status = bean.getStatus();
                    lockstatus = bean.getLockstatus();
                }
            }
        }
        String getAllSql = "select * from lockstep"
                + " where userId = '" + userId + "' ORDER BY starttime DESC";
        // The user's rows are rebuilt: existing ones are read newest first, all are deleted, the
        // new row is inserted, then the old rows are re-inserted after it in that order, each with
        // a null id.
        ArrayList<LockStepBean> stepbeans = SQLHelper.getLockStepBean4(getAllSql, mContext);

        String delSql = "delete from lockstep where userId = '" + userId + "'";
        SQLHelper.updateData(delSql, mContext);
        String insertSql = "insert into lockstep values(null,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        SQLHelper stepHelper = new SQLHelper(mContext, "jalrivik", null, 18);
        SQLiteDatabase stepDb = stepHelper.getWritableDatabase();
        stepDb.execSQL(insertSql, new Object[]{
                String.valueOf(userId), String.valueOf(startTime), String.valueOf(finishtime),
                String.valueOf(opentype), String.valueOf(step), String.valueOf(mac), String.valueOf(rssi),
                String.valueOf(devversion), String.valueOf(pwdversion), String.valueOf(connectId),
                String.valueOf(locklog), String.valueOf(iclog), String.valueOf(ecnum), String.valueOf(lockgrantId),
                String.valueOf(cardtype), String.valueOf(status), String.valueOf(lockstatus), String.valueOf(pwd),
                String.valueOf(timedelay)});

        for (LockStepBean stepbean : stepbeans) {
            stepDb.execSQL(insertSql, new Object[]{
                    String.valueOf(userId), String.valueOf(stepbean.getStarttime()),
                    String.valueOf(stepbean.getFinishtime()), String.valueOf(stepbean.getOpentype()),
                    String.valueOf(stepbean.getStep()), String.valueOf(stepbean.getMac()),
                    String.valueOf(stepbean.getRssi()), String.valueOf(stepbean.getDevversion()),
                    String.valueOf(stepbean.getPwdversion()), String.valueOf(stepbean.getConnectId()),
                    String.valueOf(stepbean.getLocklog()), String.valueOf(stepbean.getIclog()),
                    String.valueOf(stepbean.getEcnum()), String.valueOf(stepbean.getLockgranId()),
                    String.valueOf(stepbean.getCardtype()), String.valueOf(stepbean.getStatus()),
                    String.valueOf(stepbean.getLockstatus()), String.valueOf(stepbean.getPwd()),
                    String.valueOf(stepbean.getTimedelay())});
        }
        stepDb.close();
    }

    /**
     * Appends "key = msg" and a newline to open_door_step_log.txt under
     * CustomCrashHandler.SDCARD_ROOT, only when external storage is mounted; mkdir creates only
     * the last directory level.
     */
    public static void savaInfoToSD(String key, String msg) {
        StringBuffer sb = new StringBuffer();
        sb.append(key).append(" = ").append(msg).append("\n");
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String sdRoot = CustomCrashHandler.SDCARD_ROOT;
            String dir = "JalriVik_log" + File.separator;
            File fileDir = new File(sdRoot + File.separator + dir);
            if (!fileDir.exists()) {
                fileDir.mkdir();
            }
            FileOutputStream fos = null;
            try {
                String dataString = fileDir.toString() + File.separator + "open_door_step_log.txt";
                fos = new FileOutputStream((dataString), true);//true为不覆盖而是追加
                fos.write(sb.toString().getBytes());
                fos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The stream is closed even when the write fails.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void bindCardSlotCard() {
        // Handles one bindic row of the logged-in manager; with none, or no valid card ID, it
        // falls back to activating all queued EC cards.
        final String mgrUserId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
        String sql = "select * from bindic where mgrUserId = '" + mgrUserId + "'";
        CardBean cardBean = SQLHelper.getBindIc(sql, mContext);
        if (cardBean == null || !StringUtils.isValidString(cardBean.getCard_id())) {
            cardSlotEcActive();
            return;
        }
        final String authUserId = cardBean.getAuth_user_id();
        String orgId = cardBean.getOrg_id();
        final String cardId = cardBean.getCard_id();
        final String cardUuid = cardBean.getUuid();
        final String cardType = cardBean.getCardtype();
        Map<String, String> params = new HashMap<String, String>();
        params.put("mgrUserId", mgrUserId);
        params.put("authUserId", authUserId);
        params.put("orgId", orgId);
        params.put("cardId", cardId);
        params.put("cardUuid", cardUuid);
        params.put("cardType", cardType);
        RequestUtil.sendRequest(mContext, params, new ParserBase(), "/accesscard/bindCardSlotCard.do",
                new CallBackListener() {
                    @Override
                    public void onCallBack(String url, ResponseBase responseBase) {
                        // After a successful bind, the bindic row is deleted and only the activeec
                        // rows for this card's user, UUID and type are sent.
                        if (responseBase.statusCode == 200) {
                            String sql = "delete from bindic where cardId = '" + cardId
                                    + "' and mgrUserId ='" + mgrUserId + "'";
                            SQLHelper.updateData(sql, mContext);
                            cardSlotEcActive(authUserId, cardUuid, cardType);
                        }
                    }
                });
    }

    public void cardSlotEcActive(final String authUserId, final String cardUuid, final String cardType) {
        final String userId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
        String selectRecord = "select * from activeec"
                + " where mgrUserId = '" + userId + "' and authUserId = '" + authUserId + "' and cardUuid = '"
                + cardUuid + "' and cardType = '" + cardType + "'";
        // Sends all matching activeec rows as one JSON array and deletes the same set on a 200
        // status.
        ArrayList<CardBean> records = SQLHelper.getActiveEc(selectRecord, mContext);
        if (records == null || records.size() == 0) {
            return;
        }
        try {
            String mgrUserId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
            JSONArray array2 = new JSONArray();
            for (CardBean bean : records) {
                JSONObject ob1 = new JSONObject();
                ob1.put("mgrUserId", mgrUserId);
                ob1.put("authUserId", bean.getAuth_user_id());
                ob1.put("orgId", bean.getOrg_id());
                ob1.put("ecId", bean.getEcId());
                ob1.put("cardUuid", bean.getUuid());
                ob1.put("cardType", bean.getCardtype());
                array2.put(ob1);
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("data", array2.toString());
            RequestUtil.sendRequest(mContext, params, new ParserBase(), "/accesscard/cardSlotEcActive.do",
                    new CallBackListener() {
                        @Override
                        public void onCallBack(String url, ResponseBase responseBase) {
                            if (responseBase.statusCode == 200) {
                                String deleteRecord = "delete from activeec"
                                        + " where mgrUserId ='" + userId + "' and authUserId = '" + authUserId
                                        + "' and cardUuid = '" + cardUuid + "' and cardType = '" + cardType + "'";
                                SQLHelper.updateData(deleteRecord, mContext);
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void cardSlotEcActive() {
        final String userId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
        String selectRecord = "select * from activeec"
                + " where mgrUserId = '" + userId + "'";
        // Same as the filtered version but for every activeec row of the manager; success deletes
        // them all.
        ArrayList<CardBean> records = SQLHelper.getActiveEc(selectRecord, mContext);
        if (records == null || records.size() == 0) {
            return;
        }
        try {
            String mgrUserId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
            JSONArray array2 = new JSONArray();
            for (CardBean bean : records) {
                JSONObject ob1 = new JSONObject();
                ob1.put("mgrUserId", mgrUserId);
                ob1.put("authUserId", bean.getAuth_user_id());
                ob1.put("orgId", bean.getOrg_id());
                ob1.put("ecId", bean.getEcId());
                ob1.put("cardUuid", bean.getUuid());
                ob1.put("cardType", bean.getCardtype());
                array2.put(ob1);
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("data", array2.toString());
            RequestUtil.sendRequest(mContext, params, new ParserBase(), "/accesscard/cardSlotEcActive.do",
                    new CallBackListener() {
                        @Override
                        public void onCallBack(String url, ResponseBase responseBase) {
                            if (responseBase.statusCode == 200) {
                                String deleteRecord = "delete from activeec"
                                        + " where mgrUserId ='" + userId + "'";
                                SQLHelper.updateData(deleteRecord, mContext);
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void kfCardSlotEcActive() {
        final String userId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
        String selectRecord = "select * from csactiveec"
                + " where mgrUserId = '" + userId + "'";
        // Sends the csactiveec rows with card slot and card IDs; success deletes all of the
        // manager's rows.
        ArrayList<CardBean> records = SQLHelper.getCSActiveEc(selectRecord, mContext);
        if (records == null || records.size() == 0) {
            return;
        }
        try {
            JSONArray array2 = new JSONArray();
            for (CardBean bean : records) {
                JSONObject ob1 = new JSONObject();
                ob1.put("cardSlotId", bean.getCardslot_id());
                ob1.put("cardId", bean.getCard_id());
                ob1.put("ecId", bean.getEcId());
                ob1.put("cardUuid", bean.getUuid());
                ob1.put("cardType", bean.getCardtype());
                array2.put(ob1);
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("data", array2.toString());
            RequestUtil.sendRequest(mContext, params, new ParserBase(), "/accesscard/wy/kfCardSlotEcActive.do",
                    new CallBackListener() {
                        @Override
                        public void onCallBack(String url, ResponseBase responseBase) {
                            if (responseBase.statusCode == 200) {
                                String deleteRecord = "delete from csactiveec"
                                        + " where mgrUserId ='" + userId + "'";
                                SQLHelper.updateData(deleteRecord, mContext);
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void queryRemoveQueueByLockIds(String lockIds) {
        String userId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("lockIds", lockIds);
        // No callback: IcCardDelParser, built with the context and user, handles the response.
        RequestUtil.sendRequest(mContext, params, new IcCardDelParser(mContext, userId),
                "/accesscard/queryRemoveQueueByLockIds.do", null);
    }

    public void deleteQueue() {
        String delIds = "";
        try {
            String userId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
            String selectRecord = "select * from delqueueid"
                    + " where userId = '" + userId + "'";
            // Joins every stored queue id of the user into one string, such as "7,9", and confirms
            // them together.
            ArrayList<String> records = SQLHelper.getDelQueueid(selectRecord, mContext);
            if (records.size() == 0) {
                return;
            }
            for (String queueid : records) {
                if (StringUtils.isEmpty(delIds)) {
                    delIds = queueid;
                } else {
                    delIds += "," + queueid;
                }
            }
            removeCardConfirmAll(delIds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeCardConfirm(final String delIds) {
        final String userId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
        Map<String, String> params = new HashMap<String, String>();
        params.put("authUserId", userId);
        params.put("removeQueueIds", delIds);
        RequestUtil.sendRequest(mContext, params, new ParserBase(), "/accesscard/removeCardConfirm.do", new CallBackListener() {
            @Override
            public void onCallBack(String url, ResponseBase responseBase) {
                if (responseBase.statusCode == 200) {
                    // On success, delqueueid rows are deleted for the cards in cardBeen as it
                    // stands when the response arrives.
                    for (int i = 0; i < cardBeen.size(); i++) {
                        CardBean card = cardBeen.get(i);
                        String delCardSql = "delete from delqueueid"
                                + " where queueid = '" + card.getQueueid() + "' and userId ='" + userId + "'";
                        SQLHelper.updateData(delCardSql, mContext);
                    }
                }
            }
        });
    }

    public void removeCardConfirmAll(final String delIds) {
        String userId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
        Map<String, String> params = new HashMap<String, String>();
        params.put("authUserId", userId);
        params.put("removeQueueIds", delIds);
        RequestUtil.sendRequest(mContext, params, new ParserBase(), "/accesscard/removeCardConfirm.do", new CallBackListener() {
            @Override
            public void onCallBack(String url, ResponseBase responseBase) {
                // Success removes every delqueueid row of the user, read again at response time,
                // including rows stored after the request was sent.
                if (responseBase.statusCode == 200) {
                    String userId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
                    String delCardSql = "delete from delqueueid"
                            + " where userId ='" + userId + "'";
                    SQLHelper.updateData(delCardSql, mContext);
                }
            }
        });
    }
}
