/*
 * Runs in the foreground to pull stored door records from one lock over BLE and upload them.
 * onStartCommand takes the MAC and lock id from the intent; initBLE then scans, connects and
 * discovers services, and the descriptor write starts the exchange. Each request arms the
 * TimeCount timer with isTimeout, and each reply clears both. The write callbacks chain the steps:
 * the command 2 reply yields version and connectId, then ET-card records (version 6 and up), then
 * IC-card records (version 8 and up). Records are posted to the server and go to SQLite when the
 * upload fails, and recordCommunityHint ends the service.
 */
package com.jalrivik.service;

import android.app.Notification;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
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
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.NotificationUtil;
import com.jalrivik.util.SQLHelper;
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.ble.BLECallBack;
import com.jalrivik.util.ble.BLEDataBean;
import com.jalrivik.util.ble.BLEDataManager;
import com.jalrivik.util.ble.BLEManager;
import com.jalrivik.util.ble.BLEScanBean;
import com.jalrivik.util.ble.BLEScanCallBack;
import com.jalrivik.util.ble.BLEScanManager;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRecordService extends Service implements BLEScanCallBack, BLECallBack {
    private static String TAG = "GetETRecordService";

    private Context mContext;

    private BluetoothAdapter mBluetoothAdapter;
    private boolean mScanning = false;

    private String mac = "";
    private String lockId = "";

    /**
     * Last command built for the lock; onCharacteristicWrite and sendPackFromOut20 read it when a
     * command is sent in 20-byte pieces.
     */
    private byte[] con = null;

    /**
     * Two-second watchdog started after every request; the reply handlers cancel it.
     */
    private TimeCount time;
    private BLEDataManager dataManager;
    private BLEScanManager scanManager;

    /**
     * True while a request is waiting for its reply; TimeCount.onFinish only acts when it is still
     * set.
     */
    private boolean isTimeout = false;
    /**
     * Filled by sendFrom02 from the command 2 reply; used as the request parameter and, as a
     * string, as the decryption key for record replies.
     */
    private byte[] connectId = null;//通讯id

    /**
     * Both stay -1 unless sendPackFromOut20 starts a split send; -1 and -1 give zero bytes left,
     * so the fallback write branch sends nothing.
     */
    private int sendLength = -1;//总长度
    private int sendtabLength = -1;//已发送长度

    // 设备版本 等信息
    private VersionBean version = null;

    public GetRecordService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Foreground notification id 1 is used only when NotificationUtil returns a notification.
        Notification notification = NotificationUtil.getNotification(this);
        if (notification != null) {
            startForeground(1, notification);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mContext = this;
        // Starts without both extras leave mac and lockId unchanged, start no BLE work and stop
        // the service.
        if (intent == null || intent.getExtras() == null || !intent.getExtras().containsKey("uniqueIdentiy")
                || !intent.getExtras().containsKey("lockId")) {
            stopSelf(startId);
            return super.onStartCommand(intent, flags, startId);
        }
        // Both extras are read fresh on each start, so a second start switches the service to
        // another lock.
        mac = intent.getExtras().getString("uniqueIdentiy");
        lockId = intent.getExtras().getString("lockId");

        hint("开始服务。");

        initBLE();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationUtil.stopNotification(this);
        // Stops the scan, the watchdog and the GATT link, in that order, so that no callback
        // restarts work after teardown.
        if (scanManager != null) {
            scanManager.stopLeScan();
            mScanning = false;
        }
        if (time != null) {
            time.cancel();
        }
        if (BLEManager.getInstance() == null)
            return;
        BLEManager.getInstance().close();
    }

    private void initBLE() {
        // Both managers are rebuilt on every start so that scanning targets the current mac.
        scanManager = new BLEScanManager(mac, this);
        dataManager = new BLEDataManager(this);

        if (time != null) {
            time.cancel();
        }
        // Two seconds in total with one-second ticks; only onFinish does anything.
        time = new TimeCount(2000, 1000);

        //初始化蓝牙
        mBluetoothAdapter = BLEManager.getInstance().getBTAdapter();
        if (mBluetoothAdapter == null) {
            ToastUtil.MyToast(mContext, "手机不支持蓝牙");
            recordCommunityHint("手机不支持蓝牙");
            return;
        }
        // A disabled adapter is switched on and scanning waits one second, which gives the adapter
        // time to come up.
        if (!mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initScan();
                }
            }, 1000);
        } else {
            initScan();
        }
    }

    private void initScan() {
        // mScanning is reset only in onDestroy, so within one service instance a later start will
        // not scan again.
        if (!mScanning) {
            mScanning = true;
            //扫描设备
            scanLeDevice();
        }
    }

    /**
     * 扫描周围的设备
     */
    private void scanLeDevice() {
        scanManager.scanBLE();
    }

    @Override
    public void onCallBack(boolean success, List<BLEScanBean> beans) {
        // The scan result list is not used; a successful scan simply connects to the stored mac.
        if (success) {
            BLEManager.getInstance().connect(mac, mContext, this);
        } else {
            recordCommunityHint("附近没有可用设备(1002)");
        }
    }

    @Override
    public void onConnect(boolean success, String errString) {
        if (success) {
            BLEManager.getInstance().discoverServices();
        } else {
            recordCommunityHint(errString);
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
        sendGetConnectId(1, gatt);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        dataManager.getBLEData(gatt, characteristic.getValue());
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (BLEDataManager.isSend(characteristic.getValue(), (byte) 2)) {
            // Devices below version 6 cannot return records, so the link is closed and the service
            // ends.
            if (BLEUtil.isDevVersion(version.getDevVersion(), 6)) {
                sendGetRecord(gatt);
            } else {
                BLEManager.getInstance().close();
                hint("结束版本过低");
                recordCommunityHint("");
            }
        } else if (BLEDataManager.isSend(characteristic.getValue(), (byte) -90)) {
            if (BLEUtil.isDevVersion(version.getDevVersion(), 8)) {
                sendGetICRecord(gatt);
            } else {
                BLEManager.getInstance().close();
            }
        } else if (BLEDataManager.isSend(characteristic.getValue(), (byte) 38)) {
            BLEManager.getInstance().close();
        } else {
            // Sends the rest of con in pieces of at most 20 bytes. With a 45-byte con,
            // sendPackFromOut20 sends 0–19 and sets the sent count to 20; the next write sends
            // 20–39 (40 sent), then 40–44 (45 sent), and then 0 remain and both counters go back
            // to -1.
            int packet = sendLength - sendtabLength;
            if (packet > 0) {
                byte[] data;
                if (packet > 20) {
                    data = new byte[20];
                    for (int i = 0; i < 20; i++) {
                        data[i] = con[sendtabLength + i];
                    }
                    sendtabLength = sendtabLength + 20;
                } else {
                    data = new byte[packet];
                    for (int i = 0; i < packet; i++) {
                        data[i] = con[sendtabLength + i];
                    }
                    sendtabLength = sendtabLength + packet;
                }
                BLEManager.getInstance().writeCharacteristic(gatt, data);
            } else {
                sendLength = -1;
                sendtabLength = -1;
                LogUtil.i(TAG, "所有包已发完！");
            }
        }
    }

    @Override
    public void returnBLEData(BluetoothGatt gatt, BLEDataBean data) {
        switch (data.getCommandcode()) {
            // sendFrom02 runs before the acknowledgement, so version is set by the time the write
            // callback for command 2 reads it.
            case 2: // 原始数据解包，获取版本号以及通讯id
                sendFrom02(data.getParams());
                sendReturn(data.getCommandcode(), gatt);//数据确认
                break;
            case -90: // 设备内ET卡开门记录
                // Clearing the flag and cancelling the countdown disarm the timeout.
                isTimeout = false;
                time.cancel();
                sendReturn(data.getCommandcode(), gatt);
                CppInterface.getInstance();
                byte[] decryptRecord = CppInterface.PxDesDecrypt(new String(connectId), data.getParams());
                LogUtil.i(TAG, decryptRecord.length + "设备内ET卡开门记录解密后" + new String(decryptRecord));
                // BLEParams turns the decrypted bytes into a map with keys etid1..etid5,
                // time1..time5 and type1..type5, or null.
                Map<String, String> cardRecord = BLEParams.getRecord(decryptRecord);
                try {
                    AddBLERecordToHttp(cardRecord);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 38: // 设备内IC卡开门记录
                isTimeout = false;
                time.cancel();
                sendReturn(data.getCommandcode(), gatt);
                CppInterface.getInstance();
                byte[] deCryptICRecord = CppInterface.PxDesDecrypt(new String(connectId), data.getParams());
                LogUtil.i(TAG, deCryptICRecord.length + "设备内IC卡开门记录解密后" + new String(deCryptICRecord));
                Map<String, String> ICCardRecord = BLEParams.getICRecord(deCryptICRecord);
                try {
                    AddBLEICRecordToHttp(ICCardRecord);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the connect-id request from the MAC and arms the watchdog after the write is queued.
     */
    public void sendGetConnectId(int sendType, BluetoothGatt gatt) {
        con = BLEParams.sendBLEMAC(mac, sendType);
        BLEManager.getInstance().writeCharacteristic(gatt, con);
        time.start();
        isTimeout = true;
    }

    public void sendFrom02(byte[] lockfrom) {
        CppInterface.getInstance();
        // The reply is decrypted with a key derived from the MAC, since connectId is not known
        // yet.
        byte[] bmac = CppInterface.PxSelfDecrypt(BLEParams.get12ToMac(mac), lockfrom);
        version = BLEParams.getBLEVersion(bmac);
        connectId = version.getConnectID().getBytes();
        hint("版本号：" + version.getDevVersion());
        isTimeout = false;
        time.cancel();
    }

    /**
     * Resets the split-send counters so that no leftover pieces of an earlier command follow this
     * one.
     */
    public void sendGetRecord(BluetoothGatt gatt) {
        con = BLEParams.sendGetRecord(connectId);
        sendLength = -1;
        sendtabLength = -1;
        LogUtil.i(TAG, sendLength + "发送查询设备内开门记录 = " + new String(con));
        BLEManager.getInstance().writeCharacteristic(gatt, con);
        time.start();
        isTimeout = true;
    }

    public void sendGetICRecord(BluetoothGatt gatt) {
        con = BLEParams.sendGetICRecord(connectId);
        sendLength = -1;
        sendtabLength = -1;
        LogUtil.i(TAG, sendLength + "发送获取IC卡的出入记录 = " + new String(con));
        BLEManager.getInstance().writeCharacteristic(gatt, con);
        time.start();
        isTimeout = true;
    }

    /**
     * Acknowledges the reply with the given command code; errors are only printed, so a failed
     * acknowledgement does not stop processing of the reply.
     */
    public void sendReturn(int lastcommand, BluetoothGatt gatt) {
        try {
            byte[] conp = BLEParams.sendReturnCode(lastcommand);
            LogUtil.i(TAG, "发送确认收到数据的命令吗 = " + new String(conp));
            BLEManager.getInstance().writeCharacteristic(gatt, conp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the first 20 bytes of con and records how much of it is left for
     * onCharacteristicWrite; con must hold at least 20 bytes.
     */
    public void sendPackFromOut20(BluetoothGatt gatt) {
        sendLength = con.length;
        sendtabLength = 20;
        byte[] data = new byte[20];
        for (int i = 0; i < 20; i++) {
            data[i] = con[i];
        }
        BLEManager.getInstance().writeCharacteristic(gatt, data);
    }

    public void AddBLERecordToHttp(Map<String, String> cardRecord) throws JSONException {
        // A null map means there is nothing to upload, so the ET step ends at once.
        if (cardRecord == null) {
            recordETHint();
            return;
        }

        String devVersion = version.getDevVersion();
        final List<Locklog> locklogs = new ArrayList<Locklog>();
        // Reads the five slots and keeps each one whose etid parses to more than 0. With etid1=12,
        // etid2=0 and etid3..5 positive, four logs are kept; a slot with a missing etid key throws
        // NumberFormatException.
        for (int i = 0; i < 5; i++) {
            String etid = "etid" + (i + 1);
            String time = "time" + (i + 1);
            String usermemo = "type" + (i + 1);
            long etidInt = Long.parseLong(cardRecord.get(etid));
            if (etidInt > 0) {
                locklogs.add(new Locklog("", lockId, Integer.parseInt(cardRecord.get(time)), "", "", cardRecord.get(etid), cardRecord.get(usermemo), "", devVersion));
            }
        }
        if (locklogs.size() > 0) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < locklogs.size(); i++) {
                Locklog log = locklogs.get(i);
                JSONObject object = new JSONObject();
                object.put("installtime", log.getInstalltime());
                object.put("lockId", log.getLockId());
                object.put("lockgrantId", log.getLockgrantId());
                object.put("Etid", log.getEtid());
                object.put("usermemo", log.getUsermemo());
                object.put("devversion", log.getDevversion());
                object.put("recordType", log.getRecordType());
                object.put("imei", log.getImei());
                object.put("mac", log.getMac());
                array.put(object);
            }

            Map<String, String> params = new HashMap<String, String>();
            params.put("record", array.toString());

            String url = "/elockrecord/insertELockRecordNew.do";
            // The callback ends the ET step whatever the status; only a status other than 200
            // writes the logs to the local table.
            RequestUtil.sendRequest(mContext, params, new ParserBase(), url, new CallBackListener() {
                @Override
                public void onCallBack(String result, ResponseBase responseBase) {
                    hint("上传开门记录结束");
                    recordETHint();
                    if (responseBase.statusCode == 200) {

                    } else {
                        // 上传失败时存入本地数据库
                        SQLiteDatabase db = new SQLHelper(mContext, "jalrivik", null, 18).getWritableDatabase();
                        for (int i = 0; i < locklogs.size(); i++) {
                            Locklog log = locklogs.get(i);
                            db.execSQL("insert into locklognew values(?,?,?,?,?,?,?,?,?,?)",
                                    new Object[]{
                                            log.getLockgrantId(),
                                            log.getEtid(),
                                            log.getRecordType(),
                                            log.getLockId(),
                                            log.getInstalltime(),
                                            "",
                                            log.getDevversion(),
                                            log.getImei(),
                                            log.getMac(),
                                            log.getEtid()});
                        }
                        db.close();
                    }
                }
            });
        } else {
            recordETHint();
        }
    }

    public void AddBLEICRecordToHttp(Map<String, String> cardRecord) throws JSONException {
        // With a null map the IC step, the last one, ends the service right away.
        if (cardRecord == null) {
            recordCommunityHint("");
            return;
        }

        String devversion = version.getDevVersion();
        final List<Locklog> locklogs = new ArrayList<Locklog>();
        // Reads slots in order and stops at the first time that is not positive, because i = 5
        // ends the loop. With time1>0 and time2=0, only slot 1 is kept.
        for (int i = 0; i < 5; i++) {
            String cardnumber = "etid" + (i + 1);
            String time = "time" + (i + 1);
            String usertype = "type" + (i + 1);
            if (Integer.parseInt(cardRecord.get(time)) > 0) {
                locklogs.add(new Locklog(cardRecord.get(usertype), cardRecord.get(cardnumber), Integer.parseInt(cardRecord.get(time))));
            } else {
                i = 5;
            }
        }
        // With no IC records, recordCommunityHint is called at once, since nothing is uploaded.
        if (locklogs.size() > 0) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < locklogs.size(); i++) {
                Locklog log = locklogs.get(i);
                JSONObject object = new JSONObject();
                object.put("installtime", log.getInstalltime());
                object.put("lockId", lockId);
                object.put("cardtype", log.getCardtype());
                object.put("uuid", log.getUuid());
                object.put("devversion", devversion);
                // Every IC record is sent with record type "5"; lockId and devversion come from
                // the service, not from the log.
                object.put("recordType", "5");
                array.put(object);
            }

            Map<String, String> params = new HashMap<String, String>();
            params.put("record", array.toString());

            String url = "/et2/record/insertELockRecord4mjk.do";
            RequestUtil.sendRequest(mContext, params, new ParserBase(), url, new CallBackListener() {
                @Override
                public void onCallBack(String result, ResponseBase responseBase) {
                    // The upload ends the service whatever the status; rows go to iclog together
                    // with the userId from shared preferences only when the status is not 200.
                    recordCommunityHint("");
                    if (responseBase.statusCode == 200) {

                    } else {
                        // 上传失败时存入本地数据库
                        SQLiteDatabase db = new SQLHelper(mContext, "jalrivik", null, 18).getWritableDatabase();
                        String userId = SharedPreUtil.init(mContext).getString("userId", "");
                        for (int i = 0; i < locklogs.size(); i++) {
                            Locklog log = locklogs.get(i);
                            db.execSQL("insert into iclog values(?,?,?,?,?,?,?)",
                                    new Object[]{
                                            log.getUuid(),
                                            "5",
                                            lockId,
                                            log.getInstalltime(),
                                            log.getCardtype(),
                                            devversion,
                                            userId});
                        }
                        db.close();
                    }
                }
            });
        } else {
            recordCommunityHint("");
        }
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the watchdog expires and no reply has cleared isTimeout, the link is closed and
            // the service ends. Clearing the flag first makes the nested onFinish call do nothing.
            if (isTimeout) {
                BLEManager.getInstance().close();
                recordCommunityHint("服务超时，请重新开门！（102）");
                isTimeout = false;
                time.onFinish();
            }
        }

        @Override
        public void onTick(long l) {
        }
    }

    /**
     * Reports the result through BLEUtil and stops the service; every path that ends the exchange
     * goes through here.
     */
    private void recordCommunityHint(String ret) {
        BLEUtil.recordCommunityHint(ret);
        stopSelf();
    }

    /**
     * Ends the ET record step. Devices from version 8 on still send IC records, and the IC path
     * stops the service then.
     */
    private void recordETHint() {
        if (!BLEUtil.isDevVersion(version.getDevVersion(), 8)) {
            recordCommunityHint("");
        }
    }

    private void hint(String ret) {
    }
}
