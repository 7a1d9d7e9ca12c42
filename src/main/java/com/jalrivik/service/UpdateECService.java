/*
 * Runs a foreground Android service that writes IC card door-opening times to a Bluetooth LE card
 * reader, which is identified by the MAC address in an ECBean passed with the start intent.
 * onStartCommand reads the card list, initData prepares a handler and a 5-second timeout, and
 * initBLE connects. From then on control moves through the GATT callbacks: service discovery
 * enables notifications, the descriptor write sends the identity request, the command 2 reply
 * yields a connection ID, and each acknowledged write sends the next batch of four cards. Incoming
 * frames and outgoing packets share the fields con, contents and the length counters, and each
 * confirmed batch is stored in SQLite. Progress, success and error messages go out as broadcasts
 * with action action.scanBleData.
 */
package com.jalrivik.service;

import android.app.Notification;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import cn.itcast.login.CppInterface;

import com.jalrivik.model.CardBean;
import com.jalrivik.model.ECBean;
import com.jalrivik.model.VersionBean;
import com.jalrivik.util.BLEParams;
import com.jalrivik.util.BLEUtil;
import com.jalrivik.util.BluetoothLeClass;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.NotificationUtil;
import com.jalrivik.util.SQLHelper;
import com.jalrivik.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 同步ic卡开门时间
 */
public class UpdateECService extends Service {

    private static final String TAG = "UpdateECService";
    private Context mContext;
    private CppInterface cpp = null;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeClass mBLE = null;
    /**
     * Scan window in milliseconds; scanLeDevice ends the scan, and the service, after this delay
     * if the reader has not been seen.
     */
    private long SCAN_PERIOD = 1000;
    private boolean mScanning = false;
    private Handler mHandler;
    /**
     * Outgoing frame buffer shared by the send methods and the chunked-write logic in
     * onCharacteristicWrite. sendPackFromOut20 and the write callback copy 20-byte slices out of
     * it, so replacing it during a multi-packet send changes what the remaining chunks contain.
     */
    private byte[] con = null;
    private TimeCount time;//线程
    /**
     * Arms the timeout: TimeCount.onFinish acts only while this is true, so setting it false and
     * then calling time.onFinish() by hand turns a pending timeout off.
     */
    private boolean isTimeout = false;
    /**
     * True while a frame longer than 20 bytes is being reassembled from several notifications.
     */
    private boolean getting = false;
    /**
     * Notification packets of the frame being reassembled, in arrival order.
     */
    private ArrayList<byte[]> contents = new ArrayList<>();
    /**
     * Connection ID from the command 2 reply. Its string form is the key for PxDesDecrypt and goes
     * into outgoing card packets, so getFrom02 must run before commands 10 and 22 can be decoded.
     */
    private byte[] connectId = null;
    /**
     * Expected total frame length (length byte plus 2) and the bytes received so far; reassembly
     * ends when tabLength reaches returnLength.
     */
    private int returnLength = -1;//返回数据总长度
    private int tabLength = -1;

    /**
     * Length of con being sent in 20-byte chunks and how much of it has been written; both are -1
     * when no chunked send is in progress.
     */
    private int sendLength = -1;//需要发送的数据长度
    private int sendtabLength = -1;//已经发送长度

    private String mac = "";
    private VersionBean version = null;
    private ECBean ecBean = null;

    /**
     * ICnumbered advances by OneICnumber after each confirmed batch, so it can pass ICnumber on
     * the last batch (with 10 cards it goes 4, 8, 12).
     */
    private int ICnumber = 0;//其总IC卡数量
    private int ICnumbered = 0;//已经设置开门时间的IC卡数量
    /**
     * Number of cards sent to the reader in each batch.
     */
    private final int OneICnumber = 4;

    private ArrayList<CardBean> cardBeen;

    /**
     * Promotes the service to the foreground with notification id 1 when NotificationUtil supplies
     * a notification; with null it stays a background service.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        /**
         * 获取前台通知
         */
        Notification notification = NotificationUtil.getNotification(this);
        if (notification != null) {
            startForeground(1,notification);
        }
    }

    /**
     * Binding throws UnsupportedOperationException; the service is driven through onStartCommand.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Each start resets the session from the ECBean extra and connects again; a missing intent or
     * extra ends the service with an error broadcast. Exceptions are printed and swallowed, and
     * the Service default is returned.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            mContext = UpdateECService.this;

            Bundle bundle = intent != null ? intent.getExtras() : null;
            if (bundle != null && bundle.containsKey("ecBean")) {
                ecBean = (ECBean)bundle.getSerializable("ecBean");
                // ICnumber is fixed here from the card list size and is later compared with the
                // count the reader reports under command 22.
                cardBeen = ecBean.getCardBeen();
                ICnumber = cardBeen.size();
                mac = ecBean.getEcmac();
                initData();
                initBLE();
            } else {
                finishService("数据异常");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Removes the notification and closes the GATT connection, whichever path stopped the service.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationUtil.stopNotification(this);
        if (mBLE != null) mBLE.close();
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // Pending handler callbacks from an earlier run, such as the scan-timeout runnable, are
        // dropped before the handler is reused.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        } else {
            mHandler = new Handler();
        }
        // Any previous timer is cancelled and a new 5000 ms countdown with 1000 ms ticks is
        // created; the steps that wait for a device reply start it.
        if (time != null) time.cancel();
        time = new TimeCount(5*1000,1000);//超时时间
        cpp = CppInterface.getInstance();
        // Clears the outgoing frame left over from a previous run.
        con = null;
    }

    /**
     * 初始化蓝牙
     */
    private void initBLE(){
        try {
            // A missing BLE feature only shows a toast; the code carries on and relies on the
            // adapter check below.
            if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                Toast.makeText(mContext,"手机不支持ble蓝牙",Toast.LENGTH_SHORT).show();
            }
            BluetoothManager bm = (BluetoothManager) mContext.getSystemService(BLUETOOTH_SERVICE);
            mBluetoothAdapter = bm.getAdapter();
            if (mBluetoothAdapter == null) {
                Toast.makeText(mContext, "手机不支持蓝牙", Toast.LENGTH_SHORT).show();
                finishService("手机不支持蓝牙");
                return;
            }
            // enable() only starts switching the adapter on and does not wait for it to be ready.
            if(!mBluetoothAdapter.isEnabled()){
                mBluetoothAdapter.enable();
            }

            // An existing BluetoothLeClass is closed and reused, so the same instance serves later
            // starts.
            if (mBLE != null) {
                mBLE.close();
            } else {
                mBLE = new BluetoothLeClass(mContext);
            }
            if (!mBLE.initialize()) {
                LogUtil.i(TAG,"无法初始化蓝牙");
            }
            // Listeners are attached before connect is called, and the timeout is armed right
            // after it, so a reader that never answers ends the service after 5 seconds.
            mBLE.setOnServiceDiscoverListener(mOnServiceDiscover);
            mBLE.setOnDataAvailableListener(mOnDataAvailable);
            mBLE.setOnDisconnectListener(mOnDisconnectListener);
            mBLE.connect(mac);
            time.start();
            isTimeout = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 扫描蓝牙
     */
    private void initScan(){
        // mScanning keeps a second scan and a second timeout runnable from being started.
        if(!mScanning){
            mScanning = true;
            scanLeDevice(true);
        }
    }

    /**
     * 开启或关闭扫描
     */
    private void scanLeDevice(boolean scan) {
        // Starting a scan first posts a runnable that, after SCAN_PERIOD, stops the scan and ends
        // the service if mScanning is still set; onLeScan clears mScanning on a match, so that
        // runnable then does nothing.
        if (scan) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mScanning) {
                        mScanning = false;
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);

                        // 无法扫描到刷卡器的情况
                        finishService("无法扫描到当前刷卡器信号，请靠近刷卡器重试，或重新启动蓝牙设备");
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
     * 过程结束关闭服务，返回结果
     * @param str
     */
    private void finishService(String str) {
        // The flag is cleared before time.onFinish() so the manual call does nothing and cannot
        // reach finishService a second time.
        isTimeout = false;
        if (time != null) time.onFinish();
        // Scanning, the connection and pending handler work are torn down before the result is
        // sent, so a queued scan timeout cannot fire afterwards.
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            mScanning = false;
        }
        if(mBLE != null) mBLE.close();
        if(mHandler != null) mHandler.removeCallbacksAndMessages(null);

        // The message goes out under key msg with action action.scanBleData, the same action used
        // for the progress and success broadcasts.
        Intent intent = new Intent();
        intent.setAction("action.scanBleData");
        Bundle b = new Bundle();
        b.putString("msg", str);
        intent.putExtras(b);
        mContext.sendBroadcast(intent);
        // stopSelf leads to onDestroy, which closes mBLE again and removes the notification.
        stopSelf();
    }

    /**
     * 蓝牙扫描回调函数
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Devices rejected by BLEUtil.isBLEIC are ignored; an address equal to mac
            // (case-sensitive string compare) stops the scan, connects and arms the timeout.
            if (!BLEUtil.isBLEIC(device.getName())) return;

            LogUtil.i(TAG, device.getName() + "," + (int) BLEUtil.RssiToDistance(rssi));
            if(mac.equals(device.getAddress())){
                mScanning = false;
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                mBLE.connect(mac);
                time.start();
                isTimeout = true;
            }
        }
    };

    /**
     * 发现可用蓝牙服务回调函数
     */
    private BluetoothLeClass.OnServiceDiscoverListener mOnServiceDiscover = new BluetoothLeClass.OnServiceDiscoverListener() {
        @Override
        public void onServiceDiscover(final BluetoothGatt gatt) {
            // Discovery ends the connect timeout. A new one is armed only when the notify
            // characteristic 5B4C0003 is found and notifications are enabled on it, which leads to
            // onDescriptorWrite. A null gatt ends with code 129; a missing service or
            // characteristic ends with code 133.
            isTimeout = false;
            time.onFinish();
            BluetoothGattCharacteristic characteristic ;
            if(gatt != null){
                BluetoothGattService service = gatt.getService(UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"));
                if(service != null){
                    characteristic = service.getCharacteristic(UUID.fromString("5B4C0003-25B2-47F7-AFF5-1B5AF26968B6"));
                    if(characteristic != null){
                        time.start();
                        isTimeout = true;
                        mBLE.setCharacteristicNotification(characteristic, true);
                    }else{
                        finishService("获取服务失败,请重新试！（133）");
                    }
                }else{
                    finishService("获取服务失败,请重新试！（133）");
                }
            }else{
                finishService("获取服务失败,请重新试！（129）");
            }
        }
    };

    /**
     * 当前蓝牙连接情况回调函数
     */
    private BluetoothLeClass.OnDisconnectListener mOnDisconnectListener = new BluetoothLeClass.OnDisconnectListener() {
        @Override
        public void onDisconnect(BluetoothGatt gatt) {
            // A disconnect reported by BluetoothLeClass ends the service with the weak-signal
            // message (101).
            finishService("信号较差,请走近重试！（101）");
        }
    };

    /**
     * 数据交互的监听
     */
    private BluetoothLeClass.OnDataAvailableListener mOnDataAvailable = new BluetoothLeClass.OnDataAvailableListener() {
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Reads are only logged; device data arrives through notifications.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                LogUtil.i(TAG,"读取BLE终端数据回调");
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // This local con shadows the field con, so reassembly here never touches the outgoing
            // frame buffer.
            byte[] con = characteristic.getValue();
            if (con == null || con.length == 0) {
                LogUtil.i(TAG, "错误信息！");
                return;
            }
            LogUtil.i(TAG,"BLE终端数据改变通知回调" + new String(con));
            byte startTag = con[0];
            // While getting is set, packets go to reassembly whatever their first byte is.
            // Otherwise a packet must start with 0x5A to begin a frame, and anything else is
            // logged and dropped.
            if (getting || startTag != (byte) 0x5A) {
                if (getting) {
                    tabLength += con.length;
                    // An overflow abandons the frame: this packet is discarded, and later packets
                    // are rejected until a new 0x5A header arrives.
                    if (returnLength < tabLength) {
                        LogUtil.i(TAG, "数据错误，收到包长度大于总包长度！");
                        getting = false;
                    } else {
                        contents.add(con);
                        LogUtil.i(TAG, "此包长度 = " + con.length);
                        // When the byte count matches exactly, the packets are joined in order.
                        // Example: a length byte of 30 gives returnLength 32, received as 20 + 12
                        // bytes.
                        if (returnLength == tabLength) {
                            byte[] con2 = new byte[tabLength];
                            int offset = 0;
                            for (int j = 0; j < contents.size(); j++) {
                                byte[] aCon = contents.get(j);
                                for (int i = 0; i < aCon.length; i++) {
                                    con2[offset + i] = aCon[i];
                                }
                                offset += aCon.length;
                            }
                            LogUtil.i(TAG, "最后一包,总长 = " + tabLength);
                            con = con2;
                            getting = false;
                            // Frame layout: byte 0 is the header, byte 1 the length, byte 2 the
                            // command, bytes 3 to n-2 the payload and the last byte the checksum,
                            // so the payload is n-4 bytes.
                            byte order = con[2];//命令码
                            byte match = con[con.length - 1];//校验码
                            byte[] data = new byte[con2.length-4];
                            for (int i = 0; i < data.length; i++) {
                                data[i] = con[i + 3];
                            }
                            // Same checksum rule as for single-packet frames below, applied to the
                            // joined frame.
                            int tab = 0;
                            for (int i = 0; i < con2.length - 1; i++) {
                                tab = (tab + con2[i]) % 256;
                            }
                            if (match == (byte) tab) {
                                LogUtil.i(TAG, Integer.toHexString(order) + "命令码 = " + order);
                                // Only command 2, the identity reply, is handled from reassembled
                                // frames. getFrom02 sets connectId before the acknowledgement is
                                // written, and that write's callback starts sending card data.
                                if (order == 2) {
                                    getFrom02(data);
                                    sendReturn(order, gatt);
                                }
                            } else {
                                LogUtil.i(TAG, "效验码不正确！");
                            }

                        }
                    }
                } else {
                    LogUtil.i(TAG, "错误信息！");
                }

            } else {
                // A frame needs at least a header, length, command and checksum, so shorter
                // packets are dropped.
                if (con.length < 4) {
                    LogUtil.i(TAG, "错误信息！");
                    return;
                }
                LogUtil.i(TAG,(con[1] & 0xff) +","+con.length);
                // Total length is the length byte's value plus the header and length bytes. Above
                // 20 bytes one notification cannot hold the frame, so reassembly starts with this
                // packet.
                int length = (con[1] & 0xff) + 2;
                if(length > 20){
                    // 数据超过一包，分包接收
                    returnLength = length;
                    getting = true;
                    contents = new ArrayList<>();
                    contents.add(con);
                    tabLength = con.length;
                }else{
                    getting = false;
                    byte order = con[2];//命令码
                    byte match = con[con.length-1];//校验码

                    //重组
                    byte[] data = new byte[con.length-4];
                    for (int i = 0; i < data.length; i++) {
                        data[i] = con[i+3];
                    }
                    //验证
                    int tab = 0;
                    // The checksum is the sum of all bytes except the last, mod 256. Java bytes
                    // are signed and % can give a negative value, but it stays congruent mod 256,
                    // so the cast to byte still gives the low 8 bits. Example: the 4-byte frame
                    // 0x5A, 0x02, 0x02 sums to 94, so its last byte must be 0x5E.
                    for (int i = 0; i < (con.length - 1); i++) {
                        tab = (tab + con[i]) % 256;
                    }
                    if (match == (byte) tab) {
                        // The command byte is masked to 0..255. 171 and 172 (0xAB, 0xAC) are
                        // device confirmations and are only logged; 10 (0x0A) reports the result
                        // of a card batch; 22 (0x16) reports the card count stored on the reader.
                        switch (order & 0xff) {
                            case 171:
                                //设备确认回包
                                LogUtil.i(TAG, "1设备确认回包,命令码 = " + new String(data));
                                break;
                            case 172:
                                LogUtil.i(TAG, "2设备确认回包,命令码 = " + Integer.toHexString(BLEParams.getReturnCode(data)));
                                break;
                            case 10:
                                // The reply ends the wait. The payload is DES-decrypted with the
                                // connection ID and the text is read as a hexadecimal number, and
                                // status 2 means the batch was accepted. parseInt throws
                                // NumberFormatException on text that is not hexadecimal.
                                isTimeout = false;
                                time.onFinish();
                                LogUtil.i(TAG, data.length + "解密前" + new String(data));
                                byte[] con0 = cpp.PxDesDecrypt(new String(connectId),data);
                                LogUtil.i(TAG, con0.length + "解密后" + new String(con0));
                                int num = Integer.parseInt(new String(con0),16);
                                LogUtil.i(TAG, "设置卡的开门时间" + num);
                                if (num == 2) {
                                    // The batch just confirmed runs from ICnumbered up to
                                    // ICnumbered+4, clipped to the list size. Example: 10 cards
                                    // with ICnumbered 8 gives i = 12, so only cards 8 and 9 are
                                    // saved.
                                    int i = ICnumbered + OneICnumber;
                                    ArrayList<CardBean> oneCBeen = new ArrayList<CardBean>();
                                    if (i > cardBeen.size()) {
                                        for (int j = ICnumbered; j < cardBeen.size(); j++) {
                                            oneCBeen.add(cardBeen.get(j));
                                        }
                                    } else {
                                        for (int j = ICnumbered; j < i; j++) {
                                            oneCBeen.add(cardBeen.get(j));
                                        }
                                    }
                                    //保存设置开门时间之后的卡
                                    saveActiveECCard(oneCBeen);
                                    // The counter moves by the full batch size even when the last
                                    // batch is shorter. The acknowledgement written next triggers
                                    // either the following batch or the success path in
                                    // onCharacteristicWrite.
                                    ICnumbered += OneICnumber;
                                    sendReturn(order, gatt);
                                } else {
                                    // Any other status closes the link and reports a failed send.
                                    mBLE.close();
                                    finishService("发送激活数据失败！");
                                }
                                break;
                            case 22:
                                isTimeout = false;
                                time.onFinish();
                                LogUtil.i(TAG, data.length + "解密前" + new String(data));
                                // 对解密数据进行处理
                                con0 = cpp.PxDesDecrypt(new String(connectId), data);
                                LogUtil.i(TAG, con0.length + "解密后" + new String(con0));

                                num = Integer.parseInt(new String(con0), 16);
                                //校验重置EC卡里面的ic卡的数量
                                LogUtil.i(TAG, "重置EC卡里面的ic卡的数量" + num);
                                // The reader's count must equal the number of cards in the ECBean
                                // and must not be zero; for example, 10 cards require the
                                // decrypted text a. Only then is 0x16 acknowledged, and the write
                                // callback for that acknowledgement starts sending the first
                                // batch.
                                if(num == ICnumber){
                                    if (num == 0) {
                                        mBLE.close();
                                        finishService("激活失败！");
                                    } else {
                                        sendReturn(order, gatt);
                                    }
                                } else {
                                    mBLE.close();
                                    finishService("激活失败！");
                                }
                                break;
                        }
                    } else {
                        LogUtil.i(TAG,"效验码不正确！");
                    }
                }
            }

        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Each completed write is classified by comparing the written value, as a String, with
            // the acknowledgement frames for commands 0x02, 0x16 and 0x0A. Any other value counts
            // as a chunk of con, and the next chunk is written. So each step goes forward only
            // after the previous write has completed.
            try {
                LogUtil.i(TAG,new String(characteristic.getValue()));
                if(new String(characteristic.getValue()).equals(new String(BLEParams.sendReturnCode(0x02)))){
                    // With an empty card list, or with every card already done, there is nothing
                    // to send, so the identity acknowledgement ends in failure.
                    if (ICnumbered >= cardBeen.size()) {
                        finishService("激活失败！");
                        return;
                    }
                    //发送所有ic卡的开门时间
                    sendAllIcCradOpenTime();
                    sendPackFromOut20(gatt);
                }else if(new String(characteristic.getValue()).equals(new String(BLEParams.sendReturnCode(0x16)))){
                    //发送所有ic卡的开门时间
                    sendAllIcCradOpenTime();
                    sendPackFromOut20(gatt);
                }else if(new String(characteristic.getValue()).equals(new String(BLEParams.sendReturnCode(0x0a)))){
                    // If cards remain, the next batch is sent and progress is broadcast in whole
                    // percent; for example, 4 of 10 cards gives 40. Once ICnumbered reaches or
                    // passes ICnumber, success is broadcast under updateCode 1 and the service
                    // stops.
                    if(ICnumber > ICnumbered)
                    {
                        LogUtil.i(TAG,"设置卡的开门时间成功！"+ICnumbered);

                        //发送所有ic卡的开门时间
                        sendAllIcCradOpenTime();
                        sendPackFromOut20(gatt);

                        // 激活进度
                        int progress = ICnumbered * 100 / ICnumber;
                        Intent intent = new Intent();
                        intent.setAction("action.scanBleData");
                        Bundle b = new Bundle();
                        b.putInt("progress", progress);
                        intent.putExtras(b);
                        mContext.sendBroadcast(intent);
                    }
                    else
                    {
                        mBLE.close();

                        Intent intent = new Intent();
                        intent.setAction("action.scanBleData");
                        Bundle b = new Bundle();
                        b.putInt("updateCode", 1);
                        intent.putExtras(b);
                        mContext.sendBroadcast(intent);
                        stopSelf();
                    }
                } else {
                    // Chunked send: up to 20 bytes of con are written per callback. Example: a
                    // 45-byte con goes out as bytes 0-19 from sendPackFromOut20, then 20-39 and
                    // 40-44 here. The next callback sees s = 0 and resets both counters to -1.
                    // Single-frame writes also land here with s = 0.
                    int s = sendLength - sendtabLength;
                    LogUtil.i(TAG, "s = " + s);
                    if (s > 0) {
                        byte[] bdata ;
                        if(s > 20){
                            bdata = new byte[20];
                            for (int i = 0; i < bdata.length; i++) {
                                bdata[i] = con[sendtabLength + i];
                            }
                            sendtabLength += 20;
                        }else{
                            bdata = new byte[s];
                            for (int i = 0; i < bdata.length; i++) {
                                bdata[i] = con[sendtabLength + i];
                            }
                            sendtabLength += s;
                        }

                        // Writes go to characteristic 5B4C0002 of service 5B4C0001; notifications
                        // come from 5B4C0003.
                        BluetoothGattService mBluetoothGattService = gatt.getService(UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"));
                        BluetoothGattCharacteristic mWriteCharacteristic = mBluetoothGattService.getCharacteristic(UUID.fromString("5B4C0002-25B2-47F7-AFF5-1B5AF26968B6"));
                        mWriteCharacteristic.setValue(bdata);
                        mBLE.writeCharacteristic(mWriteCharacteristic);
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
            // Enabling notifications completes here. That ends the current wait and starts the
            // exchange by requesting the binding identity with type 1.
            isTimeout = false;
            time.onFinish();
            //发送0x01，请求获取绑定身份
            sendGetConnectId(1, gatt);
        }
    };


    /**
     * 发送请求获取绑定身份的命令
     * @param type
     * @param gatt
     */
    public void sendGetConnectId(int type, BluetoothGatt gatt) {
        // The request built from the reader's MAC is written whole in one call, and the timeout is
        // armed for the command 2 reply.
        con = BLEParams.sendBLEMAC(mac,type);
        //发送
        BluetoothGattService mBluetoothGattService = gatt.getService(UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"));
        BluetoothGattCharacteristic mWriteCharacteristic = mBluetoothGattService.getCharacteristic(UUID.fromString("5B4C0002-25B2-47F7-AFF5-1B5AF26968B6"));
        mWriteCharacteristic.setValue(con);
        mBLE.writeCharacteristic(mWriteCharacteristic);
        time.start();
        isTimeout = true;
    }

    /**
     * 处理02命令返回的数据，解密后获取连接ID
     * @param con
     */
    public void getFrom02(byte[] con){
        LogUtil.i(TAG, "解密前" + con.length + "," + new String(con));
        // The payload is decrypted with a key derived from the MAC by BLEParams.get12ToMac, then
        // parsed into a VersionBean whose connection ID becomes connectId.
        byte[] con0 = CppInterface.getInstance().PxSelfDecrypt(BLEParams.get12ToMac(mac),con);
        LogUtil.i(TAG, "解密后" + con0.length + "," + new String(con0));

        //连接ID
        version = BLEParams.getECVersion(con0);
        Handler handler=new Handler(Looper.getMainLooper());
        handler.post(new Runnable(){

            @Override
            public void run() {
            }
        });

        // connectId is kept as bytes and turned back into a String wherever it is used as a key or
        // a packet field.
        connectId = version.getConnectID().getBytes();
        isTimeout = false;
        time.onFinish();
    }

    /**
     * 发送ec卡重置码和发送ic卡的数量
     * @param gatt
     */
    public void sendIcCradNum(BluetoothGatt gatt){
        // The card count is sent as a hexadecimal string (10 cards become a) together with the
        // connection ID. The reader answers with command 22, which is checked against ICnumber.
        // The whole frame is written in one call and the timeout is armed.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("ConnectID", new String(connectId));
        hashMap.put("ICnumber",Integer.toHexString(ICnumber));
        //发送EC卡重置码和发送ic卡的数量
        con = BLEParams.sendIcCradNum(hashMap);
        LogUtil.i(TAG, sendLength+"重置EC卡里面的ic卡的数量 = " + new String(con));

        //发送
        BluetoothGattService mBluetoothGattService = gatt.getService(UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"));
        BluetoothGattCharacteristic mWriteCharacteristic = mBluetoothGattService
                .getCharacteristic(UUID
                        .fromString("5B4C0002-25B2-47F7-AFF5-1B5AF26968B6"));
        mWriteCharacteristic.setValue(con);
        mBLE.writeCharacteristic(mWriteCharacteristic);
        time.start();
        isTimeout = true;
    }

    /**
     * 发送所有ic卡的开门时间
     */
    public void sendAllIcCradOpenTime(){
        // Only builds the frame for the cards from ICnumbered to ICnumbered+3 into con and arms
        // the timeout. It writes nothing, so callers follow it with sendPackFromOut20. When every
        // card is done, con is left unchanged.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("ConnectID", new String(connectId));

        if(ICnumbered >= cardBeen.size()){
            return;
        }
        //发送所有ic卡的开门时间
        con = BLEParams.sendAllIcCradOpenTime(cardBeen, ICnumbered, OneICnumber, new String(connectId));
        LogUtil.i(TAG,sendLength+"发送设置卡的开门时间（激活卡） = "+ new String(con));
        time.start();
        isTimeout = true;
    }

    /**
     * 发送确认收到数据的命令
     * @param order  命令码
     * @param gatt
     */
    public void sendReturn(int order,BluetoothGatt gatt){
        // Builds the acknowledgement for the given command and writes it. onCharacteristicWrite
        // recognises its completion by comparing with the same BLEParams.sendReturnCode value.
        // Exceptions, such as a missing service, are printed and the acknowledgement is not sent.
        try {
            byte[] con0 = BLEParams.sendReturnCode(order);
            LogUtil.i(TAG, order+"发送确认收到数据的命令吗 = " + new String(con0));

            //发送
            BluetoothGattService mBluetoothGattService = gatt.getService(UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"));
            BluetoothGattCharacteristic mWriteCharacteristic = mBluetoothGattService.getCharacteristic(UUID.fromString("5B4C0002-25B2-47F7-AFF5-1B5AF26968B6"));
            mWriteCharacteristic.setValue(con0);
            mBLE.writeCharacteristic(mWriteCharacteristic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送大于20个字节的包
     * @param gatt
     */
    public void sendPackFromOut20(BluetoothGatt gatt){
        // Writes the first 20 bytes of con and records the rest for the write callback, which
        // sends the remainder. con must hold at least 20 bytes, or the copy throws
        // ArrayIndexOutOfBoundsException.
        sendLength = con.length;
        sendtabLength = 20;
        byte[] data = new byte[20];
        for (int i = 0; i < data.length; i++) {
            data[i] = con[i];
        }

        //发送
        BluetoothGattService mBluetoothGattService = gatt.getService(UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"));
        BluetoothGattCharacteristic mWriteCharacteristic = mBluetoothGattService.getCharacteristic(UUID.fromString("5B4C0002-25B2-47F7-AFF5-1B5AF26968B6"));
        mWriteCharacteristic.setValue(data);
        mBLE.writeCharacteristic(mWriteCharacteristic);
        Log.d(TAG, "发送大于20字节的包");
    }

    /**
     * 保存激活的EC卡
     * @param cardBeen
     */
    private void saveActiveECCard(ArrayList<CardBean> cardBeen){
        // 获取userId
        android.content.SharedPreferences spu = SharedPreferencesUtil.getInstance(mContext);
        // A missing userId is stored as an empty string.
        String userId = spu.getString("userId", "");

        // ec卡的id
        String ecId = ecBean.getId();
        // Rows are written in one transaction. On SQLException setTransactionSuccessful is
        // skipped, so the whole batch is rolled back.
        SQLHelper dbHelper = new SQLHelper(mContext,"jalrivik",null,18);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try{
            // For each card, any row with the same ecId and cardId is deleted first, which keeps
            // one row per pair when a card is activated again. The insert names no columns, so the
            // six values depend on the csactiveec column order.
            for (CardBean cardBean : cardBeen) {
                // 卡槽编号
                String cardSlotId = cardBean.getCardslot_id();

                // 卡的物理编号
                String uuid = cardBean.getUuid();

                // 卡的型号
                String cardType = cardBean.getCardtype();

                // 卡Id
                String cardId = cardBean.getCard_id();

                // 删除已激活ec卡表中同ec卡id并且卡id相同的数据
                db.execSQL("delete from csactiveec " +
                        "where ecId = ? and cardid = ?", new Object[]{ecId, cardId});

                // 保存已激活ec卡表
                db.execSQL("insert into csactiveec values(?,?,?,?,?,?)",
                        new Object[]{ecId, uuid, cardType, cardId, cardSlotId, userId});
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    /**
     * 超时处理
     */
    class TimeCount extends CountDownTimer {
        /**
         * Counts down the 5-second timeout. onFinish runs when the countdown ends and is also
         * called directly to disarm it, which is why it checks isTimeout first.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Clearing the flag before finishService keeps the call from repeating.
            if (isTimeout) {
                isTimeout = false;
                LogUtil.i(TAG, "超时啦………………………………………………………");
                mBLE.close();
                finishService("设备超时，请重新连接");
            }
        }

        /**
         * Ticks are unused; only the end of the countdown matters.
         */
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示

        }

    }
}
