/*
 * Runs one BLE session, as a started Android service, that pushes a user's feature data to the
 * device whose MAC arrives in the start intent. onStartCommand stores the users list and MAC,
 * resets state and connects. Discovering the service turns on notifications, and the descriptor
 * write for that sends the connect-ID request. Device replies arrive as notifications framed as
 * header 90, length byte, command byte, data and checksum, sometimes spread over several packets.
 * Each reply the code handles is acked, and that ack's write callback starts the next step: the
 * upgrade command, then a JSON payload sent in 100-byte packs, each written as 20-byte chunks. A
 * five-second CountDownTimer, armed through isTimeout, ends a stalled session; failures usually go
 * through finishService, which broadcasts action.scanBleData with a msg text, while progress uses
 * the same action with a progress percentage.
 */
package com.jalrivik.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.itcast.login.CppInterface;

import com.jalrivik.model.FeatureValueBean;
import com.jalrivik.model.LockPSWBean;
import com.jalrivik.model.VersionBean;
import com.jalrivik.util.BLEParams;
import com.jalrivik.util.BluetoothLeClass;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeETService extends Service {
    private final String TAG = "UpgradeETService";
    public Context mContext;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Parsed from the decrypted 0x02 reply in sendFrom02; its connect ID becomes connectId.
     */
    private VersionBean version = null;
    /**
     * Filled from the "users" extra and searched by getDeviceAiAbility for the entry whose AI
     * ability matches the device's.
     */
    private List<FeatureValueBean.UsersBean> users = new ArrayList<>();
    /**
     * Five-second watchdog. It is re-armed by start() at each step and only acts when isTimeout is
     * true.
     */
    private TimeCount time;
    /**
     * Created once in initData; later starts only clear its pending callbacks.
     */
    private Handler mHandler;
    /**
     * Kept across starts: initBLE closes an existing instance and reuses it rather than creating a
     * new one.
     */
    private BluetoothLeClass mBLE = null;
    public CppInterface cpp = null;
    private ArrayList<LockPSWBean> lockPSW = new ArrayList<>();
    /**
     * Last outgoing frame built. Chunked writes copy from it starting at sendtabLength, so
     * rebuilding it while chunks are still pending changes what is sent next.
     */
    private byte[] con = null;
    private boolean isTimeout = false;//是否超时，用于判定是否需要发送连接不成功的广播
    /**
     * True while a reply longer than one packet is being collected in contents.
     */
    private boolean getting = false;
    private ArrayList<byte[]> contents = new ArrayList<>();//用于接收BLE返回的消息
    /**
     * Set from the parsed version. It is the key string for PxDesDecrypt and the ConnectID field
     * of every upgrade pack.
     */
    private byte[] connectId = null;
    /**
     * Feature string of the matched user. It is null after a failed match, and getDeviceAiAbility
     * ends the session in that case.
     */
    private String featureValue;
    private String sendDeviceAIAbility;
    public String mac = "";
    private String returnContent = "";
    /**
     * Expected total reply size, length code plus 2 (header and length bytes); it is compared
     * against tabLength.
     */
    private int returnLength = -1;
    /**
     * Bytes of the current multi-packet reply received so far.
     */
    private int tabLength = -1;
    /**
     * Length of con while it is being written in chunks; reset to -1 once all chunks are out.
     */
    private int sendLength = -1;
    /**
     * Offset in con of the next byte to write. It starts at 20 because sendPackFromOut20 writes
     * bytes 0 to 19 itself.
     */
    private int sendtabLength = -1;
    /**
     * Size of each payload slice cut from buffFile. For example, a 250-byte buffFile goes out as
     * slices of 100, 100 and 50 bytes.
     */
    private int send = 100;
    /**
     * Zero-based index of the payload slice being sent. It is incremented only after the device
     * answers a pack with 0x42 and value 2.
     */
    private int PackIndex = 0;
    private String jsonValue;
    /**
     * Payload being sent, which is the UTF-8 bytes of the JSON built in getDeviceAiAbility.
     */
    private byte[] buffFile;
    /**
     * Total payload length, sent zero-padded in every pack's PackLength field.
     */
    private int BinFileNumber;

    public UpgradeETService() {
    }


    /**
     * Binding always throws, so the service is driven only through onStartCommand.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Each start replaces users, then resets timers and reconnects. A start with no "mac" extra
     * ends at once through finishService.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            mContext = this;
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.containsKey("users")) {
                // The extra is cast unchecked to the list type; a wrong type throws, and the outer
                // catch swallows it.
                users = (List<FeatureValueBean.UsersBean>) bundle.getSerializable("users");
                // Only logs byte sizes of each user's feature value and AI ability; nothing here
                // changes state.
                for (int i=0;i<users.size();i++){
                    byte[] b = users.get(i).featureValue.getBytes();
                    byte[] b1 = (users.get(i).deviceAIAbility+"").getBytes();
                    LogUtil.e(TAG," bytes.length="+ b.length+" deviceAIAbility.bytes="+b1.length);
                }

            }
            if (bundle != null && bundle.containsKey("mac")) {
                mac = bundle.getString("mac");
                // initData must run before initBLE, because initBLE starts the timer that initData
                // creates.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag first makes any onFinish still on the way return without closing or
        // broadcasting.
        isTimeout = false;
        if (time != null) {
            time.cancel();
        }
        if (mBLE != null) {
            mBLE.close();
        }
    }

    /**
     * Resets per-session state: clears handler callbacks, replaces the timer, and zeroes con and
     * PackIndex.
     */
    private void initData() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        } else {
            mHandler = new Handler();
        }
        if (time != null) {
            time.cancel();
        }
        isTimeout = false;
        // 5000 ms total with 1000 ms ticks; onTick does nothing, so only the expiry matters.
        time = new TimeCount(5 * 1000, 1 * 1000);
        cpp = CppInterface.getInstance();
        con = null;
        PackIndex = 0;
    }

    private void initBLE() {
        try {
            // Use this check to determine whether BLE is supported on the device.  Then you can
            // selectively disable BLE-related features.
            if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                Toast.makeText(mContext, "手机不支持ble蓝牙", Toast.LENGTH_SHORT).show();
            }

            // Initializes a Bluetooth adapter.  For API level 18 and above, get a reference to
            // BluetoothAdapter through BluetoothManager.
            final BluetoothManager bluetoothManager =
                    (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();

            // Checks if Bluetooth is supported on the device.
            if (mBluetoothAdapter == null) {
                Toast.makeText(mContext, "手机不支持蓝牙", Toast.LENGTH_SHORT).show();
                // Returns before the timer starts, so no timeout or broadcast follows and the
                // service stays running.
                return;
            }
            if (!mBluetoothAdapter.isEnabled()) {
                // enable() only starts turning the radio on; the connect below is attempted
                // without waiting for it.
                mBluetoothAdapter.enable();
            }
            if (mBLE != null) {
                mBLE.close();
            } else {
                mBLE = new BluetoothLeClass(mContext);
            }
            // An initialize failure is only logged; the listeners and connect still run.
            if (!mBLE.initialize()) {
                LogUtil.i(TAG, "无法初始化蓝牙");
            }
            // Listeners are set before connect so that discovery, data and disconnect callbacks
            // reach this service.
            mBLE.setOnServiceDiscoverListener(mOnServiceDiscover);
            mBLE.setOnDataAvailableListener(mOnDataAvailable);
            mBLE.setOnDisconnectListener(mOnDisconnectListener);
            mBLE.connect(mac);
            time.start();
            // The flag is set after start(), and the timer expires five seconds later, so onFinish
            // sees it set if discovery does not arrive in time.
            isTimeout = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The message travels in extra "msg" on action.scanBleData; progress broadcasts use the same
     * action with an int "progress" extra instead.
     */
    private void finishService(String finishService) {
        Intent intent = new Intent();
        intent.setAction("action.scanBleData");
        Bundle bundle = new Bundle();
        bundle.putString("msg", finishService);
        intent.putExtras(bundle);
        mContext.sendBroadcast(intent);
        stopSelf();
    }

    /**
     * 服务发现成功的回调
     */
    private BluetoothLeClass.OnServiceDiscoverListener mOnServiceDiscover = new BluetoothLeClass
            .OnServiceDiscoverListener() {
        // Requires the service UUID and its notify characteristic. A missing gatt, service or
        // characteristic ends the session with the same failure text.
        @Override
        public void onServiceDiscover(BluetoothGatt gatt) {

            if (gatt != null) {
                LogUtil.i(TAG, System.currentTimeMillis() / 1000 + "onServiceDiscover");
                BluetoothGattService RxService = gatt.getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
                if (RxService != null) {
                    BluetoothGattCharacteristic RxChar = RxService.getCharacteristic(UUID.fromString(
                            "6e400003-b5a3-f393-e0a9-e50e24dcca9e"));

                    if (RxChar != null) {
                        // Clearing isTimeout makes the direct onFinish call return without doing
                        // anything; the timer is then restarted for the next step.
                        isTimeout = false;
                        time.onFinish();
                        // Writing the notification descriptor leads to onDescriptorWrite, which
                        // sends the connect-ID request.
                        mBLE.setCharacteristicNotification(RxChar, true);
                        time.start();
                        isTimeout = true;
                    } else {
                        mBLE.close();
                        finishService("发现服务129失败！");
                    }
                } else {
                    mBLE.close();
                    finishService("发现服务129失败！");
                }
            } else {
                finishService("发现服务129失败！");
            }
        }
    };
    /**
     * 断开连接监听
     */
    private BluetoothLeClass.OnDisconnectListener mOnDisconnectListener = new BluetoothLeClass
            .OnDisconnectListener() {
        // Any disconnect ends the service with the weak-signal message.
        @Override
        public void onDisconnect(BluetoothGatt gatt) {
            finishService("信号较差,请走近重试！（101）");
        }
    };
    /**
     * 数据接收回调
     */
    private BluetoothLeClass.OnDataAvailableListener mOnDataAvailable = new BluetoothLeClass
            .OnDataAvailableListener() {
        /**
         * BLE终端数据被读的事件
         */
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
            // Frames are header byte 90, length code, command, data and checksum. A length code of
            // L means L+2 bytes in total, and anything above 20 bytes arrives over several
            // notifications.
            byte[] myByte = characteristic.getValue();
            if (myByte == null || myByte.length == 0) {
                LogUtil.i(TAG, "错误信息！");
                return;
            }
            LogUtil.i(TAG, "BLE终端数据改变通知回调" + new String(myByte));

            // A header byte only starts a new frame when no multi-packet reply is being collected.
            // While getting is true, every notification counts as a continuation.
            if (!getting && myByte[0] == 90) {//表示如果返回指令包头正确，则为新指令返回
                // Four bytes is the smallest frame: header, length, command and checksum with no
                // data.
                if (myByte.length < 4) {
                    LogUtil.i(TAG, "错误信息！");
                    return;
                }

                //开始一个新包
                returnContent = new String(myByte);

                // Masked with 0xff so that length codes from 128 to 255 stay positive.
                int length = myByte[1] & 0xff;
                LogUtil.i(TAG, "长度码=" + length + "," + myByte.length);
                // For example, a length code of 30 gives returnLength 32. The first 20-byte packet
                // sets tabLength to 20, and a following 12-byte packet completes the frame.
                if (length + 2 > 20) {//若大于20，则需要多个包传输
                    returnLength = length + 2;
                    getting = true;
                    contents = new ArrayList<>();
                    contents.add(myByte);
                    tabLength = myByte.length;
                } else {//表示如果返回长度码 + 指令码 + 数据 + 校验码的包长，已经收满，则开始取出数据
                    getting = false;
                    int zhiling = myByte[2];
                    int jiaoyan = myByte[myByte.length - 1];
                    // Data is every byte between the command byte and the checksum, so its length
                    // is the frame length minus 4.
                    byte[] da = new byte[myByte.length - 4];
                    for (int i = 0; i < da.length; i++) {
                        da[i] = myByte[i + 3];
                    }

                    // The checksum is the low 8 bits of the signed sum of all bytes except the
                    // last. For example, 90+3+66+5 = 164, so the checksum byte must be (byte)164.
                    int z = 0;
                    for (int i = 0; i < myByte.length - 1; i++) {
                        z = (z + myByte[i]) % 256;
                    }
                    if (jiaoyan == (byte) z) {
                        // Masked so that 0xac and 0xab, which are negative as signed bytes, match
                        // their cases.
                        switch (zhiling & 0xff) {
                            // 0x42 answers one upgrade pack. Its data, decrypted with connectId,
                            // must read as hex 2 for the upload to continue.
                            case 0x42:
                                isTimeout = false;
                                time.onFinish();
                                LogUtil.i(TAG, da.length + "解密前" + new String(da));
                                byte[] value = cpp.PxDesDecrypt(new String(connectId), da);
                                if (value == null) {
                                    finishService("人脸下发失败！");
                                    break;
                                }
                                LogUtil.i(TAG, value.length + "解密后" + new String(value));
                                int value02;
                                try {
                                    // Parsed as hex, so "2" and "02" both give 2; text that is not
                                    // hex becomes -1 and ends the session.
                                    value02 = Integer.parseInt(new String(value), 16);
                                } catch (NumberFormatException e) {
                                    value02 = -1;
                                }
                                String string = new String(value);
                                LogUtil.i(TAG, "升级模式42" + value02 + " /string=" + Integer.toHexString(zhiling) + " value02=" + string);
                                if (value02 == 2) {
                                    // The ack for 0x42 is queued before PackIndex advances.
                                    // updater, which runs from that ack's write callback, reads
                                    // PackIndex to pick the next slice.
                                    sendReturn(zhiling, gatt);
                                    ++PackIndex;
                                    LogUtil.i(TAG, " 特征码发送一包成功");
                                } else {
                                    finishService("人脸下发失败！");
                                }
                                break;
                            case 0xac://设备确认回包
                                LogUtil.i(TAG, "2设备确认回包0xac,命令码 = " + Integer.toHexString(BLEParams.getReturnCode(da)));
                                break;
                            case 0xab:
                                LogUtil.i(TAG, "1设备确认回包171,命令码 = " + new String(da) + " PackIndex=" + PackIndex);
                                break;
                        }
                    } else {
                        LogUtil.i(TAG, "效验码不正确！");
                    }
                }

            } else if (getting) {//判断是否需要继续接收
                // Adds the new packet to the running count before storing it. A total larger than
                // returnLength drops the whole frame and stops collecting.
                tabLength += myByte.length;
                if (returnLength < tabLength) {
                    LogUtil.i(TAG, "数据错误，收到包长度大于总包长度！");
                    getting = false;
                    return;
                }
                contents.add(myByte);
                LogUtil.i(TAG, "此包长度 = " + myByte.length);
                if (returnLength == tabLength) {//表示如果返回长度码 + 指令码 + 数据 + 校验码的包长，已经收满，则开始取出数据

                    // Joins the stored packets in arrival order. The equality check above
                    // guarantees they exactly fill tabLength.
                    byte[] content = new byte[tabLength];
                    int offset = 0;
                    for (int i = 0; i < contents.size(); i++) {
                        byte[] bytes = contents.get(i);
                        for (int j = 0; j < bytes.length; j++) {
                            content[offset + j] = bytes[j];
                        }
                        offset += bytes.length;
                    }
                    LogUtil.i(TAG, "最后一包,总长 = " + tabLength);
                    getting = false;
                    int zhiling = content[2];
                    int jiaoyan = content[content.length - 1];
                    byte[] da = new byte[content.length - 4];
                    for (int i = 0; i < da.length; i++) {
                        da[i] = content[i + 3];
                    }

                    int z = 0;
                    for (int i = 0; i < content.length - 1; i++) {
                        z = (z + content[i]) % 256;
                    }
                    if (jiaoyan == (byte) z) {
                        LogUtil.i(TAG, Integer.toHexString(zhiling) + "命令码 = " + zhiling);
                        // No mask here; the handled codes 0x02 and 0x44 are positive as signed
                        // bytes.
                        switch (zhiling) {
                            case 0x02://连接ID，解密得到版本号

                                isTimeout = false;
                                time.onFinish();
                                // The ack is queued before sendFrom02 rebuilds con. The ack's
                                // write callback sends con in chunks, so con is expected to hold
                                // the upgrade command by then.
                                sendReturn(zhiling, gatt);
                                sendFrom02(da);
                                break;
                            case 0x44://返回指令为AI能力
                                isTimeout = false;
                                time.onFinish();
                                LogUtil.i(TAG, da.length + "解密前" + new String(da));
                                byte[] value = cpp.PxDesDecrypt(new String(connectId), da);
                                // The ability field is read from bytes 8 to 15, so a decrypted
                                // value shorter than 16 bytes ends the session.
                                if (value == null || value.length < 16) {
                                    LogUtil.i(TAG, "错误信息！");
                                    mBLE.close();
                                    finishService("数据异常");
                                    break;
                                }
                                LogUtil.i(TAG, value.length + "解密后" + new String(value));
                                byte zhiling1 = value[0];
                                byte[] faceValue01 = new byte[8];
                                for (int i = 0; i < 8; i++) {
                                    faceValue01[i] = value[i + 8];
                                }
                                sendDeviceAIAbility = new String(faceValue01);
                                LogUtil.i(TAG, "升级模式 faceValue02=" + sendDeviceAIAbility);
                                // Chooses the matching user and builds buffFile before the ack
                                // goes out; the ack's write callback then sends pack 0.
                                getDeviceAiAbility(sendDeviceAIAbility);
                                sendReturn(zhiling, gatt);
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
         * 返回数据已经写入的回调
         * @param gatt API接口
         * @param characteristic 当前的发送出去的数据所在特征，方便切换BLE模块的回调
         */
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Tells ack writes apart from chunk writes by comparing the whole written value with
            // each ack frame. After an ack, the matching next step starts; after any other write,
            // the next chunk of con is sent.
            try {
                byte[] myByte = characteristic.getValue();
                int command = myByte[2];
                LogUtil.i(TAG, " 写入BLE终端数据成功回调" + new String(characteristic.getValue()) + "  myByte=" + new String(myByte) + " PackIndex=" + PackIndex);
                if (new String(characteristic.getValue()).equals(new String(BLEParams.sendReturnCode(0x44)))) {
                    // Acking 0x44 starts the payload: pack PackIndex is built into con, and its
                    // first 20 bytes go out.
                    sendECUpgradeData();
                    sendPackFromOut20(gatt);
                } else if (new String(characteristic.getValue()).equals(new String(BLEParams.sendReturnCode(0x02)))) {
                    // Acking 0x02 sends the upgrade command that sendUpdate left in con.
                    sendPackFromOut20(gatt);
                } else if (new String(characteristic.getValue()).equals(new String(BLEParams.sendReturnCode(0x42)))) {
                    LogUtil.i(TAG, "发送成功！" + PackIndex);
                    updater(gatt);
                } else {
                    // Remaining unsent bytes of con. Writes go one at a time, each from the
                    // previous write's callback. For example, with a 47-byte con, the writes cover
                    // bytes 0–19, 20–39 and 40–46, after which y is 0 and both counters reset.
                    int y = sendLength - sendtabLength;
                    LogUtil.i(TAG, "s = " + y);
                    if (y > 0) {
                        if (y > 20) {
                            byte[] rtLenth = new byte[20];
                            for (int n = 0; n < rtLenth.length; n++) {
                                rtLenth[n] = con[sendtabLength + n];
                            }
                            sendtabLength += rtLenth.length;
                            BluetoothGattCharacteristic txChar = gatt
                                    .getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"))
                                    .getCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
                            txChar.setValue(rtLenth);
                            mBLE.writeCharacteristic(txChar);
                        } else {
                            byte[] rtLenth = new byte[y];
                            for (int n = 0; n < rtLenth.length; n++) {
                                rtLenth[n] = con[sendtabLength + n];
                            }
                            sendtabLength += rtLenth.length;
                            BluetoothGattCharacteristic txChar = gatt
                                    .getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"))
                                    .getCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
                            txChar.setValue(rtLenth);
                            mBLE.writeCharacteristic(txChar);
                        }
                    } else {
                        // Both counters return to -1 once the last chunk is written. The session
                        // then waits for the device's next notification.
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
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor characteristic) {
            // Fires after the notification descriptor is written and sends the connect-ID request
            // with update flag 1.
            sendGetConnectId(1, gatt);
        }
    };


    /**
     * Session watchdog. Expiry only closes the link and broadcasts when isTimeout is set; every
     * step clears the flag before calling onFinish directly, so those calls do nothing.
     */
    class TimeCount extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (isTimeout) {
                isTimeout = false;
                LogUtil.i(TAG, "超时啦\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026");
                mBLE.close();
                finishService(("设备超时，请重新连接"));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }


    /**
     * Walks sendtabLength through con in 20-byte steps by recursion without writing anything. When
     * con is used up, it advances PackIndex and calls text02 for the next slice.
     */
    private void text() {
        int y = sendLength - sendtabLength;
        LogUtil.i(TAG, "s = " + y);
        if (y > 0) {
            if (y > 20) {
                byte[] rtLenth = new byte[20];
                for (int n = 0; n < rtLenth.length; n++) {
                    rtLenth[n] = con[sendtabLength + n];
                }
                sendtabLength += 20;
                text();
            } else {
                byte[] rtLenth = new byte[y];
                for (int n = 0; n < rtLenth.length; n++) {
                    rtLenth[n] = con[n + sendtabLength];
                }
                sendtabLength += rtLenth.length;
                text();
            }
        } else {
            PackIndex++;
            text02();
            LogUtil.i(TAG, "所有包已发完！");
        }

    }

    /**
     * Loads a fixed string literal as both featureValue and buffFile, sets connectId to the bytes
     * of "00000000", and restarts at slice 0.
     */
    private void text01() {
        featureValue = " AibWvIhCVbtitj0999OwvMrpe72UYiy9Nw8WvuUKR7x5K5g9tULTPS4psj2Qs929o3npPb4PkL4l0dC97ntPvVwmUj21ty6+5CNuPBTvv7s5e1e9nrevvfyVaj22Js47iRAHu/wKRr6Te9O8SWMkvQmdmrzBYqo9OmIwPvsNJL6JEIe9dWaAvS8QC72HW3y8cbexu8y0z72QQWC+GCkzPs2x8TqRDxI+SkefvYdbfD39Y5w8QAjlPejSPL2oDLM959WavXdHHb6gmyo8PENNPVK7Bb0ORi09PwtDParwrT2ezXi9DkatvQQHc70fQWU8mgjhPYhCVTu1LAq9ACySvX3wL77DRqU8ACwSvX7qc73rmjK959UavrcNpzz6m6a9N5o6vjLuyT2GSJE9Q7oRvDS5Hb7iQlG9tibOvJ3p/T3jKaq9KnrjOCEMuT2Jmys+y7ctvTxcdL3dgBc9KnpjuxXWmLx7Jdw9MtgAvRMIZz0ALBI+pyi4PVS1yTwLfrc9lUkFPv9d4L0CEI29mvIXPd96Wz1w0Fi9f7uDvbY/9TuvnJ69x/KVPbcNJ7wqfcE9/tUZvqrwrT2SgQ+96bmVvcgI3z1+1wi+1/CrveQj7j0DDa88R5Vyvdnqbzx98K88tyPwPbJkFD0T8p09BtUkvZRirLz0Czs9h1v8u2Z71b0=";

        buffFile=" AibWvIhCVbtitj0999OwvMrpe72UYiy9Nw8WvuUKR7x5K5g9tULTPS4psj2Qs929o3npPb4PkL4l0dC97ntPvVwmUj21ty6+5CNuPBTvv7s5e1e9nrevvfyVaj22Js47iRAHu/wKRr6Te9O8SWMkvQmdmrzBYqo9OmIwPvsNJL6JEIe9dWaAvS8QC72HW3y8cbexu8y0z72QQWC+GCkzPs2x8TqRDxI+SkefvYdbfD39Y5w8QAjlPejSPL2oDLM959WavXdHHb6gmyo8PENNPVK7Bb0ORi09PwtDParwrT2ezXi9DkatvQQHc70fQWU8mgjhPYhCVTu1LAq9ACySvX3wL77DRqU8ACwSvX7qc73rmjK959UavrcNpzz6m6a9N5o6vjLuyT2GSJE9Q7oRvDS5Hb7iQlG9tibOvJ3p/T3jKaq9KnrjOCEMuT2Jmys+y7ctvTxcdL3dgBc9KnpjuxXWmLx7Jdw9MtgAvRMIZz0ALBI+pyi4PVS1yTwLfrc9lUkFPv9d4L0CEI29mvIXPd96Wz1w0Fi9f7uDvbY/9TuvnJ69x/KVPbcNJ7wqfcE9/tUZvqrwrT2SgQ+96bmVvcgI3z1+1wi+1/CrveQj7j0DDa88R5Vyvdnqbzx98K88tyPwPbJkFD0T8p09BtUkvZRirLz0Czs9h1v8u2Z71b0="
                .getBytes();
        PackIndex = 0;
        connectId = "00000000".getBytes();
        BinFileNumber = buffFile.length;

    }

    /**
     * Builds the next slice and walks its chunks through text03; once buffFile is used up, it
     * closes the link, stops the service and shows a toast.
     */
    private void text02() {
        int y = buffFile.length - PackIndex * send;
        if (y > 0) {
            sendECUpgradeData();
            text03();
        } else {
            mBLE.close();
            stopSelf();
            ToastUtil.MyToast(mContext, "结束");
        }
    }


    /**
     * Sets the same chunk counters as sendPackFromOut20, copies the first 20 bytes without writing
     * them, then lets text walk the rest.
     */
    public void text03() {
        int y = buffFile.length - PackIndex * send;
        if (y < 0) {
            return;
        }
        sendLength = con.length;
        sendtabLength = 20; //开始发送的分割长度
        byte[] rtLenth = new byte[20];
        for (int n = 0; n < rtLenth.length; n++) {
            rtLenth[n] = con[n];
        }
        Log.d(TAG, "发送大于20字节的包");
        text();

    }

    /**
     * 还有数据时发送下一包并广播进度，否则结束
     *
     * @param gatt
     */
    private void updater(BluetoothGatt gatt) {
        // Runs when the ack for a 0x42 reply has been written. For example, with a 250-byte
        // buffFile and PackIndex 1, y is 150, so slice 1 is sent and progress is 1*100*100/250 =
        // 40.
        int y = buffFile.length - PackIndex * send;
        if (y > 0) {
            sendECUpgradeData();
            sendPackFromOut20(gatt);
            int p = PackIndex * send * 100 / buffFile.length;
            Intent intent = new Intent();
            intent.setAction("action.scanBleData");
            Bundle bundle = new Bundle();
            bundle.putInt("progress", p);
            intent.putExtras(bundle);
            mContext.sendBroadcast(intent);
        } else {
            mBLE.close();
            Intent intent = new Intent();
            intent.setAction("action.scanBleData");
            Bundle bundle = new Bundle();
            bundle.putInt("progress", 100);
            intent.putExtras(bundle);
            mContext.sendBroadcast(intent);
            stopSelf();
            LogUtil.i(TAG, "结束");

        }
    }

    /**
     * 按设备AI能力查找要下发的特征码
     *
     * @param sendDeviceAIAbility
     */
    private void getDeviceAiAbility(String sendDeviceAIAbility) {
        // The first user whose deviceAIAbility, as a string, equals the device's 8-character
        // ability field is chosen; later users are ignored.
        featureValue = null;
        for (int i = 0; i < users.size(); i++) {
        if ((users.get(i).deviceAIAbility+"").equals(sendDeviceAIAbility)){
            featureValue = users.get(i).featureValue;
            String userId = users.get(i).UserId;
            int PersonType = users.get(i).personType;
            try {
                // The payload is a JSON object with keys UUID, PersonType and FeatureValue. Its
                // byte length sets BinFileNumber, which every pack reports.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("UUID", userId);
                jsonObject.put("PersonType", PersonType);
                jsonObject.put("FeatureValue", featureValue);
                jsonValue = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            buffFile = jsonValue.getBytes();

            BinFileNumber = buffFile.length;
            LogUtil.i(TAG, " 后台比对的数据  userId=" + userId + " PersonType" + PersonType + " length" + jsonValue.getBytes().length);
            break;
        }

        }

        // When no user matches, featureValue stays null, and the session ends; it also ends if
        // the matched value is empty.
        if (TextUtils.isEmpty(featureValue)) {
            mBLE.close();
            finishService("与后台参数不匹配");
        }
    }


    /**
     * 发送ID申请
     *
     * @param isUpdate
     * @param gatt
     */
    public void sendGetConnectId(int isUpdate, BluetoothGatt gatt) {
        // The request frame is built from the MAC and the update flag, then written in one write,
        // with no 20-byte chunking.
        con = BLEParams.sendBLEMAC(mac, isUpdate);
        BluetoothGattCharacteristic cha = gatt
                .getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"))
                .getCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
        cha.setValue(con);
        mBLE.writeCharacteristic(cha);
        time.start();
        isTimeout = true;
    }

    /**
     * 解析版本信息，生成升级命令
     *
     * @param da
     */
    public void sendFrom02(byte[] da) {
        // Decrypts the 0x02 data with PxSelfDecrypt, keyed by a value derived from the MAC, then
        // parses the version and takes connectId from it.
        byte[] value;
        value = cpp.PxSelfDecrypt(BLEParams.get12ToMac(mac), da);

        version=BLEParams.getBLEVersion(value);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
            }
        });
        connectId=version.getConnectID().getBytes();
        // Only builds the upgrade command into con; it is written once the ack for 0x02 has been
        // written.
        sendUpdate();
        LogUtil.i(TAG, " connectId="+ new String(connectId));
    }

    /**
     * Rebuilds con from connectId and re-arms the watchdog for the device's next reply.
     */
    public void sendUpdate(){
        Map<String, String> map = new HashMap<>();
        con = BLEParams.sendUpdate(connectId);
        LogUtil.i(TAG, sendLength+ "发送升级 = " +new String(con));
        time.start();
        isTimeout = true;
    }
    /**
     * 发送确认收到数据的命令
     * @param zhiling 收到的指令
     */
    public void sendReturn(int zhiling, BluetoothGatt gatt) {
        try {
            // The ack goes into a local con, so the field con and any chunk counters are left as
            // they were.
            byte[] con = BLEParams.sendReturnCode(zhiling);
            LogUtil.i(TAG, gatt + "发送确认收到数据的命令吗 = " + new String(con) + " commandcode=" + zhiling);
            BluetoothGattCharacteristic cha = gatt
                    .getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"))
                    .getCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
            cha.setValue(con);
            mBLE.writeCharacteristic(cha);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 发送升级数据
     */
    public void sendECUpgradeData() {
        // Cuts slice PackIndex from buffFile and wraps it into con together with ConnectID,
        // PackLength and PackIndex fields. For example, with 250 bytes, slice 2 covers bytes 200
        // to 249.
        int y = buffFile.length - PackIndex * send;
        // Returns without building anything when the offset is past the end. When y is exactly 0,
        // the slice is empty and the check below closes the link.
        if (y < 0) {
            return;
        }

        String bootData;
        if (y >= send) {
            byte[] rtLenth = Arrays.copyOfRange(buffFile, PackIndex * send, (PackIndex + 1) * send);
            bootData = new String(rtLenth);

        } else {
            byte[] rtLenth = Arrays.copyOfRange(buffFile, PackIndex * send, PackIndex * send + y);
            bootData = new String(rtLenth);
        }

        int connectIdByte= "aee89420c0d".getBytes().length;
        int upgradeIdByte= "2".getBytes().length;

        if(TextUtils.isEmpty(bootData)){
            LogUtil.e(TAG,"发送数据为空");
            mBLE.close();
            stopSelf();
            return;
        }
        String strIndex;
        // PackIndex is written as four digits: 3 becomes "0003" and 12 becomes "0012".
        if (PackIndex < 10) {
            strIndex = "000" + PackIndex;
        } else {
            strIndex = "00" + PackIndex;
        }
        // Total length is padded to four digits: 250 becomes "0250", 42 becomes "0042" and 7
        // becomes "0007". Values of 0 or 1000 and above are left unpadded.
        String number = BinFileNumber + "";
        if (BinFileNumber > 99 & BinFileNumber < 1000) {
            number = "0" + BinFileNumber;
        } else if (BinFileNumber < 100 & BinFileNumber > 9) {
            number = "00" + BinFileNumber;
        } else if (BinFileNumber < 10 & BinFileNumber > 0) {
            number = "000" + BinFileNumber;

        }
        Map<String, String> map = new HashMap<>();
        map.put("ConnectID", new String(connectId));
        map.put("PackLength", new String(number));
        map.put("PackIndex", new String(strIndex));
        map.put("BootData", bootData);
        con = BLEParams.sendECUpgradeData(map);

        LogUtil.i(TAG, sendLength + "发送升级数据 = " + new String(con)+" BinFileNumber="+BinFileNumber+" PackIndex="+PackIndex+"json="+bootData+" 长度="+con.length+" strIndex="+strIndex+" number="+number);
        // Re-arms the watchdog so that a pack the device does not answer within five seconds ends
        // the session.
        time.start();
        isTimeout = true;

    }

    /**
     * 超过20长度时，分段发送
     *
     * @param gatt
     */
    public void sendPackFromOut20(BluetoothGatt gatt) {
        // Writes bytes 0 to 19 of con, so con must hold at least 20 bytes. Any remaining bytes are
        // sent by onCharacteristicWrite after each write completes.
        sendLength = con.length;
        sendtabLength = 20; //开始发送的分割长度
        byte[] rtLenth = new byte[20];
        for (int n = 0; n < rtLenth.length; n++) {
            rtLenth[n] = con[n];
        }
            BluetoothGattCharacteristic cha = gatt
                    .getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"))
                    .getCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
            cha.setValue(rtLenth);
            mBLE.writeCharacteristic(cha);
            Log.d(TAG, "发送大于20字节的包");
    }

    public void sendPackFromOut12(BluetoothGatt gatt) {
        // Writes only the first 12 bytes of con in one write; con must hold at least 12 bytes.
        byte[] rtLenth = new byte[12];
        for (int n = 0; n < rtLenth.length; n++) {
            rtLenth[n] = con[n];
        }

        BluetoothGattCharacteristic cha = gatt
                .getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"))
                .getCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
        cha.setValue(rtLenth);
        mBLE.writeCharacteristic(cha);
        Log.d(TAG, "发送大于20字节的包");
    }


    /**
     * Always returns false.
     */
    public boolean sendChangeLockPSW() {
        return false;
    }
}
