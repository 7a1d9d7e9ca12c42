/*
 * Runs a one-time Bluetooth LE pairing with a card reader. It scans for readers, connects to the
 * nearest one, swaps a key with it and has it read an access card, then returns the card's uuid
 * and type to the caller. Control flows from initBLE and initScan through a fixed scan, initEC,
 * readyConnect and service discovery into GATT callbacks, where each received frame is answered by
 * a write and each finished write starts the next step. The shared fields step, isTimeout,
 * isConnectTimeout and getting record progress, and the timers and the disconnect listener read
 * them to pick a failure dialog. Frames longer than 20 bytes are rebuilt from several
 * notifications and sent out as 20-byte chunks.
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
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.itcast.login.CppInterface;

import com.jalrivik.model.CardBean;
import com.jalrivik.model.VersionBean;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.CSECBindDialog;
import com.jalrivik.util.BLEParams;
import com.jalrivik.util.BLEUtil;
import com.jalrivik.util.BluetoothLeClass;
import com.jalrivik.util.FileUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * @描述：CSEC第一次绑定门禁卡
 */

public class CSECBindCardActivity extends UIActivity implements View.OnClickListener {
    private final static String TAG = "CSECBindCardActivity";
    private TextView text_bind_hint;
    private LinearLayout lin_hint;
    private Button btn_false, btn_true;
    private ImageView img_bind_connect;
    private Handler mHandler;
    private CppInterface cpp = null;
    private BluetoothLeClass mBLE = null;
    /**
     * Milliseconds each LE scan runs before the posted stop runnable ends it and hands the results
     * to initEC.
     */
    private long SCAN_PERIOD = 3000;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Request code that onActivityResult matches to recognise the reply to the Bluetooth prompt.
     */
    private final static int REQUEST_CODE_BLUETOOTH_ON = 1313;
    /**
     * Sent as the discoverable duration. The system returns this same number as the result code
     * when the user accepts, and onActivityResult checks for it.
     */
    private static final int BLUETOOTH_DISCOVERABLE_DURATION = 250;
    /**
     * Candidate reader addresses from the current scan, leaving out any in repeatAddress. initEC
     * picks the nearest of these.
     */
    private ArrayList<String> dAddress = new ArrayList<String>();
    /**
     * Maps each address to BLEUtil.RssiToDistance truncated to int. initEC treats the smaller
     * value as the nearer reader.
     */
    private Map<String, Integer> rssiDistance = new HashMap<String, Integer>();
    /**
     * Addresses the user rejected with btn_false. This list outlives rescans, so those readers are
     * skipped, and initEC clears it only when a scan finds no other reader.
     */
    private ArrayList<String> repeatAddress = new ArrayList<String>();
    /**
     * Every matching address seen in this scan, rejected ones included, possibly more than once.
     * initEC falls back to it when dAddress is empty.
     */
    private ArrayList<String> scanRepeatAddress = new ArrayList<String>();
    /**
     * Static, so its value is shared across instances of this activity. initScan starts a scan
     * only while it is false.
     */
    public static boolean mScanning;
    /**
     * The last outgoing frame. sendPackFromOut20 and the write callback slice it into 20-byte
     * chunks.
     */
    private byte[] con = null;
    /**
     * Ten-second wait for each reply from the reader. Its onFinish acts only while isTimeout is
     * true.
     */
    private TimeCount time;
    /**
     * Countdown that rewrites the hint text while the user is asked to present a card.
     */
    private PayCardTimeCount payCardTimeCount;
    /**
     * Arms the reply timeout. The code clears it before calling time.onFinish directly, so that
     * call closes nothing and shows no dialog.
     */
    private boolean isTimeout = false;
    /**
     * Pieces of a long incoming frame, kept in arrival order until their total reaches
     * returnLength.
     */
    private ArrayList<byte[]> contents = new ArrayList<>();
    /**
     * Bytes of the connect ID that getFrom02 decrypts from the 0x02 frame. It is the key string
     * for PxDesDecrypt and is built into later requests.
     */
    private byte[] connectId = null;
    /**
     * True while a long frame is being assembled. While it is true, every notification is appended
     * as a continuation, even one that starts with 0x5A.
     */
    private boolean getting = false;
    /**
     * Expected total length of the long frame (length code + 2) and the bytes received so far.
     * Both are -1 when idle.
     */
    private int returnLength = -1;
    private int tabLength = -1;
    /**
     * Total bytes of con to send and bytes already sent. Both are -1 when idle, so the difference
     * is 0 and the write callback sends nothing more.
     */
    private int sendLength = -1;
    private int sendtabLength = -1;
    private VersionBean version = null;
    /**
     * Address of the chosen reader. It is kept when isHintBle is false so a reconnect reaches the
     * same device, and it also feeds the key for the first request and for getFrom02.
     */
    private String mac = "";
    /**
     * Filled from the decrypted 0x04 reply. cardtype keeps "1" until a reply arrives.
     */
    private String uuid = "";
    private String cardtype = "1";
    private Handler dialogHandler;
    /**
     * When true, initEC picks the nearest reader and the user is asked about the blue light. When
     * false, the previous mac is reused and the card read is requested at once.
     */
    private boolean isHintBle = true;
    /**
     * Progress marker. It is 1 while connecting, 2 after the 0x02 ack is written and 3 after the
     * card read is requested. onDisconnect and TimeCount map 1, 2 and 3 to dialogs 2, 11 and 21,
     * and map 4 to the delayed close.
     */
    private int step = 1;
    private Dialog dialog = null;
    /**
     * Arms ConnectTimeCount between a successful connect() call and onConnect.
     */
    private boolean isConnectTimeout = false;
    private ConnectTimeCount connectTimeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_csecbind_card);
        initView();
        // The timers and handler must exist before initBLE starts scanning, because the scan and
        // GATT callbacks use them.
        initDate();
    }

    private void initView() {
        ((TextView) (findViewById(R.id.text_title))).setText("绑定门卡");
        findViewById(R.id.linear_left).setOnClickListener(this);
        text_bind_hint = (TextView) findViewById(R.id.text_bind_hint);
        lin_hint = (LinearLayout) findViewById(R.id.lin_hint);
        btn_false = (Button) findViewById(R.id.btn_false);
        btn_true = (Button) findViewById(R.id.btn_true);
        btn_false.setOnClickListener(this);
        img_bind_connect = (ImageView) findViewById(R.id.img_bind_connect);
    }

    private void initDate() {
        // Both ten-second timers tick every second. Only PayCardTimeCount uses the ticks, to show
        // the remaining seconds.
        time = new TimeCount(10000, 1000);
        payCardTimeCount = new PayCardTimeCount(10000, 1000);
        // Five seconds for the GATT connection to come up before dialog 1 is shown.
        connectTimeCount = new ConnectTimeCount(5000, 1000);
        dialogHandler = new Handler();
        cpp = CppInterface.getInstance();
        initBLE();
    }

    /**
     * 展示连接中的动画
     */
    private void showConnectAnimation() {
        // Calling onFinish directly only writes the zero-second hint. cancel then stops further
        // ticks, and the setText below replaces the hint.
        payCardTimeCount.onFinish();
        payCardTimeCount.cancel();
        text_bind_hint.setText("正在与刷卡器建立连接，请稍后…");
        img_bind_connect.setBackgroundResource(R.mipmap.activity_csecbind_card_connect_icon);
        lin_hint.setVisibility(View.GONE);
    }

    /**
     * 展示匹配中的动画
     */
    private void showBleAnimation() {
        payCardTimeCount.onFinish();
        text_bind_hint.setText("请查看刷卡器上是否有蓝灯闪烁？");
        img_bind_connect.setBackgroundResource(R.mipmap.activity_csecbind_card_connected_icon);
        lin_hint.setVisibility(View.VISIBLE);
    }

    /**
     * 展示绑卡
     */
    private void showCradAnimation() {
        text_bind_hint.setText("请在10秒以内，将可用的门禁卡放在刷卡区。");
        // Starting after setText lets each tick overwrite the text with the seconds left. For
        // example, 6500 ms left shows 6.
        payCardTimeCount.start();
        img_bind_connect.setBackgroundResource(R.mipmap.activity_csecbind_card_bind_icon);
        lin_hint.setVisibility(View.GONE);
    }

    /**
     * 动画停止
     */
    private void finishAnimation() {
        payCardTimeCount.onFinish();
        payCardTimeCount.cancel();
        text_bind_hint.setText("正在与刷卡器建立连接，请稍后…");
        img_bind_connect.setBackgroundResource(R.mipmap.activity_csecbind_card_connect_icon);
        lin_hint.setVisibility(View.GONE);
    }

    /**
     * 连接失败
     */
    private void showConnectFalse(int way) {
        System.out.println("**********连接失败************" + way);
        // Dismissing the previous dialog keeps only one failure dialog on screen.
        if (dialog != null) {
            dialog.dismiss();
        }
        // The way value passed to getText comes from the dialog and hides the method's own way
        // parameter.
        com.jalrivik.ui.dialogs.CSECBindDialog.OnCSECBindClickListener onClickListener = new com.jalrivik.ui.dialogs.CSECBindDialog.OnCSECBindClickListener() {
            @Override
            public void getText(String msg, int way) {
                // Codes 0, 1, 2 and 11 rescan and pick the nearest reader again, and code 10
                // closes the page.
                if (way == 0 || way == 1 || way == 2) {
                    //重新连接
                    againConnect();
                } else if (way == 10) {
                    //关闭页面
                    goFinishActivity();
                } else if (way == 11) {
                    //重新连接
                    againConnect();
                } else if (way == 21 || way == 22 || way == 23 || way == 24) {
                    // Codes 21 to 24 clear isHintBle first. The reconnect then keeps the current
                    // mac and, after the 0x02 ack, requests the card at once without asking about
                    // the light.
                    isHintBle = false;
                    //点击下一步，没有蓝灯
                    againConnect();
                }
            }
        };
        dialog = new CSECBindDialog(mContext, onClickListener, R.style.auth_dialog, way);
        // The back key can dismiss the dialog, but a touch outside it cannot.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 关闭页面
     */
    private void goFinishActivity() {
        this.finish();
    }

    /**
     * 绑定成功，返回卡信息并关闭页面
     */
    private void showSuccess() {
        // The card bean carries the uuid and cardtype parsed from the 0x04 reply, with cardStyle
        // fixed at 1.
        CardBean cardBean = new CardBean();
        cardBean.setUuid(uuid);
        cardBean.setCardtype(cardtype);
        cardBean.setCardStyle(1);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("cardBean", cardBean);
        intent.putExtras(bundle);
        // The caller receives result code 1000, with the bean stored under the key "cardBean".
        setResult(1000, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left:
                ((Activity) mContext).finish();
                break;
            case R.id.btn_false:
                // The user saw no blue light, so this reader's address is excluded. The next
                // initEC then chooses the nearest other reader, if any.
                repeatAddress.add(mac);
                againConnect();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown runs when the page is destroyed. It stops the scan, closes GATT and drops
        // pending handler runnables, so a delayed scan stop or success close cannot run
        // afterwards.
        finishActivity();
    }

    /**
     * 结束
     */
    private void finishActivity() {
        finishAnimation();
        // Each flag is cleared before its direct onFinish call, so neither timer closes the link
        // or opens a dialog from here.
        isTimeout = false;
        time.onFinish();
        isConnectTimeout = false;
        connectTimeCount.onFinish();
        // mBluetoothAdapter stays null if initialize failed, and in that case no scan was started.
        if (mBluetoothAdapter != null) {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
        if (mBLE != null) {
            mBLE.close();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (dialogHandler != null) {
            dialogHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 重新连接
     */
    private void againConnect() {
        // Every framing counter is reset so a frame half-received or half-sent on the old link is
        // not continued on the new one. step returns to 1 so failures are reported as connection
        // failures.
        isTimeout = false;
        time.onFinish();
        returnLength = -1;
        tabLength = -1;
        sendLength = -1;
        sendtabLength = -1;
        getting = false;
        step = 1;
        // mBLE is null only if initBLE never ran. Otherwise the old link is closed and a fresh
        // scan is started.
        if (mBLE == null) {
            initBLE();
        } else {
            mBLE.close();
            initScan();
        }
        // Runs after the scan has been started, so the hint shows the connecting text while the
        // scan runs.
        showConnectAnimation();
    }

    // 打开蓝牙设备
    private void turnOnBluetooth() {
        Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // setAction replaces ACTION_REQUEST_ENABLE, so the user is shown the discoverable request,
        // which also turns Bluetooth on when accepted.
        discoverableIntent.setAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, BLUETOOTH_DISCOVERABLE_DURATION);
        startActivityForResult(discoverableIntent, REQUEST_CODE_BLUETOOTH_ON);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 0 means the user refused, so the page closes. A result equal to the
        // requested duration means Bluetooth is on, so scanning starts.
        if (requestCode == REQUEST_CODE_BLUETOOTH_ON) {
            switch (resultCode) {
                case 0:
                    finish();
                    break;
                case BLUETOOTH_DISCOVERABLE_DURATION:
                    initScan();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 初始化BLE
     */
    private void initBLE() {
        // Removing pending callbacks drops any stop runnable from an earlier scan, so initEC
        // cannot run twice.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        } else {
            mHandler = new Handler();
        }
        // On a later call the existing link is closed and reused instead of obtaining a new
        // instance.
        if (mBLE == null) {
            mBLE = BluetoothLeClass.getBleClass(mContext);
        } else {
            mBLE.close();
        }
        // The adapter is initialised only once. If that fails, a toast is shown and no scan
        // starts, and mBluetoothAdapter stays null.
        if (mBluetoothAdapter == null) {
            if (!mBLE.initialize()) {
                ToastUtil.MyToast(mContext, "手机不支持蓝牙");
                return;
            }
            mBluetoothAdapter = mBLE.getBluetoothAdapter();
        }
        mBLE.setOnConnectListener(mOnConnectListener);
        // This static flag is reset to false on every initBLE, before the listeners are registered
        // again.
        BluetoothLeClass.isDiscoverServices = false;
        mBLE.setOnServiceDiscoverListener(mOnServiceDiscover);
        mBLE.setOnDataAvailableListener(mOnDataAvailable);
        mBLE.setOnDisconnectListener(mOnDisconnectListener);
        // initScan needs the adapter, which the early return above leaves unset on failure.
        initScan();
    }

    /**
     * 重新扫描
     */
    private void initScan() {
        // If the adapter is off, the user is prompted and the method returns. onActivityResult
        // calls initScan again once Bluetooth is on.
        if (!mBluetoothAdapter.isEnabled()) {
            turnOnBluetooth();
            return;
        }
        // These lists are emptied so candidates and distances come from this scan only.
        // repeatAddress is kept on purpose so rejected readers stay excluded.
        if (dAddress.size() > 0) {
            dAddress.clear();
        }
        if (rssiDistance.size() > 0) {
            rssiDistance.clear();
        }
        if (scanRepeatAddress.size() > 0) {
            scanRepeatAddress.clear();
        }
        // A scan starts only when none is running, because the static flag is shared.
        if (mScanning == false) {
            mScanning = true;
            scanLeDevice(true);
        }
    }

    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Advertisements from devices whose name BLEUtil.isBLEIC does not accept are ignored.
            if (!BLEUtil.isBLEIC(device.getName())) {
                return;
            }
            LogUtil.i(TAG, device.getName() + "," + (int) BLEUtil.RssiToDistance(rssi));
            // The check uses dAddress, so an accepted address is recorded only on its first
            // sighting and keeps that first distance. A rejected address is never in dAddress, so
            // each sighting appends it to scanRepeatAddress again and overwrites its distance.
            if (!dAddress.contains(device.getAddress())) {
                scanRepeatAddress.add(device.getAddress());
                if (!repeatAddress.contains(device.getAddress())) {
                    dAddress.add(device.getAddress());
                }
                // Every address recorded in either list also gets a distance here. This is why the
                // unboxing in initEC finds a value.
                rssiDistance.put(device.getAddress(), (int) BLEUtil.RssiToDistance(rssi));
            }
        }
    };

    private void scanLeDevice(final boolean enable) {
        if (enable) {
            // The stop is posted before the scan starts. After SCAN_PERIOD it stops the scan and
            // runs initEC on the handler's thread.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    initEC();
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
     * 获取信号最强的
     */
    private void initEC() {
        // If no accepted reader was seen and nothing matched at all, the link is closed and dialog
        // 0 is shown.
        if (dAddress.size() == 0) {
            if (scanRepeatAddress.size() == 0) {
                mBLE.close();
                showConnectFalse(0);//扫描不到蓝牙
                return;
            }
            // The fallback uses every reader seen, rejected ones included, and forgets the
            // rejections, so the user can test those readers again.
            dAddress.addAll(scanRepeatAddress);
            repeatAddress.clear();
        }
        // Only a fresh choice picks the nearest reader. When isHintBle is false, mac keeps the
        // reader from the previous attempt.
        if (isHintBle) {
            int distance = 999999;
            int near = 0;
            for (int i = 0; i < dAddress.size(); i++) {
                // Each candidate has a distance because onLeScan stores one for every address it
                // records.
                int rssi = rssiDistance.get(dAddress.get(i));
                System.out.println(dAddress.get(i) + "==" + rssi);
                // Strictly smaller wins, so on a tie the earlier entry is kept. For example,
                // distances 3, 1 and 1 select index 1.
                if (distance > rssi) {
                    near = i;
                    distance = rssi;
                }
            }
            // The chosen address is also used later by sendGetConnectId and getFrom02 to build
            // their keys.
            mac = dAddress.get(near);
        }
        // Duplicate entries in the fallback list do not affect the choice, because only the
        // minimum matters.
        readyConnect(mac);
    }

    /**
     * 准备连接
     */
    private void readyConnect(String address) {
        // If connect() returns false, dialog 1 is shown at once. If it returns true, the
        // five-second timer waits for onConnect.
        if (!mBLE.connect(address)) {
            showConnectFalse(1);
        } else {
            // If onConnect does not clear isConnectTimeout within five seconds, ConnectTimeCount
            // closes the link and shows dialog 1.
            connectTimeCount.start();
            isConnectTimeout = true;
        }
    }


    /**
     * 连接
     */
    private BluetoothLeClass.OnConnectListener mOnConnectListener = new BluetoothLeClass.OnConnectListener() {
        @Override
        public void onConnect(BluetoothGatt gatt) {
            // Disarming before the direct onFinish makes that call do nothing.
            isConnectTimeout = false;
            connectTimeCount.onFinish();
            // Service discovery continues in mOnServiceDiscover.
            gatt.discoverServices();
        }
    };

    /**
     * 获取服务
     */
    private BluetoothLeClass.OnServiceDiscoverListener mOnServiceDiscover = new BluetoothLeClass.OnServiceDiscoverListener() {
        @Override
        public void onServiceDiscover(BluetoothGatt gatt) {
            // Only the fixed service UUID with its notify characteristic is accepted. The writes
            // go to a second characteristic of the same service.
            if (gatt != null) {
                BluetoothGattService gattService = gatt.getService(UUID
                        .fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"));
                if (gattService != null) {
                    BluetoothGattCharacteristic gattCharacteristic = gattService
                            .getCharacteristic(UUID
                                    .fromString("5B4C0003-25B2-47F7-AFF5-1B5AF26968B6"));
                    if (gattCharacteristic != null) {
                        // The reply timer is armed before notifications are enabled.
                        // onDescriptorWrite disarms it when the descriptor write completes and
                        // then sends the first request.
                        time.start();
                        isTimeout = true;
                        mBLE.setCharacteristicNotification(gattCharacteristic, true);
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
     * 断开
     */
    private BluetoothLeClass.OnDisconnectListener mOnDisconnectListener = new BluetoothLeClass.OnDisconnectListener() {
        @Override
        public void onDisconnect(BluetoothGatt gatt) {
            // The reply timer is disarmed so it cannot report the same failure a second time.
            System.out.println("*******蓝牙断开*********");
            isTimeout = false;
            time.onFinish();
            ((Activity) mContext).runOnUiThread(new Runnable() {
                public void run() {
                    // This runs on the UI thread because the dialog must be shown there. The step
                    // recorded so far picks the dialog, using the same mapping as TimeCount.
                    if (step == 1) {
                        showConnectFalse(2);
                    } else if (step == 2) {
                        showConnectFalse(11);
                    } else if (step == 3) {
                        showConnectFalse(21);
                    } else if (step == 4) {
                        goToECBindSucActivity();
                    }
                }
            });
        }
    };

    /**
     * 回调
     */
    private BluetoothLeClass.OnDataAvailableListener mOnDataAvailable = new BluetoothLeClass.OnDataAvailableListener() {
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
            // Empty notifications are logged and dropped.
            byte[] msg = characteristic.getValue();
            if (msg == null || msg.length == 0) {
                LogUtil.i(TAG, "错误信息！");
                return;
            }
            LogUtil.i(TAG, "BLE终端数据改变通知回调" + new String(msg));
            byte stax = msg[0];
            // A frame, as this method reads it, is the start byte 0x5A, a length code L, an
            // opcode, a payload, and a checksum byte, L + 2 bytes in all.
            if (!getting && stax == 0x5A) {
                if (msg.length < 2) {
                    LogUtil.i(TAG, "错误信息！");
                    return;
                }
                // Masking reads the length code unsigned, so a byte of 0xC8 gives 200 instead of
                // -56.
                int lengthCode = msg[1] & 0xff;
                LogUtil.i(TAG, lengthCode + ",长度码" + msg.length);
                // A frame longer than 20 bytes arrives over several notifications. For example, L
                // = 30 gives returnLength 32, and a 20-byte first piece leaves 12 bytes to wait
                // for.
                if (lengthCode + 2 > 20) {
                    returnLength = lengthCode + 2;
                    getting = true;
                    contents = new ArrayList<byte[]>();
                    contents.add(msg);
                    tabLength = msg.length;
                } else {
                    getting = false;
                    // A single-notification frame needs at least a start byte, length code, opcode
                    // and checksum, so the payload length is msg.length - 4.
                    if (msg.length < 4) {
                        LogUtil.i(TAG, "错误信息！");
                        return;
                    }
                    byte mOpCode = msg[2];
                    byte checkCode = msg[msg.length - 1];
                    byte[] psd = new byte[msg.length - 4];
                    for (int i = 0; i < psd.length; i++) {
                        psd[i] = msg[i + 3];
                    }
                    // The checksum is the sum of every byte before the last, using signed byte
                    // values. Java's % keeps the sum congruent mod 256, so casting to byte gives
                    // the same low 8 bits either way.
                    int checkSum = 0;
                    for (int i = 0; i < msg.length - 1; i++) {
                        checkSum = (checkSum + msg[i]) % 256;
                    }
                    // For example, the bytes 0x5A, 0x02, 0x0B sum to 90 + 2 + 11 = 103, so the
                    // checksum byte must be 0x67.
                    if (checkCode == (byte) checkSum) {
                        // The opcode is read unsigned here, so the cases 171 and 172 match the
                        // bytes 0xAB and 0xAC.
                        int mcode = mOpCode & 0xff;
                        switch (mcode) {
                            // Opcodes 171 and 172 are only logged and change no state.
                            case 171:
                                LogUtil.i(TAG, "1设备确认回包,命令码 = " + new String(psd));
                                break;
                            case 172:
                                LogUtil.i(TAG, "2设备确认回包,命令码 = "
                                        + Integer.toHexString(BLEParams.getReturnCode(psd)));
                                break;
                            // Opcode 11 ends the wait. Its payload is decrypted with connectId as
                            // the key string, which getFrom02 must have set by then.
                            case 11:
                                isTimeout = false;
                                time.onFinish();
                                LogUtil.i(TAG, psd.length + "解密前" + new String(psd));
                                byte[] resultUnDES = cpp.PxDesDecrypt(
                                        new String(connectId), psd);
                                LogUtil.i(TAG, resultUnDES.length + "解密后"
                                        + new String(resultUnDES));
                                // A decrypted "2" is acknowledged. Once that ack has been written,
                                // onCharacteristicWrite closes the link and returns the card.
                                if (new String(resultUnDES).equals("2")) {
                                    sendReturn(mOpCode, gatt);
                                } else {
                                    // Any other answer closes the link and shows dialog 21 on the
                                    // UI thread.
                                    mBLE.close();
                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            finishAnimation();
                                            showConnectFalse(21);
                                        }
                                    });
                                }
                                break;
                        }
                    } else {
                        LogUtil.i(TAG, "效验码不正确！");
                    }
                }
            } else if (getting) {
                // The length is added before the check, so an overlong piece is caught before it
                // is stored.
                tabLength = tabLength + msg.length;
                // For example, with returnLength 32 and 20 bytes already received, another 20-byte
                // piece makes 40. The whole frame is dropped and the code waits for a new start
                // byte.
                if (returnLength < tabLength) {
                    LogUtil.i(TAG, "数据错误，收到包长度大于总包长度！");
                    getting = false;
                    return;
                } else {
                    // A piece is stored only while the running total stays within returnLength.
                    contents.add(msg);
                    LogUtil.i(TAG, "此包长度 = " + msg.length);
                    // Decoding runs only when the total is exactly the expected length. Shorter
                    // totals wait for more pieces.
                    if (returnLength == tabLength) {
                        // The pieces are copied in order into one array of exactly returnLength
                        // bytes.
                        byte[] isSingleData = new byte[tabLength];
                        int offset = 0;
                        for (int i = 0; i < contents.size(); i++) {
                            byte[] blMsg = contents.get(i);
                            for (int j = 0; j < blMsg.length; j++) {
                                isSingleData[offset + j] = blMsg[j];
                            }
                            offset += blMsg.length;
                        }
                        LogUtil.i(TAG, "最后一包,总长 = " + isSingleData.length);
                        // Clearing getting here lets the next 0x5A notification start a new frame.
                        getting = false;
                        // The rebuilt frame has the same layout as a single-notification frame.
                        byte mOpCode = isSingleData[2];
                        byte checkCode = isSingleData[isSingleData.length - 1];
                        byte[] psd = new byte[isSingleData.length - 4];
                        for (int i = 0; i < psd.length; i++) {
                            psd[i] = isSingleData[i + 3];
                        }
                        // This is the same checksum rule as for single-notification frames.
                        int checkSum = 0;
                        for (int i = 0; i < isSingleData.length - 1; i++) {
                            checkSum = (checkSum + isSingleData[i]) % 256;
                        }
                        if (checkCode == (byte) checkSum) {
                            LogUtil.i(TAG, Integer.toHexString(mOpCode)
                                    + "命令码 = " + mOpCode);
                            // This switch uses the signed opcode, which still matches 0x02 and
                            // 0x04 because both values are positive.
                            switch (mOpCode) {
                                // 0x02 stores connectId before the ack is sent, so the requests
                                // that follow already carry it. Writing the ack moves step to 2 in
                                // onCharacteristicWrite.
                                case 0x02:
                                    getFrom02(psd);
                                    sendReturn(mOpCode, gatt);
                                    break;
                                // 0x04 carries the card data encrypted with connectId. Its ack's
                                // write callback builds the confirmation frame and sends it in
                                // chunks.
                                case 0x04:
                                    isTimeout = false;
                                    time.onFinish();
                                    LogUtil.i(TAG, psd.length + "解密前"
                                            + new String(psd));
                                    byte[] data = cpp.PxDesDecrypt(
                                            new String(connectId), psd);
                                    LogUtil.i(TAG, data.length + "解密后"
                                            + new String(data));
                                    // BLEParams.getIdCrad parses the decrypted bytes, and the
                                    // values under the keys "uuid" and "cardtype" are stored for
                                    // showSuccess.
                                    Map<String, String> cradMap = BLEParams.getIdCrad(data);
                                    uuid = cradMap.get("uuid");
                                    cardtype = cradMap.get("cardtype");
                                    // The uuid is written to storage before the ack is sent.
                                    FileUtil.savaInfoToSD(uuid);
                                    sendReturn(mOpCode, gatt);
                                    break;
                            }
                        } else {
                            LogUtil.i(TAG, "效验码不正确！");
                        }
                    }
                }

            } else {
                LogUtil.i(TAG, "错误信息！");
            }
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic) {
            try {
                LogUtil.i(TAG, new String(characteristic.getValue()));
                // The written value is compared as a String with each ack frame to decide what to
                // do next. Any write that matches none of them counts as a finished chunk.
                if (new String(characteristic.getValue()).equals(new String(
                        BLEParams.sendReturnCode(0x02)))) {
                    // The 0x02 ack is out, so from now on a timeout or disconnect shows dialog 11.
                    step = 2;
                    System.out.println("*********************isHintBle****************************" + isHintBle);
                    // When isHintBle is true, the card read waits for btn_true. The ten-second
                    // timer armed below gives the user that long to answer before dialog 11
                    // appears.
                    if (isHintBle) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            public void run() {
                                showBleAnimation();
                                // Pressing btn_true requests the card read and moves step to 3, so
                                // later failures show dialog 21.
                                btn_true.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View arg0) {
                                        sendGetIdCrad(gatt);
                                        step = 3;
                                    }
                                });
                            }
                        });
                        // This runs off the UI thread, right after the dialog is posted, not after
                        // it is shown.
                        time.start();
                        isTimeout = true;
                    } else {
                        // This is the path after a "no blue light" retry. The card is requested at
                        // once and isHintBle is restored, so the next fresh attempt asks again.
                        sendGetIdCrad(gatt);
                        isHintBle = true;
                        step = 3;
                    }
                } else if (new String(characteristic.getValue()).equals(new String(
                        BLEParams.sendReturnCode(0x04)))) {
                    // sendReturnIdCrad only builds con, so sendPackFromOut20 must follow it to
                    // send the first 20 bytes.
                    sendReturnIdCrad();
                    sendPackFromOut20(gatt);
                } else if (new String(characteristic.getValue()).equals(new String(
                        BLEParams.sendReturnCode(0x0b)))) {
                    // The final ack has been written, so the link is closed before the success
                    // result is returned on the UI thread.
                    mBLE.close();
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        public void run() {
                            //绑定门禁成功
                            showSuccess();
                        }
                    });
                } else {
                    // Each chunk is sent from the previous write's callback, so only one write is
                    // pending at a time. For example, a 45-byte con sends 20, then 20, then 5
                    // bytes, and the next callback finds s = 0.
                    int s = sendLength - sendtabLength;
                    LogUtil.i(TAG, "s = " + s);
                    // s stays at 0 while idle, because both counters are -1, so ordinary writes
                    // send nothing here.
                    if (s > 0) {
                        byte[] bl = new byte[0];
                        // Full 20-byte chunks are sent until 20 or fewer bytes remain, and then
                        // the remainder is sent.
                        if (s > 20) {
                            bl = new byte[20];
                            for (int i = 0; i < 20; i++) {
                                bl[i] = con[sendtabLength + i];
                            }
                            sendtabLength = sendtabLength + 20;
                        } else {
                            bl = new byte[s];
                            for (int i = 0; i < s; i++) {
                                bl[i] = con[sendtabLength + i];
                            }
                            sendtabLength = sendtabLength + s;
                        }
                        // Chunks go to the same write characteristic that every other request
                        // uses.
                        BluetoothGattService gattService = gatt.getService(UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"));
                        BluetoothGattCharacteristic sgattCharacteristic = gattService.getCharacteristic(UUID.fromString("5B4C0002-25B2-47F7-AFF5-1B5AF26968B6"));
                        sgattCharacteristic.setValue(bl);
                        mBLE.writeCharacteristic(sgattCharacteristic);
                    } else {
                        // All bytes are out, so the counters return to idle.
                        sendLength = -1;
                        sendtabLength = -1;
                        LogUtil.i(TAG, "所有包已发完！");
                    }
                }
            } catch (Exception e) {
                // A missing service or characteristic, or any other failure in this callback, is
                // only printed and does not change step or the timers.
                e.printStackTrace();
            }

        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,
                                      BluetoothGattDescriptor descriptor) {
            // Notifications are enabled, so the reply timer armed in service discovery is disarmed
            // before the first request.
            isTimeout = false;
            time.onFinish();
            // Status 1 is built with mac into the first request, and the reader answers it with
            // the 0x02 frame.
            sendGetConnectId(0x01, gatt);
        }
    };

    /**
     * Every discovery failure closes the link and shows dialog 11 on the UI thread.
     */
    private void getServiceFail(String msg) {
        mBLE.close();
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showConnectFalse(11);
            }
        });
    }

    /**
     * 获得连接前的数据
     *
     * @param status
     */
    public void sendGetConnectId(int status, BluetoothGatt gatt) {
        // The frame is written in one piece. The timer armed below waits for the 0x02 reply.
        con = BLEParams.sendBLEMAC(mac, status);
        BluetoothGattService gattService = gatt.getService(UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"));
        BluetoothGattCharacteristic sgattCharacteristic = gattService.getCharacteristic(UUID.fromString("5B4C0002-25B2-47F7-AFF5-1B5AF26968B6"));
        sgattCharacteristic.setValue(con);
        // The ten-second timer starts after the write has been issued.
        mBLE.writeCharacteristic(sgattCharacteristic);
        time.start();
        isTimeout = true;
    }

    /**
     * 发送读取ic卡码，获取单片机的IC卡信息
     */
    public void sendGetIdCrad(BluetoothGatt gatt) {
        // The request carries connectId, so it needs the 0x02 exchange to have finished first. The
        // timer waits for the 0x04 reply.
        con = BLEParams.sendGetIdCrad(connectId);
        BluetoothGattService gattService = gatt.getService(UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"));
        BluetoothGattCharacteristic sgattCharacteristic = gattService.getCharacteristic(UUID.fromString("5B4C0002-25B2-47F7-AFF5-1B5AF26968B6"));
        sgattCharacteristic.setValue(con);
        mBLE.writeCharacteristic(sgattCharacteristic);
        LogUtil.i(TAG, sendLength + "发送读取卡的id = " + new String(con));
        // The card countdown is posted to the UI thread because this is called both from a button
        // click and from a GATT callback.
        time.start();
        isTimeout = true;
        ((Activity) mContext).runOnUiThread(new Runnable() {
            public void run() {
                showCradAnimation();
            }
        });
    }

    /**
     * 从02里面获取的数据
     *
     * @param msg
     */
    public void getFrom02(byte[] msg) {
        LogUtil.i(TAG, "解密前" + msg.length + "," + new String(msg));
        // The payload of the 0x02 frame is decrypted with a key built from the selected mac by
        // BLEParams.get12ToMac.
        byte[] resultUnDES = cpp.getInstance().PxSelfDecrypt(
                BLEParams.get12ToMac(mac), msg);
        LogUtil.i(TAG, "解密后" + resultUnDES.length + ","
                + new String(resultUnDES));
        // The decrypted bytes are parsed into a VersionBean, and only its connect ID is used here.
        version = BLEParams.getECVersion(resultUnDES);
        // Later requests and decryptions depend on this value.
        connectId = version.getConnectID().getBytes();
        isTimeout = false;
        time.onFinish();
    }

    /**
     * 发送读取的id卡
     */
    public void sendReturnIdCrad() {
        // Only builds the confirmation frame into con and arms the timer. The caller must send it
        // in chunks.
        con = BLEParams.sendReturnIdCrad(connectId, uuid.getBytes());
        LogUtil.i(TAG, sendLength + "发送确认读取的卡的id = " + new String(con));
        time.start();
        isTimeout = true;
    }

    /**
     * 解码后发送指令
     *
     * @param opcode
     */
    public void sendReturn(int opcode, BluetoothGatt gatt) {
        try {
            // Builds the ack for the given opcode and writes it in one piece. Its write callback
            // is recognised by comparing against this same frame.
            byte[] return03 = BLEParams.sendReturnCode(opcode);
            LogUtil.i(TAG, opcode + "发送确认收到数据的命令吗 = "
                    + new String(return03));
            BluetoothGattService gattService = gatt.getService(UUID
                    .fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"));
            BluetoothGattCharacteristic sgattCharacteristic = gattService
                    .getCharacteristic(UUID.fromString("5B4C0002-25B2-47F7-AFF5-1B5AF26968B6"));
            sgattCharacteristic.setValue(return03);
            mBLE.writeCharacteristic(sgattCharacteristic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 大于20字节包的发送
     */
    public void sendPackFromOut20(BluetoothGatt gatt) {
        // The totals are recorded so the write callback continues from byte 20. con must therefore
        // hold at least 20 bytes.
        sendLength = con.length;
        // Exactly the first 20 bytes go out here.
        sendtabLength = 20;
        byte[] bl = new byte[20];
        for (int i = 0; i < 20; i++) {
            bl[i] = con[i];
        }
        BluetoothGattService gattService = gatt.getService(UUID
                .fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"));
        BluetoothGattCharacteristic sgattCharacteristic = gattService
                .getCharacteristic(UUID.fromString("5B4C0002-25B2-47F7-AFF5-1B5AF26968B6"));
        sgattCharacteristic.setValue(bl);
        mBLE.writeCharacteristic(sgattCharacteristic);
        Log.d("CSECBindCardActivity", "发送大于20字节的包");
    }

    /**
     * 门禁卡绑定成功，延时关闭弹窗并结束
     */
    private void goToECBindSucActivity() {
        // The dialog is dismissed and teardown runs three seconds later. finishActivity's
        // removeCallbacksAndMessages drops this runnable if the page is destroyed first.
        dialogHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                dialog.dismiss();
                finishActivity();
            }
        }, 3000);
    }

    class PayCardTimeCount extends CountDownTimer {

        public PayCardTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Also called directly by the animation methods to reset the hint to zero seconds.
            text_bind_hint.setText("请在0秒以内，将门禁卡放在刷卡区。");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds left. For example, 9400 ms shows 9.
            text_bind_hint.setText("请在" + millisUntilFinished / 1000
                    + "秒以内，将门禁卡放在刷卡区。");
        }
    }

    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Acts only while a reply wait is armed. It then closes the link and picks the dialog
            // from step, the same way onDisconnect does.
            if (isTimeout) {
                isTimeout = false;
                mBLE.close();
                // Step 1 shows dialog 2, step 2 shows dialog 11, step 3 shows dialog 21, and step
                // 4 schedules the delayed close.
                if(step == 1){
                    showConnectFalse(2);
                }else if(step ==2 ){
                    showConnectFalse(11);
                }else  if(step == 3){
                    showConnectFalse(21);
                }else if( step ==4){
                    goToECBindSucActivity();
                }
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    class ConnectTimeCount extends CountDownTimer {

        public ConnectTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Fires only if onConnect has not cleared the flag within five seconds. It then closes
            // the link and shows dialog 1, the same dialog a failed connect() call gives.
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
