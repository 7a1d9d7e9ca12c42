/*
 * Finds the nearest Bluetooth LE card reader that the signed-in user has rented and connects to
 * it. It then reads a card's identifier from the reader and, for a card already in the passed-in
 * list, binds it on the server and writes its opening time back to the reader. Control starts with
 * a server request for the user's readers, then a three-second scan, the choice of the closest
 * allowed reader whose locks pass a local database check, and a GATT connection. Each reader step
 * is driven by callbacks: notifications carry framed replies that are checked, decrypted and
 * acknowledged, and the write-complete callback inspects the value just written to pick the next
 * command. Shared fields hold the outgoing frame, the reassembly buffer, the session connect ID
 * and the card's uuid and type, and a ten-second countdown gated by isTimeout closes the link when
 * a step gets no reply. Cards not in the list are handed to AddICActivity instead.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.itcast.login.CppInterface;

import com.jalrivik.model.ECBean;
import com.jalrivik.model.ICBean;
import com.jalrivik.model.VersionBean;
import com.jalrivik.parser.ECListParser;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResECList;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.BLEParams;
import com.jalrivik.util.BLEUtil;
import com.jalrivik.util.BluetoothLeClass;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.SQLHelper;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Serves as the click handler for the title-bar buttons and as the receiver of all three server
 * responses; onCallBack tells the responses apart by URL.
 */
public class ICScanActivity extends UIActivity implements View.OnClickListener,
        CallBackListener {

    private static final String TAG = "ICScanActivity";
    Context mContext;
    TextView title_text, text_scan, text_right;
    private LinearLayout linear_left, lin_connect, lin_up, lin_update;
    private ImageView img_scan, img_up, img_update;
    AnimationDrawable animationDrawable, upAnimationDrawable,
            updateAnimationDrawable;
    /**
     * Decrypts reader payloads; fetched as a singleton in initData.
     */
    private CppInterface cpp = null;
    private int distance = 999;
    private Handler mHandler;
    BluetoothLeClass mBLE = null;
    BluetoothAdapter mBluetoothAdapter;
    /**
     * Saved in the write callback so the bindlock response, which arrives outside any BLE
     * callback, can keep writing to the same connection.
     */
    private BluetoothGatt gatt = null;
    /**
     * Static, so it is shared by every instance; true from scan start until the delayed stop, and
     * initScan refuses to start a second scan while it is set.
     */
    public static boolean mScanning;
    private long SCAN_PERIOD = 3000;
    /**
     * Reader addresses seen in the current scan, in discovery order and without duplicates;
     * cleared by initScan and filtered down to rented readers in initEC.
     */
    ArrayList<String> dAddress = new ArrayList<String>();
    /**
     * Estimated distance per address, recorded from the first advertisement only; initEC picks the
     * smallest.
     */
    Map<String, Integer> rssiDistance = new HashMap<String, Integer>();
    /**
     * The frame most recently built for sending; sendPackFromOut20 and the write callback slice
     * chunks from it, so it must not be rebuilt while a chunked send is in progress.
     */
    private byte[] con = null;
    /**
     * One ten-second countdown reused for every wait; its ticks are ignored.
     */
    TimeCount time;
    /**
     * True while a reply is awaited; TimeCount.onFinish acts only when this is true, so setting it
     * false is what disarms a pending expiry.
     */
    boolean isTimeout = false;
    /**
     * Pieces of a reply frame that spans several notifications, in arrival order.
     */
    private ArrayList<byte[]> contents = new ArrayList<byte[]>();
    /**
     * Session key taken from the 0x02 reply; used as the decryption key and put into later
     * commands, and null until that reply arrives.
     */
    private byte[] connectId = null;
    /**
     * True while the remaining pieces of a multi-notification frame are expected.
     */
    private boolean getting = false;
    /**
     * Expected total size of the frame being reassembled; -1 when idle.
     */
    private int returnLength = -1;
    /**
     * Bytes of that frame received so far.
     */
    private int tabLength = -1;
    /**
     * Total size of the frame being sent in 20-byte chunks; -1 when no chunked send is in
     * progress.
     */
    private int sendLength = -1;
    /**
     * Bytes of that frame already written.
     */
    private int sendtabLength = -1;
    private VersionBean version = null;
    /**
     * Address of the chosen reader; also the source of the 0x02 decryption key, and it is sent to
     * the bindlock request as its "uuid".
     */
    private String mac = "";
    /**
     * Card identifier and type from the 0x04 reply; cardtype reads "1" until a reply sets it.
     */
    private String uuid = "", cardtype = "1";
    /**
     * Cards passed in by the caller; isAddIC matches the scanned card against this list.
     */
    private ArrayList<ICBean> icBeans = new ArrayList<ICBean>();
    /**
     * Readers rented by the user, filled by the queryByUserId response.
     */
    private ArrayList<ECBean> ecBeans = new ArrayList<ECBean>();
    /**
     * The card matched by isAddIC; getBindLock, sendIcCradOpenTime and getActiveLock all read it.
     */
    private ICBean icBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icscan);
        mContext = this;
        // initView must run first, because initData sets drawables on the views it looks up.
        initView();
        initData();
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("扫描读卡器");
        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);
        lin_connect = (LinearLayout) findViewById(R.id.lin_connect);
        lin_up = (LinearLayout) findViewById(R.id.lin_up);
        lin_update = (LinearLayout) findViewById(R.id.lin_update);
        img_scan = (ImageView) findViewById(R.id.img_scan);
        img_up = (ImageView) findViewById(R.id.img_up);
        img_update = (ImageView) findViewById(R.id.img_update);
        text_scan = (TextView) findViewById(R.id.text_scan);
        text_right = (TextView) findViewById(R.id.text_right);
        text_right.setText("重新扫描");
        text_right.setOnClickListener(this);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("icBeans")) {
                // The list is replaced only when the extra is present; otherwise it stays empty,
                // and isAddIC can never match.
                icBeans = (ArrayList<ICBean>) bundle.getSerializable("icBeans");
            }
        }
        // The backgrounds are set before getBackground is cast, so each of these drawables must be
        // an animation list or the casts fail.
        img_scan.setBackgroundResource(R.drawable.ic_scan_loading);
        img_up.setBackgroundResource(R.drawable.ic_up_loading);
        img_update.setBackgroundResource(R.drawable.ic_send_loading);
        animationDrawable = (AnimationDrawable) img_scan.getBackground();
        upAnimationDrawable = (AnimationDrawable) img_up.getBackground();
        updateAnimationDrawable = (AnimationDrawable) img_update
                .getBackground();
        showScanAnimation();
        // Ten seconds in total with one-second ticks.
        time = new TimeCount(1000 * 10, 1000);
        cpp = CppInterface.getInstance();
        //获取租赁的读卡器
        getETCardList();
    }

    // 显示扫描动画
    private void showScanAnimation() {
        // Each of the three show methods makes one panel visible and stops the other two
        // animations.
        text_scan.setText("手机和读卡器连接中……");
        lin_connect.setVisibility(View.VISIBLE);
        lin_up.setVisibility(View.GONE);
        lin_update.setVisibility(View.GONE);
        text_right.setVisibility(View.GONE);
        upAnimationDrawable.stop();
        updateAnimationDrawable.stop();
        // Starting is posted to the view's queue so it runs after the view is attached; an
        // AnimationDrawable started directly during onCreate may not animate.
        img_scan.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        });
    }

    // 显示连接成功后的动画
    private void showUpAnimation() {
        lin_connect.setVisibility(View.GONE);
        lin_up.setVisibility(View.VISIBLE);
        lin_update.setVisibility(View.GONE);
        text_right.setVisibility(View.GONE);
        animationDrawable.stop();
        updateAnimationDrawable.stop();
        img_up.post(new Runnable() {
            @Override
            public void run() {
                upAnimationDrawable.start();
            }
        });
    }

    // 显示绑定时的动画
    void showUpdateAnimation() {
        lin_connect.setVisibility(View.GONE);
        lin_up.setVisibility(View.GONE);
        lin_update.setVisibility(View.VISIBLE);
        text_right.setVisibility(View.GONE);
        animationDrawable.stop();
        upAnimationDrawable.stop();
        img_update.post(new Runnable() {
            @Override
            public void run() {
                updateAnimationDrawable.start();
            }
        });
    }

    // 停止动画
    void finishAnimation() {
        // The update panel and its animation are left as they are; within this class only this
        // method makes the rescan button visible.
        lin_connect.setVisibility(View.VISIBLE);
        lin_up.setVisibility(View.GONE);
        animationDrawable.stop();
        upAnimationDrawable.stop();
        text_right.setVisibility(View.VISIBLE);
        text_scan.setText("连接失败，点击右上角重新扫描");
    }

    // 初始化蓝牙
    private void initBLE() {
        if (mHandler != null) {
            // Dropping pending callbacks keeps a delayed stop-and-initEC from an earlier scan from
            // firing into the new one.
            mHandler.removeCallbacksAndMessages(null);
        } else {
            mHandler = new Handler();
        }
        if (mBLE == null) {
            mBLE = BluetoothLeClass.getBleClass(mContext);
        } else {
            // An existing instance is closed so any previous connection is dropped before scanning
            // again.
            mBLE.close();
        }
        if (mBluetoothAdapter == null) {
            // Initialisation runs only until the adapter is known; on failure the method returns
            // with the scan animation still running.
            if (!mBLE.initialize()) {
                ToastUtil.MyToast(mContext, "手机不支持蓝牙");
                return;
            }
            mBluetoothAdapter = mBLE.getBluetoothAdapter();
        }
        mBLE.setOnServiceDiscoverListener(mOnServiceDiscover);
        mBLE.setOnDataAvailableListener(mOnDataAvailable);
        mBLE.setOnDisconnectListener(mOnDisconnectListener);
        if (!mBluetoothAdapter.isEnabled()) {
            // Enabling is asynchronous, so the scan is started one second later instead of at
            // once.
            mBluetoothAdapter.enable();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initScan();
                }
            }, 1000);
        } else {
            initScan();
        }
    }

    // 初始化扫描蓝牙
    void initScan() {
        // Results from a previous scan are discarded so initEC sees only devices found in this
        // one.
        if (dAddress.size() > 0) {
            dAddress.clear();
        }
        if (rssiDistance.size() > 0) {
            rssiDistance.clear();
        }
        // The static guard keeps a second scan from starting while one is still timed to stop.
        if (!mScanning) {
            mScanning = true;
            scanLeDevice(true);
        }
    }

    /**
     * 蓝牙扫描
     *
     * @param isEnable 是否开始扫描
     */
    private void scanLeDevice(boolean isEnable) {
        if (isEnable) {
            // The stop is scheduled before the scan starts; 3000 ms later scanning stops and
            // initEC evaluates what was found.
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

    void initEC() {
        if (dAddress.size() == 0) {
            ToastUtil.MyToast(mContext, "读卡器不在附近！");
            finishAnimation();
            return;
        }
        // Set when any address is removed, so the empty check below only runs after filtering.
        boolean isstting = false;
        // Drops addresses that match no rented reader; i-- keeps the next entry from being
        // skipped, e.g. [A, X, B] with X unknown removes X at index 1 and then checks B at index
        // 1.
        for (int i = 0; i < dAddress.size(); i++) {
            boolean isExit = false;
            for (ECBean ecBean : ecBeans) {
                if (dAddress.get(i).equals(ecBean.getEcmac())) {
                    isExit = true;
                }
            }
            if (!isExit) {
                dAddress.remove(i);
                i--;
                isstting = true;
                continue;
            }
        }
        if (isstting) {
            if (dAddress.size() == 0) {
                ToastUtil.MyToast(mContext, "读卡器不在附近！");
                finishAnimation();
                return;
            }
        }
        int mindistance = 999999, position = 0;
        for (int i = 0; i < dAddress.size(); i++) {
            // Each remaining address has a distance, because onLeScan adds the address and its
            // distance together.
            int d = rssiDistance.get(dAddress.get(i));
            System.out.println(dAddress.get(i) + "==" + d);
            // Strict comparison keeps the earliest address on ties, e.g. A:4, B:2, C:2 selects B.
            if (mindistance > d) {
                mindistance = d;
                position = i;
            }
        }
        ECBean ecBean = null;
        // Always finds a match, since the filter above kept only addresses equal to some ecmac.
        for (ECBean rb : ecBeans) {
            if (dAddress.get(position).equals(rb.getEcmac())) {
                ecBean = rb;
                break;
            }
        }
        System.out.println("*************************" + ecBean.getLockId());
        // Lock IDs may be comma-separated; the reader is connected as soon as any one lock passes
        // getLock, e.g. "a,b" checks a and then b.
        if (ecBean.getLockId().contains(",")) {
            String[] locks = ecBean.getLockId().split(",");
            for (int i = 0; i < locks.length; i++) {
                if (getLock(locks[i])) {
                    mac = dAddress.get(position);
                    readyConnect(mac);
                    return;
                }
            }
        } else {
            if (getLock(ecBean.getLockId())) {
                mac = dAddress.get(position);
                readyConnect(mac);
                return;
            }
        }
        // None of the reader's locks is usable, so the screen closes.
        ToastUtil.MyToast(mContext, "没有可以开门的锁！");
        finishAnimation();
        finish();
    }

    //查询锁
    private boolean getLock(String objects) {
        SharedPreferences sharedPreferences = mContext
                .getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
        String userId = sharedPreferences.getString("userId", "");
        int certstatus = sharedPreferences.getInt("certstatus", 0);
        // Current time in epoch seconds, compared against limittime.
        int current = (int) (System.currentTimeMillis() / 1000);
        String sql = "select * from locklist where lockstatus = '0' and userId = "
                + DatabaseUtils.sqlEscapeString(userId)
                + " and lockId = "
                + DatabaseUtils.sqlEscapeString(objects)
                + " and (paytype = '1' or (paytype = '2' and ispay = '1' and limittime > '"
                + current + "'))";
        ArrayList<?> flks = SQLHelper.getLockInfor(sql, mContext);
        System.out.println("能开门的锁" + flks.size());
        // Users whose certstatus is not 2 are also limited to locks whose needreal is not '1'.
        if (certstatus != 2) {
            sql = "select * from locklist where lockstatus = '0' and needreal <> '1' and userId = "
                    + DatabaseUtils.sqlEscapeString(userId)
                    + " and lockId = "
                    + DatabaseUtils.sqlEscapeString(objects)
                    + " and (paytype = '1' or (paytype = '2' and ispay = '1' and limittime > '"
                    + current + "'))";
        }
        // Only this second query decides the result; when certstatus is 2 it repeats the first
        // query.
        flks = SQLHelper.getLockInfor(sql, mContext);
        System.out.println("能开门的锁" + flks.size());
        return flks.size() > 0;
    }

    // 连接读卡器
    private void readyConnect(String mac) {
        // A true result arms the ten-second timeout and shows the connected animation; the next
        // step comes through mOnServiceDiscover or mOnDisconnectListener.
        if (mBLE.connect(mac)) {
            time.start();
            isTimeout = true;
            LogUtil.i(TAG, "连接成功！" + mac);
            showUpAnimation();
        } else {
            text_scan.setText("读卡器连接失败，请重试！");
            finishAnimation();
        }
    }

    // 扫描目标信息
    BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Only devices whose name passes BLEUtil.isBLEIC are collected.
            if (!BLEUtil.isBLEIC(device.getName())) {
                return;
            }
            LogUtil.i(TAG, device.getName() + ","
                    + (int) BLEUtil.RssiToDistance(rssi));
            // Later advertisements from an address already seen do not update its distance.
            if (!dAddress.contains(device.getAddress())) {
                dAddress.add(device.getAddress());
                rssiDistance.put(device.getAddress(),
                        (int) BLEUtil.RssiToDistance(rssi));
            }
        }
    };
    // 搜索BLE成功后返回的数据
    private BluetoothLeClass.OnServiceDiscoverListener mOnServiceDiscover = new BluetoothLeClass.OnServiceDiscoverListener() {
        @Override
        public void onServiceDiscover(BluetoothGatt gatt) {
            // Disarms the connect timeout before the service lookup.
            isTimeout = false;
            time.onFinish();
            if (gatt != null) {
                // The reader sends replies through notifications on characteristic 5B4C0003 of
                // service 5B4C0001; all commands are written to 5B4C0002 of the same service.
                BluetoothGattService ser = gatt.getService(UUID
                        .fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"));
                if (ser != null) {
                    BluetoothGattCharacteristic charac = ser
                            .getCharacteristic(UUID.fromString("5B4C0003-25B2-47F7-AFF5-1B5AF26968B6"));
                    if (charac != null) {
                        // Re-armed before notifications are enabled; onDescriptorWrite disarms it
                        // when the enable completes.
                        time.start();
                        isTimeout = true;
                        mBLE.setCharacteristicNotification(charac, true);// 设置通知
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

    // 获取服务后出现异常
    void getServiceFail(final String content) {
        // The link is closed first, and the screen is updated through runOnUiThread so this can be
        // called from a BLE callback thread; any open dialog is dismissed.
        mBLE.close();
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.dismissDialog();
                text_scan.setText(content);
                finishAnimation();
            }
        });
    }

    // 蓝牙断开回调
    private BluetoothLeClass.OnDisconnectListener mOnDisconnectListener = new BluetoothLeClass.OnDisconnectListener() {
        @Override
        public void onDisconnect(BluetoothGatt gatt) {
            // Any disconnect, at any step, closes the link and returns the screen to the failed
            // state.
            mBLE.close();
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    text_scan.setText("信号较差,请走近重试！（101）");
                    finishAnimation();
                }
            });
        }
    };
    //读写接口
    private BluetoothLeClass.OnDataAvailableListener mOnDataAvailable = new BluetoothLeClass.OnDataAvailableListener() {
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
            // Reads are only logged; replies arrive through onCharacteristicChanged.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                LogUtil.i(TAG, "读取BLE终端数据回调");
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            // characteristic为设备向手机传送过来的数据
            byte[] con = characteristic.getValue();
            // A reply frame is 0x5A, a length byte, a command byte, the payload and a checksum
            // byte; the length byte is the frame size minus two.
            LogUtil.i(TAG, "BLE终端数据改变通知回调" + new String(con));
            // A notification starts a new frame only when no reassembly is running and its first
            // byte is 0x5A.
            if (!getting && con[0] == (byte) 0x5A) {
                // Masked so lengths of 128 and above are read unsigned.
                int length = con[1] & 0xFF;
                LogUtil.i(TAG, length + ",长度码" + con.length);
                // Notifications carry at most 20 bytes here, so a larger frame spans several; e.g.
                // length 0x30 gives a 50-byte frame received as 20, 20 and 10 bytes.
                if (length + 2 > 20) {
                    returnLength = length + 2;
                    getting = true;
                    contents = new ArrayList<byte[]>();
                    contents.add(con);
                    tabLength = con.length;
                } else {
                    getting = false;
                    //规则校验
                    byte order = con[2];
                    byte vcode = con[con.length - 1];
                    // The payload is everything between the command byte and the checksum, e.g. a
                    // 12-byte frame gives 8 payload bytes.
                    byte[] packs = new byte[con.length - 4];
                    for (int i = 0; i < packs.length; i++) {
                        packs[i] = con[i + 3];
                    }
                    int check = 0;
                    // The checksum is the sum of all bytes but the last, modulo 256; e.g. 5A 03 06
                    // 01 sums to 0x64. Signed bytes can make the sum negative, but the byte cast
                    // keeps the low eight bits, so -3 compares as 0xFD, the same as 253.
                    for (int i = 0; i < con.length - 1; i++) {
                        check = (check + con[i]) % 256;
                    }
                    if (vcode == ((byte) check)) {
                        // Single-notification commands are matched unsigned, so 0xab and 0xac can
                        // be reached.
                        switch (order & 0xFF) {
                            // Reply to the opening-time command.
                            case 0x06:
                                isTimeout = false;
                                time.onFinish();
                                LogUtil.i(TAG, packs.length + "解密前" + new String(packs));
                                // Decrypted with the connect ID as key.
                                byte[] decontents = cpp.PxDesDecrypt(new String(connectId), packs);
                                LogUtil.i(TAG, decontents.length + "解密后" + new String(decontents));
                                // The decrypted text is read as a hexadecimal number; a value of 2
                                // means the reader accepted the opening time.
                                final int codeOpen = Integer.parseInt(new String(decontents),16);
                                LogUtil.i(TAG, "设置卡的开门时间" + codeOpen);
                                //发送确认收到
                                sendReturn(order, gatt);
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (codeOpen == 2) {//设置卡的开门时间成功
                                            ToastUtil.MyToast(mContext, "设置卡的开门时间成功！");
                                            // The activelock response calls finish as well, so the
                                            // screen closes at once either way.
                                            getActiveLock();
                                            finish();
                                        }else {
                                            ToastUtil.MyToast(mContext, "设置卡的开门时间失败！");
                                        }
                                    }
                                });
                                break;
                            // Reply to the card-ID confirmation; decrypted text of "2" means
                            // accepted.
                            case 0x0B:
                                isTimeout = false;
                                time.onFinish();
                                // 对命令码进行处理
                                LogUtil.i(TAG, packs.length + "解密前"
                                        + new String(packs));
                                byte[] contents = cpp.PxDesDecrypt(new String(
                                        connectId), packs);
                                LogUtil.i(TAG, contents.length + "解密后"
                                        + new String(contents));
                                if (new String(contents).equals("2")){
                                    // 发送确认收到
                                    sendReturn(order, gatt);
                                }else{
                                    mBLE.close();
                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            finishAnimation();
                                            ToastUtil.MyToast(mContext, "读卡失败！");
                                            finish();
                                        }
                                    });
                                }
                                break;
                            // Confirmation replies from the reader are only logged.
                            case 0x00ab:
                                LogUtil.i(TAG, "1设备确认回包,命令码 = "
                                        + new String(packs));
                                break;
                            case 0x00ac:
                                LogUtil.i(TAG, "2设备确认回包,命令码 = "
                                        + Integer.toHexString(BLEParams
                                        .getReturnCode(packs)));
                                break;
                        }
                    } else {
                        LogUtil.i(TAG, "效验码不正确！");
                    }
                }
            } else if (getting) {
                // The running total is updated before the overflow check, so a piece that would
                // pass the expected size abandons the whole frame.
                tabLength += con.length;
                if (returnLength < tabLength) {
                    LogUtil.i(TAG, "数据错误，收到包长度大于总包长度！");
                    // The collected pieces are dropped and the next notification must start a new
                    // frame with 0x5A.
                    getting = false;
                } else {
                    contents.add(con);
                    LogUtil.i(TAG, "此包长度 = " + con.length);
                    if (returnLength == tabLength) {
                        byte[] mycon = new byte[tabLength];
                        int x = 0;
                        for (int i = 0; i < contents.size(); i++) {
                            byte[] temp = contents.get(i);
                            for (int j = 0; j < temp.length; j++) {
                                // Offsets assume every piece but the last is exactly 20 bytes;
                                // e.g. pieces of 20, 20 and 10 land at 0, 20 and 40.
                                mycon[x * 20 + j] = temp[j];
                            }
                            x++;
                        }
                        LogUtil.i(TAG, "最后一包,总长 = " + mycon.length);
                        getting = false;
                        //规则校验
                        byte order = mycon[2];
                        byte vcode = mycon[mycon.length - 1];
                        byte[] packs = new byte[mycon.length - 4];
                        for (int i = 0; i < packs.length; i++) {
                            packs[i] = mycon[i + 3];
                        }
                        int check = 0;
                        for (int i = 0; i < mycon.length - 1; i++) {
                            check = (check + mycon[i]) % 256;
                        }
                        if (vcode == ((byte) check)) {
                            LogUtil.i(TAG, Integer.toHexString(order) + "命令码 = "
                                    + order);
                            // Matched signed, which works because 0x02 and 0x04 are positive.
                            switch (order) {
                                // Connect-ID reply; getFrom02 sets connectId, and the write
                                // completion of the acknowledgement sends the card-ID request.
                                case 0x02:
                                    getFrom02(packs);
                                    // 发送确认收到
                                    sendReturn(order, gatt);
                                    break;
                                // Card-ID reply; the payload is decrypted with the connect ID and
                                // parsed for the card's uuid and type.
                                case 0x04:
                                    isTimeout = false;
                                    time.onFinish();
                                    // 对命令码进行处理
                                    LogUtil.i(TAG, packs.length + "解密前"
                                            + new String(packs));
                                    byte[] contents = cpp.PxDesDecrypt(new String(
                                            connectId), packs);
                                    LogUtil.i(TAG, contents.length + "解密后"
                                            + new String(contents));
                                    Map<String, String> cm = BLEParams
                                            .getIdCrad(contents);
                                    uuid = cm.get("uuid");
                                    cardtype = cm.get("cardtype");
                                    // 发送确认收到
                                    sendReturn(order, gatt);
                                    break;
                            }
                        } else {
                            LogUtil.i(TAG, "效验码不正确！");
                        }
                    }
                }
            } else {
                // Neither the start of a new frame nor a continuation, so the notification is
                // ignored.
                LogUtil.i(TAG, "错误信息！");
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic) {
            // Drives the exchange: each acknowledgement written here selects the next step, giving
            // the order connect ID, card-ID request, card ID, confirmation, then bind and opening
            // time for known cards.
            try {
                LogUtil.i(TAG, new String(characteristic.getValue()));
                // Values are compared as strings built from the same bytes BLEParams produces for
                // each acknowledgement code.
                if (new String(characteristic.getValue()).equals(new String(
                        BLEParams.sendReturnCode(2)))) {
                    sendGetIdCrad(gatt);
                } else if (new String(characteristic.getValue())
                        .equals(new String(BLEParams.sendReturnCode(4)))) {
                    // The confirmation is built and its first 20 bytes are sent; later chunks go
                    // out from the else branch below as each write completes.
                    sendReturnIdCrad();
                    sendPackFromOut20(gatt);
                } else if (new String(characteristic.getValue())
                        .equals(new String(BLEParams.sendReturnCode(0xb)))) {
                    // A known card is bound on the server; the opening-time frame is sent from
                    // onCallBack using the saved gatt.
                    if (isAddIC()) {
                        getBindLock();
                        ICScanActivity.this.gatt = gatt;
                    } else {
                        // An unknown card closes the link and opens AddICActivity with the card's
                        // uuid and type and the reader's address.
                        mBLE.close();
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.MyToast(mContext, "读卡成功！");
                                Intent intent = new Intent(mContext,
                                        AddICActivity.class);
                                Bundle mBundle = new Bundle();
                                mBundle.putString("uuid", uuid);
                                mBundle.putString("cardtype", cardtype);
                                mBundle.putString("mac", mac);
                                intent.putExtras(mBundle);
                                startActivity(intent);
                                ((Activity) mContext).overridePendingTransition(
                                        R.anim.base_slide_right_in,
                                        R.anim.base_slide_remain);
                                ICScanActivity.this.finish();
                            }
                        });
                    }
                }else if (new String(characteristic.getValue())
                        .equals(new String(BLEParams.sendReturnCode(6)))) {
                    // After the opening-time reply has been acknowledged, the session ends.
                    mBLE.close();
                } else {
                    // Continues a chunked send; e.g. a 45-byte frame goes out as 20 bytes from
                    // sendPackFromOut20, then 20 here (written 40), then 5 (written 45), and the
                    // next completion finds s = 0 and resets. Writes outside a chunked send also
                    // land here, with both counters at -1 and s = 0.
                    int s = sendLength - sendtabLength;
                    LogUtil.i(TAG, "s = " + s);
                    if (s > 0) {
                        if (s > 20) {
                            byte[] sends2 = new byte[20];
                            for (int i = 0; i < 20; i++) {
                                sends2[i] = con[sendtabLength + i];
                            }
                            sendtabLength += 20;
                            BluetoothGattCharacteristic charac = gatt
                                    .getService(
                                            UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"))
                                    .getCharacteristic(
                                            UUID.fromString("5B4C0002-25B2-47F7-AFF5-1B5AF26968B6"));
                            charac.setValue(sends2);
                            mBLE.writeCharacteristic(charac);
                        } else {
                            byte[] sends3 = new byte[s];
                            for (int i = 0; i < s; i++) {
                                sends3[i] = con[sendtabLength + i];
                            }
                            sendtabLength += s;
                            BluetoothGattCharacteristic charac = gatt
                                    .getService(
                                            UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"))
                                    .getCharacteristic(
                                            UUID.fromString("5B4C0002-25B2-47F7-AFF5-1B5AF26968B6"));
                            charac.setValue(sends3);
                            mBLE.writeCharacteristic(charac);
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
            // Notifications are now enabled, so the wait is disarmed and the first command, the
            // connect-ID request of type 1, is sent.
            isTimeout = false;
            time.onFinish();
            sendGetConnectId(1, gatt);
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_left:
                // Scanning is stopped only if the adapter was obtained, i.e. initBLE got past
                // initialisation.
                if (mBluetoothAdapter != null) {
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    animationDrawable.stop();
                    mScanning = false;
                }
                if (mBLE != null) {
                    mBLE.close();
                }
                ((Activity) mContext).overridePendingTransition(
                        R.anim.base_slide_remain, R.anim.base_slide_right_in);
                ((Activity) mContext).finish();
                break;
            case R.id.text_right:
                // Clearing the counters keeps transfer progress from the last session out of the
                // new one.
                returnLength = -1;
                tabLength = -1;
                sendLength = -1;
                sendtabLength = -1;
                if (mBLE == null) {
                    mBLE = BluetoothLeClass.getBleClass(mContext);
                } else {
                    mBLE.close();
                }
                // The scan uses the adapter and handler set by an earlier initBLE, so rescanning
                // needs initBLE to have succeeded once.
                initScan();
                showScanAnimation();
                break;
        }
    }

    // 连接超时
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // 计时完毕时触发

            if (isTimeout) {
                isTimeout = false;
                mBLE.close();
                text_scan.setText("设备超时，请重新扫描！");
                finishAnimation();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    // 发送机连接ID
    public void sendGetConnectId(int type, BluetoothGatt gatt) {
        con = BLEParams.sendBLEMAC(mac, type);
        BluetoothGattCharacteristic charac = gatt.getService(
                UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6")).getCharacteristic(
                UUID.fromString("5B4C0002-25B2-47F7-AFF5-1B5AF26968B6"));
        charac.setValue(con);
        mBLE.writeCharacteristic(charac);
        time.start();
        isTimeout = true;
    }

    // 发送读取卡id
    public void sendGetIdCrad(BluetoothGatt gatt) {
        con = BLEParams.sendGetIdCrad(connectId);
        BluetoothGattCharacteristic charac = gatt.getService(
                UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6")).getCharacteristic(
                UUID.fromString("5B4C0002-25B2-47F7-AFF5-1B5AF26968B6"));
        charac.setValue(con);
        mBLE.writeCharacteristic(charac);
        time.start();
        isTimeout = true;
    }

    /**
     * 命令码02
     *
     * @param pakcs
     */
    public void getFrom02(byte[] pakcs) {
        LogUtil.i(TAG, "解密前" + pakcs.length + "," + new String(pakcs));
        CppInterface cpp = CppInterface.getInstance();
        pakcs = cpp.PxSelfDecrypt(BLEParams.get12ToMac(mac), pakcs);
        LogUtil.i(TAG, "解密后" + pakcs.length + "," + new String(pakcs));
        version = BLEParams.getECVersion(pakcs);
        connectId = version.getConnectID().getBytes();
        isTimeout = false;
        time.onFinish();
    }

    // 发送确认读取卡的id
    public void sendReturnIdCrad() {
        con = BLEParams.sendReturnIdCrad(connectId, uuid.getBytes());
        LogUtil.i(TAG, sendLength + "发送确认读取卡的id = " + new String(con));
        time.start();
        isTimeout = true;
    }

    // 发送设置卡的开门时间
    public void sendIcCradOpenTime() {
        Map<String, String> openTime = new HashMap<String, String>();
        openTime.put("ConnectID", new String(connectId));
        openTime.put("Cardtype", cardtype);
        openTime.put("Id", icBean.getId());
        openTime.put("Uuid", uuid);
        openTime.put("Time", "00000000");
        con = BLEParams.sendIcCradOpenTime(openTime);
        LogUtil.i(TAG, sendLength + "发送设置卡的开门时间 = " + new String(con));
        time.start();
        isTimeout = true;
    }

    // 发送确认收到数据
    public void sendReturn(int code, BluetoothGatt gatt) {
        try {
            byte[] returnCode = BLEParams.sendReturnCode(code);
            LogUtil.i(TAG, code + "发送确认收到数据的命令吗 = " + new String(returnCode));
            BluetoothGattCharacteristic charac = gatt.getService(
                    UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6")).getCharacteristic(
                    UUID.fromString("5B4C0002-25B2-47F7-AFF5-1B5AF26968B6"));
            charac.setValue(returnCode);
            mBLE.writeCharacteristic(charac);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 如果大于20字节的包，则在这里截包发送
    public void sendPackFromOut20(BluetoothGatt gatt) {
        sendLength = con.length;
        sendtabLength = 20;
        byte[] sends = new byte[20];
        for (int i = 0; i < 20; i++) {
            sends[i] = con[i];
        }
        BluetoothGattCharacteristic charac = gatt.getService(
                UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6")).getCharacteristic(
                UUID.fromString("5B4C0002-25B2-47F7-AFF5-1B5AF26968B6"));
        charac.setValue(sends);
        mBLE.writeCharacteristic(charac);
        Log.d(TAG, "发送大于20字节的包");
    }

    /**
     * First match wins and is stored in icBean as a side effect; on false, icBean keeps its
     * previous value, null at first.
     */
    public boolean isAddIC() {
        for (int i = 0; i < icBeans.size(); i++) {
            if (uuid.equals(icBeans.get(i).getUuid())) {
                icBean = icBeans.get(i);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending delayed scan stops and initEC calls are dropped so none runs after the screen is
        // gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            finishAnimation();
            mScanning = false;
        }
        if (mBLE != null) {
            mBLE.close();
        }
    }

    @Override
    protected void onStop() {
        // Leaving the foreground, including when AddICActivity opens over this screen, stops
        // scanning and closes the link.
        super.onStop();
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            finishAnimation();
            mScanning = false;
        }
        if (mBLE != null) {
            mBLE.close();
        }
    }

    //获取绑定锁信息
    private void getBindLock() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showUpdateAnimation();
            }
        });
        final String id = icBean.getId();
        Map<String, String> params = new HashMap<>();
        params.put("icd", id);
        // The request's uuid parameter carries the reader's address, and effecttime is the current
        // epoch second.
        params.put("uuid", mac);
        params.put("effecttime", String.valueOf((int) (System.currentTimeMillis() / 1000)));
        ParserBase parser = new ParserBase();
        String url = "/elock/icid/bindlock.do";
        RequestUtil.sendRequest(mContext, params, parser, url, this);
    }

    //获取租赁的读卡器
    private void getETCardList() {
        SharedPreferences sharedPreferences = getSharedPreferences("UserLogin",
                Context.MODE_PRIVATE);
        String userId = sharedPreferences.getString("userId", "");
        // Without a stored user ID no request is made, and the screen stays on the scan animation.
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        // One page of up to 999 readers, fetched in a single request.
        params.put("_pageSize", String.valueOf(999));
        params.put("_pageNo", String.valueOf(1));
        ECListParser parser = new ECListParser();
        String url = "/elock/ec/queryByUserId.do";
        RequestUtil.sendRequest(mContext, params, parser, url, this);
    }

    // 请求 activelock 接口
    void getActiveLock() {
        final String id = icBean.getId();
        final String uuid = icBean.getUuid();
        Map<String, String> params = new HashMap<String, String>();
        params.put("icd", id);
        params.put("uuid", uuid);
        ParserBase parser = new ParserBase();
        String url = "/elock/icid/activelock.do";
        RequestUtil.sendRequest(mContext, params, parser, url, this);
    }

    @Override
    public void onCallBack(String url, ResponseBase result) {
        if (url.equals("/elock/icid/bindlock.do")) {
            if (result.statusCode == 200) {
                // The opening-time frame is built and its first chunk written on the connection
                // saved in onCharacteristicWrite.
                sendIcCradOpenTime();
                sendPackFromOut20(gatt);
            } else {
                ToastUtil.MyToast(mContext, result.message);
            }
        } else if (url.equals("/elock/ec/queryByUserId.do")) {
            if (result.statusCode == 200) {
                // The cast relies on ECListParser producing a ResECList.
                ecBeans = (ArrayList<ECBean>) ((ResECList) result).getContent();
                if (ecBeans.size() == 0) {
                    ToastUtil.MyToast(mContext, "您的授权未配置读卡器！");
                    text_scan.setText("您的授权未配置读卡器！");
                    // With no readers the scan animation stops and no Bluetooth scan is started.
                    animationDrawable.stop();
                } else {
                    initBLE();
                }
            } else {
                ToastUtil.MyToast(mContext, result.message);
                finish();
            }
        } else if (url.equals("/elock/icid/activelock.do")) {
            // The screen closes whatever the status.
            finish();
        }
    }

    public void openHint(String title, String content, Context context) {
    }

}
