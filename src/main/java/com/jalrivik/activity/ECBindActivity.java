/*
 * Binds a user's access card to a door card reader over Bluetooth LE, then records the binding in
 * the local database and on the server. A 3-second scan picks the nearest reader, and a GATT
 * connection turns on notifications. The notification and write-completion callbacks then run a
 * command exchange: a connect request, the 0x02 reply carrying the session key, a card read
 * (0x04), a handshake (0x0B) and an open-time command (0x06). The step field tells the timeout
 * timer and the disconnect callback which failure dialog to show. Server replies reach onCallBack,
 * which may send an activation request before opening the success screen.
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
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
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

import com.jalrivik.R;
import com.jalrivik.model.ECBean;
import com.jalrivik.model.ECManageBean;
import com.jalrivik.model.VersionBean;
import com.jalrivik.parser.ECAuthParser;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.ECBindDialog;
import com.jalrivik.ui.dialogs.ECBindSucDialog;
import com.jalrivik.util.BLEParams;
import com.jalrivik.util.BLEUtil;
import com.jalrivik.util.BluetoothLeClass;
import com.jalrivik.util.ECBindDataUtil;
import com.jalrivik.util.FileUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.SQLHelper;
import com.jalrivik.util.SharedPreferencesUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门禁绑定卡
 */
public class ECBindActivity extends UIActivity implements View.OnClickListener, CallBackListener {
    private final static String TAG = "ECBindActivity";
    private TextView title_text;// 标题内容
    private LinearLayout linear_left;
    private ImageView img_bind_step;
    private ImageView img_bind_connect;
    private ImageView img_bind_ble;
    private ImageView img_bind_card;
    private TextView text_bind_hint;
    private LinearLayout lin_hint;
    private Button btn_false;
    private Button btn_true;
    AnimationDrawable connectDrawable;// 正在连接
    AnimationDrawable bleDrawable;// 正在查看蓝灯
    AnimationDrawable cardDrawable;// 正在刷卡
    /**
     * Counts down the 10 seconds shown in the hint while the user holds a card to the reader; it
     * only changes the hint text and never ends the exchange.
     */
    private PayCardTimeCount payCardTimeCount;
    private ECManageBean ecManageBean;
    /**
     * Shared 10-second timeout for each command step. Its onFinish acts only while isTimeout is
     * true, so the code disarms it by clearing the flag and then calling onFinish.
     */
    TimeCount time;// 倒计时
    /**
     * Five-second guard on the GATT connect, armed in readyConnect and gated by isConnectTimeout
     * in the same way.
     */
    ConnectTimeCount connectTimeCount;
    /**
     * Terminals this card may be bound to, loaded in initDate for the card slot. The first entry's
     * role decides which card types are accepted, and isActCard searches the list for the
     * connected address.
     */
    private ArrayList<ECBean> bindECBeen = new ArrayList<ECBean>();
    /**
     * Set only as a side effect of isActCard. The activation request and its local save and delete
     * read it, so isActCard must have returned true first.
     */
    private ECBean bindECBean = null;// 绑卡的门禁
    BluetoothAdapter mBluetoothAdapter;
    private Handler mHandler;
    /**
     * Request code matched in onActivityResult for the Bluetooth system dialog.
     */
    private static final int REQUEST_CODE_BLUETOOTH_ON = 1313;
    /**
     * Also used as the expected result code, because the discoverable request returns the granted
     * duration as its result code.
     */
    private static final int BLUETOOTH_DISCOVERABLE_DURATION = 250;
    private CppInterface cpp = null;
    /**
     * Shared BLE helper from BluetoothLeClass.getBleClass; it is created once in initBLE and
     * closed, not discarded, on each retry.
     */
    BluetoothLeClass mBLE = null;
    private BluetoothGatt gatt = null;
    // 3秒后停止查找搜索.
    private long SCAN_PERIOD = 3000;
    /**
     * Addresses the user has not rejected, each with a distance in rssiDistance; initEC picks from
     * this list.
     */
    ArrayList<String> dAddress = new ArrayList<String>();// 搜索的地址
    /**
     * Distance per address, converted from RSSI by BLEUtil. An address already in dAddress keeps
     * the value from its first sighting.
     */
    Map<String, Integer> rssiDistance = new HashMap<String, Integer>();
    /**
     * Addresses rejected through btn_false. They survive rescans and are cleared only when a scan
     * finds nothing else.
     */
    ArrayList<String> repeatAddress = new ArrayList<String>();// 重复click的地址
    /**
     * Used as the fallback list when every address found was rejected.
     */
    ArrayList<String> scanRepeatAddress = new ArrayList<String>();// 本次扫描到的全部地址
    /**
     * Outgoing command buffer shared by the send helpers; sendPackFromOut20 and the write callback
     * read chunks from it using sendtabLength.
     */
    private byte[] con = null;
    boolean isTimeout = false;// 蓝牙连接门禁后的操作超时判定
    // 蓝牙接收终端数据
    private ArrayList<byte[]> contents = new ArrayList<byte[]>();
    /**
     * Session key taken from the 0x02 reply in getFrom02. It decrypts the 0x04, 0x06 and 0x0B
     * payloads and is built into later commands, so those steps need a completed 0x02 exchange.
     */
    private byte[] connectId = null;
    private boolean getting = false; // 是否正在接收分包数据
    private int returnLength = -1; // 蓝牙接收数据长度
    private int tabLength = -1; // 蓝牙接收数据长度叠加
    /**
     * When sendLength and sendtabLength are both -1, no chunked send is in progress, and a write
     * callback that matches no acknowledgement does nothing.
     */
    private int sendLength = -1; // 蓝牙发送数据长度
    private int sendtabLength = -1; // 蓝牙发送数据长度叠加
    private VersionBean version = null; // 从终端返02后的版本信息
    /**
     * Also the key source for decrypting the 0x02 reply and the address compared in isActCard. It
     * is kept across retries, so a reconnect that skips the blue-light step reuses it.
     */
    private String mac = "";// 终端的地址
    private String uuid = "";// 卡的序列号
    /**
     * Stays "1" until a card is read; the 0x04 reply overwrites both uuid and cardtype.
     */
    private String cardtype = "1";// 卡的类型
    /**
     * Static, so the guard in initScan against starting a second scan covers every instance of
     * this screen.
     */
    public static boolean mScanning;
    /**
     * When false, initEC reconnects to the previous mac instead of choosing the nearest reader,
     * and the write callback skips the blue-light prompt; it is set back to true after that skip.
     */
    boolean isHintBle = true;// 正在闪烁蓝灯提示
    /**
     * 1 means connecting, 2 waiting for the blue-light answer, 3 reading the card, 4 sending the
     * open time. TimeCount and the disconnect callback map it to a dialog, and step 4 counts as
     * success.
     */
    int step = 1;// 蓝牙步骤
    /**
     * Set when the 0x06 reply decodes to 2. Together with isActCard it makes onCallBack follow the
     * bind with an activation request.
     */
    private boolean isUpdateHttp = false;// 刷卡后是否修改服务器卡时钟等
    /**
     * Success dialog from showSuccess, dismissed by goToECBindSucActivity.
     */
    Dialog dialog = null;
    /**
     * Passed to ECBindSucActivity: 1 when the open time was sent to a listed terminal, 0 when the
     * bind went straight to the server.
     */
    int tab = 0;
    /**
     * Dialog types for ECBindDialog: F_NOT for a service failure or no blue light, U for a failed
     * card step or handshake, and the last two for role mismatches.
     */
    private static final int F_NOT = 11;
    private static final int U = 21;
    private static final int ID_CARD_ONLY = 23;
    private static final int IC_CARD_ONLY = 24;
    /**
     * Armed with ConnectTimeCount in readyConnect; onConnect clears it.
     */
    boolean isConnectTimeout = false;
    /**
     * Runs the delayed move to the success screen; finishActivity clears its callbacks.
     */
    private Handler dialogHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecbind);
        initView();
        // initView must run first because initDate uses the views it looks up.
        initDate();
    }


    /**
     * 初始化view
     */
    private void initView() {
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("自助配卡 3/3");
        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);
        img_bind_step = (ImageView) findViewById(R.id.img_bind_step);
        img_bind_connect = (ImageView) findViewById(R.id.img_bind_connect);
        img_bind_ble = (ImageView) findViewById(R.id.img_bind_ble);
        img_bind_card = (ImageView) findViewById(R.id.img_bind_card);
        text_bind_hint = (TextView) findViewById(R.id.text_bind_hint);
        lin_hint = (LinearLayout) findViewById(R.id.lin_hint);
        btn_false = (Button) findViewById(R.id.btn_false);
        btn_true = (Button) findViewById(R.id.btn_true);
        btn_false.setOnClickListener(this);
    }

    /**
     * Reads the management bean, prepares the three animations and timers, then loads the bindable
     * terminals; Bluetooth starts only when that list is non-empty.
     */
    private void initDate() {
        // The card slot read further down comes from this bean, so the screen must be opened with
        // the ecManageBean extra.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("ecManageBean")) {
                ecManageBean = (ECManageBean) bundle.getSerializable("ecManageBean");
            }
        }
        // Each view's background becomes an AnimationDrawable, fetched next so the show methods
        // can start and stop it.
        img_bind_connect.setBackgroundResource(R.drawable.ec_bind_connect_animation);
        img_bind_ble.setBackgroundResource(R.drawable.ec_bind_ble_animation);
        img_bind_card.setBackgroundResource(R.drawable.ec_bind_card_animation);

        connectDrawable = (AnimationDrawable) img_bind_connect.getBackground();
        bleDrawable = (AnimationDrawable) img_bind_ble.getBackground();
        cardDrawable = (AnimationDrawable) img_bind_card.getBackground();
        // Timer lengths: 10 s per command step, 10 s shown for presenting the card, and 5 s for
        // the GATT connect; the second argument is a 1 s tick.
        time = new TimeCount(10000, 1000);
        payCardTimeCount = new PayCardTimeCount(10000, 1000);
        connectTimeCount = new ConnectTimeCount(5000, 1000);
        dialogHandler = new Handler();
        // The connecting animation shows before the list check, so when no terminals are bindable
        // the screen stays on it after the toast.
        showConnectAnimation();
        cpp = CppInterface.getInstance();
        // 获取可绑定的门禁
        bindECBeen = ECBindDataUtil.getBindECList(mContext, ecManageBean.getCardBean().getCardslot_id());
        // With nothing to bind, the method stops here and Bluetooth is never started.
        if (bindECBeen == null || bindECBeen.size() == 0) {
            ToastUtil.MyToast(mContext, "暂时没有可以绑定的权限，请回到首页申请钥匙，获得该小区的手机钥匙后，重新操作。");
            return;
        }
        //开启蓝牙
        initBLE();
    }

    /**
     * @Description: 正在连接的动画提示
     */
    private void showConnectAnimation() {
        // onFinish sets the hint to zero seconds and cancel stops the ticks; the setText below
        // then replaces that text.
        payCardTimeCount.onFinish();
        payCardTimeCount.cancel();
        text_bind_hint.setText("正在与刷卡器建立连接，请稍后…");
        img_bind_step.setBackgroundResource(R.mipmap.activity_ecbind_bind_1);
        img_bind_connect.setVisibility(View.VISIBLE);
        img_bind_ble.setVisibility(View.GONE);
        lin_hint.setVisibility(View.GONE);
        img_bind_card.setVisibility(View.GONE);
        bleDrawable.stop();
        cardDrawable.stop();
        // Starting from a posted runnable lets the drawable start once the view is attached and
        // laid out, which an AnimationDrawable needs to run beyond its first frame.
        img_bind_connect.post(new Runnable() {
            @Override
            public void run() {
                connectDrawable.start();
            }
        });
    }

    /**
     * @Description: 查看蓝光的动画提示
     */
    private void showBleAnimation() {
        // Only onFinish runs here, without cancel; the next setText replaces its zero-second text.
        payCardTimeCount.onFinish();
        text_bind_hint.setText("请查看刷卡器上是否有蓝灯闪烁？");
        img_bind_step.setBackgroundResource(R.mipmap.activity_ecbind_bind_2);
        img_bind_connect.setVisibility(View.GONE);
        img_bind_ble.setVisibility(View.VISIBLE);
        lin_hint.setVisibility(View.VISIBLE);
        img_bind_card.setVisibility(View.GONE);
        connectDrawable.stop();
        cardDrawable.stop();
        img_bind_ble.post(new Runnable() {
            @Override
            public void run() {
                bleDrawable.start();
            }
        });
    }


    /**
     * @Description: 请刷卡的动画提示
     */
    void showCradAnimation() {
        // The start call below makes PayCardTimeCount.onTick overwrite this text every second.
        text_bind_hint.setText("请在10秒以内，将可用的门禁卡放在刷卡区。");
        payCardTimeCount.start();
        img_bind_step.setBackgroundResource(R.mipmap.activity_ecbind_bind_3);
        img_bind_connect.setVisibility(View.GONE);
        img_bind_ble.setVisibility(View.GONE);
        lin_hint.setVisibility(View.GONE);
        img_bind_card.setVisibility(View.VISIBLE);
        connectDrawable.stop();
        bleDrawable.stop();
        img_bind_card.post(new Runnable() {
            @Override
            public void run() {
                cardDrawable.start();
            }
        });
    }

    /**
     * Used on teardown and failures; it shows the same layout as the connecting state but with
     * every animation stopped.
     */
    private void finishAnimation() {
        payCardTimeCount.onFinish();
        payCardTimeCount.cancel();
        text_bind_hint.setText("正在与刷卡器建立连接，请稍后…");
        img_bind_step.setBackgroundResource(R.mipmap.activity_ecbind_bind_1);
        img_bind_connect.setVisibility(View.VISIBLE);
        img_bind_ble.setVisibility(View.GONE);
        img_bind_card.setVisibility(View.GONE);
        lin_hint.setVisibility(View.GONE);
        connectDrawable.stop();
        bleDrawable.stop();
        cardDrawable.stop();
    }

    // 连接失败/蓝灯失败/获取服务失败
    void showConnectFalse(int type) {
        System.out.println("**********连接失败************" + type);
        ECBindDialog.OnECBindClickListener listener = new ECBindDialog.OnECBindClickListener() {
            @Override
            public void getText(String text, int which) {
                // 0, 1, 2 and 11 restart the scan normally. 21 to 24 clear isHintBle so the retry
                // reconnects to the same mac and skips the blue-light question. 10 leaves both
                // bind screens.
                switch (which) {
                    case 0:
                    case 1:
                    case 2://重新连接
                    case 11://服务重新连接
                        againConnect();
                        break;
                    case 21:
                    case 22:
                    case 23:
                    case 24://灯重新连接
                        isHintBle = false;
                        againConnect();
                        break;
                    case 10://返回首页
                        goFinishActivity();
                        break;
                }
            }
        };
        // Skips showing while the activity is closing, since a dialog needs a live window.
        if (!isFinishing() && mContext != null) {
            Dialog dialog = new ECBindDialog(mContext, listener, R.style.auth_dialog, type);
            showDialog.add(dialog);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }


    /**
     * Also closes the help screen through its static instance, returning past both screens.
     */
    void goFinishActivity() {
        if (ECBindHelpActivity.instance != null) {
            ECBindHelpActivity.instance.finish();
        }
        finish();
    }

    private void showSuccess() {
        // Kept in the dialog field so goToECBindSucActivity can dismiss it before leaving.
        dialog = new ECBindSucDialog(mContext, R.style.auth_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        showDialog.add(dialog);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left:
                // Stops the scan and closes BLE before the screen goes away.
                finishActivity();
                ((Activity) mContext).finish();
                break;
            case R.id.btn_false:// 重新连接
                // Answering no to the blue light rejects this reader, so the next scan prefers
                // another one.
                repeatAddress.add(mac);
                againConnect();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the scan, the GATT connection and any pending callbacks, whatever path
        // destroyed the screen.
        finishActivity();
    }

    /**
     * Teardown shared by back navigation, onDestroy and the success move. It can run more than
     * once, because each step checks for null or only clears state.
     */
    void finishActivity() {
        finishAnimation();
        // Each flag goes false before its onFinish so those calls do nothing; the cleared flags
        // also keep a later real expiry silent.
        isTimeout = false;
        time.onFinish();
        isConnectTimeout = false;
        connectTimeCount.onFinish();
        // 停止查找设备.
        if (mBluetoothAdapter != null) {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
        // 释放蓝牙连接资源
        if (mBLE != null) {
            mBLE.close();
        }
        if (mHandler != null) {
            // Drops the pending scan-stop runnable so initEC cannot run after teardown.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (dialogHandler != null) {
            // Drops the pending move to the success screen.
            dialogHandler.removeCallbacksAndMessages(null);
        }
    }

    // 重新连接门禁
    void againConnect() {
        // Resets the step and the send and receive counters so a fresh exchange starts from the
        // connect request.
        step = 1;
        isTimeout = false;
        time.onFinish();
        returnLength = -1;
        tabLength = -1;
        sendLength = -1;
        sendtabLength = -1;
        // mBLE stays null until initBLE has run; after that the existing helper is closed and a
        // new scan starts.
        if (mBLE == null) {
            initBLE();
        } else {
            mBLE.close();
            initScan();
        }
        showConnectAnimation();
    }

    // 打开蓝牙
    private void turnOnBluetooth() {
        // setAction replaces ACTION_REQUEST_ENABLE, so the system shows the discoverable request,
        // which also turns Bluetooth on when the user accepts.
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        enableBtIntent.setAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        enableBtIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION,
                BLUETOOTH_DISCOVERABLE_DURATION);
        startActivityForResult(enableBtIntent, REQUEST_CODE_BLUETOOTH_ON);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_CANCELED closes the screen. A result equal to the requested duration means the
        // user accepted, and the scan resumes.
        if (requestCode == REQUEST_CODE_BLUETOOTH_ON) {
            switch (resultCode) {
                case Activity.RESULT_CANCELED:
                    finish();
                    break;
                case BLUETOOTH_DISCOVERABLE_DURATION:
                    initScan();
                    break;
            }
        }
    }

    // 释放蓝牙连接资源，蓝牙重新查找连接
    private void initBLE() {
        // Reusing the handler but removing its callbacks cancels a scan-stop runnable left over
        // from an earlier scan.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        } else {
            mHandler = new Handler();
        }
        if (mBLE == null) {
            // initialize runs only while mBluetoothAdapter is still null, so it happens once per
            // screen unless it fails.
            mBLE = BluetoothLeClass.getBleClass(mContext);
        } else {
            mBLE.close();
        }
        if (mBluetoothAdapter == null) {
            if (!mBLE.initialize()) {
                ToastUtil.MyToast(mContext, "手机不支持蓝牙");
                // On failure no listeners are registered and no scan starts.
                return;
            }
            mBluetoothAdapter = mBLE.getBluetoothAdapter();
        }
        // Listeners are set on every call, so the shared helper always reports to this screen's
        // callbacks.
        mBLE.setOnConnectListener(mOnConnectListener);
        BluetoothLeClass.isDiscoverServices = false;
        mBLE.setOnServiceDiscoverListener(mOnServiceDiscover);
        mBLE.setOnDataAvailableListener(mOnDataAvailable);
        mBLE.setOnDisconnectListener(mOnDisconnectListener);
        initScan();
    }

    void initScan() {
        // With Bluetooth off, the scan waits for onActivityResult instead.
        if (!mBluetoothAdapter.isEnabled()) {// 打开手机蓝牙.
            turnOnBluetooth();
            return;
        }
        // Results of the previous scan are discarded, but repeatAddress is kept so rejected
        // readers stay excluded.
        if (dAddress.size() > 0) {
            dAddress.clear();
        }
        if (rssiDistance.size() > 0) {
            rssiDistance.clear();
        }
        if (scanRepeatAddress.size() > 0) {
            scanRepeatAddress.clear();
        }
        // mScanning prevents a second scan while one runs; the delayed runnable clears it.
        if (!mScanning) {
            mScanning = true;
            scanLeDevice(true);
        }
    }

    private void scanLeDevice(boolean enable) {
        if (enable) {
            // The stop is scheduled first so it fires SCAN_PERIOD after the scan starts; when it
            // fires, initEC chooses from what was collected.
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

    // 解析所有搜索到的蓝牙
    BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            String name = device.getName();
            // Only devices whose name passes BLEUtil.isBLEIC are collected.
            if (BLEUtil.isBLEIC(name)) {
                LogUtil.i(TAG, name + "," + (int) BLEUtil.RssiToDistance(rssi));
                // Only addresses not yet accepted are recorded. A rejected address goes into
                // scanRepeatAddress and rssiDistance but never into dAddress, so later callbacks
                // record it again.
                if (!dAddress.contains(device.getAddress())) {
                    scanRepeatAddress.add(device.getAddress());
                    if (!repeatAddress.contains(device.getAddress())) {
                        dAddress.add(device.getAddress());
                    }
                    rssiDistance.put(device.getAddress(), (int) BLEUtil.RssiToDistance(rssi));
                }
            }
        }

    };

    // 门禁搜索条件判断连接
    void initEC() {
        // When every reader found was rejected, all of them are reused and the rejections are
        // cleared. When nothing was found at all, dialog 0 is shown.
        if (dAddress.size() == 0) {
            if (scanRepeatAddress.size() == 0) {
                mBLE.close();
                showConnectFalse(0);
                return;
            }
            dAddress.addAll(scanRepeatAddress);
            repeatAddress.clear();
        }
        int i = 0;
        // Picks the smallest distance: for example, A at 4 and B at 1 give minDistance 1 and mac
        // B. When isHintBle is false, the previous mac is reused as it is.
        if (isHintBle) {
            int minDistance = 999999;
            int nearest = 0;
            for (i = 0; i < dAddress.size(); i++) {
                // Every address in dAddress was put into rssiDistance in the same callback, so
                // this lookup finds a value.
                int distance = rssiDistance.get(dAddress.get(i));
                System.out.println(dAddress.get(i) + "==" + distance);
                if (minDistance > distance) {
                    minDistance = distance;
                    nearest = i;
                }
            }
            mac = dAddress.get(nearest);
        }
        readyConnect(mac);
    }

    private void readyConnect(String address) {
        // A false from connect shows dialog 1. Otherwise the 5-second connect guard starts, and
        // onConnect or ConnectTimeCount ends it.
        if (!mBLE.connect(address)) {
            showConnectFalse(1);
        } else {
            connectTimeCount.start();
            isConnectTimeout = true;
        }
    }

    /**
     * @Description:中断蓝牙，获取服务失败
     */
    void getServiceFail(String content) {
        // Reached from a GATT callback, so the dialog is posted to the UI thread.
        mBLE.close();
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showConnectFalse(F_NOT);
            }
        });
    }

    // 连接回调
    private BluetoothLeClass.OnConnectListener mOnConnectListener = new BluetoothLeClass.OnConnectListener() {
        @Override
        public void onConnect(BluetoothGatt gatt) {
            // Clears the connect guard before service discovery; the result arrives in
            // onServiceDiscover.
            isConnectTimeout = false;
            connectTimeCount.onFinish();
            gatt.discoverServices();
        }
    };
    // 获取服务回调
    private BluetoothLeClass.OnServiceDiscoverListener mOnServiceDiscover = new BluetoothLeClass.OnServiceDiscoverListener() {

        @Override
        public void onServiceDiscover(BluetoothGatt gatt) {
            // Looks up the reader's service and its notify characteristic; any missing piece
            // closes the link and shows F_NOT.
            if (gatt != null) {
                BluetoothGattService Service = gatt.getService(UUID
                        .fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"));
                if (Service != null) {
                    BluetoothGattCharacteristic notifyCharacteristic = Service
                            .getCharacteristic(UUID
                                            .fromString("5B4C0003-25B2-47F7-AFF5-1B5AF26968B6"));
                    if (notifyCharacteristic != null) {
                        // The step timeout covers the notification setup; onDescriptorWrite
                        // disarms it and sends the connect request.
                        time.start();
                        isTimeout = true;
                        mBLE.setCharacteristicNotification(notifyCharacteristic, true);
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
    // 断开连接回调
    private BluetoothLeClass.OnDisconnectListener mOnDisconnectListener = new BluetoothLeClass.OnDisconnectListener() {

        @Override
        public void onDisconnect(BluetoothGatt gatt) {
            System.out.println("*******蓝牙断开*********");
            // Disarms the step timeout so it cannot show a second dialog for the same failure.
            isTimeout = false;
            time.onFinish();
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Same step-to-dialog mapping as TimeCount.onFinish. At step 4 the open time
                    // has been sent, so a disconnect counts as success.
                    if (step == 1) {
                        showConnectFalse(2);
                    } else if (step == 2) {
                        showConnectFalse(F_NOT);// 蓝光不闪
                    } else if (step == 3) {
                        showConnectFalse(U);
                    } else if (step == 4) {
                        goToECBindSucActivity();
                    }
                }
            });
        }
    };

    /**
     * 接收返回蓝牙数据
     */
    private BluetoothLeClass.OnDataAvailableListener mOnDataAvailable = new BluetoothLeClass.OnDataAvailableListener() {
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
            // Only logs; the exchange itself runs on notifications and write completions.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                LogUtil.i(TAG, "读取BLE终端数据回调");
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            // Frame layout: byte 0 is 90 to open a frame, byte 1 is a length, byte 2 the command,
            // then the payload and a final checksum byte; a whole frame is length+2 bytes.
            final byte[] per = characteristic.getValue();
            if (per == null || per.length == 0) {
                LogUtil.i(TAG, "错误信息！");
                return;
            }
            LogUtil.i(TAG, "BLE终端数据改变通知回调" + new String(per));
            byte type2 = per[0];
            // A frame starts only when no reassembly is in progress; while getting is true, every
            // notification is treated as a continuation.
            if (!getting && type2 == 90) {
                if (per.length < 4) {
                    LogUtil.i(TAG, "数据错误，包长度不足！");
                    return;
                }
                int length = per[1] & 0xff;
                LogUtil.i(TAG, length + ",长度码" + per.length);
                // Anything longer than one 20-byte notification is collected. For example, length
                // 30 gives returnLength 32, and after a 20-byte first packet tabLength is 20.
                if (length + 2 > 20) {
                    returnLength = length + 2;
                    getting = true;
                    contents = new ArrayList<byte[]>();
                    contents.add(per);
                    tabLength = per.length;
                } else {
                    getting = false;
                    byte type3 = per[2];
                    byte checkCode = per[per.length - 1];
                    // The payload is everything between the command byte and the checksum, so its
                    // size is the packet length minus 4.
                    byte[] bs = new byte[per.length - 4];
                    for (int i = 0; i < bs.length; i++) {
                        bs[i] = per[i + 3];
                    }
                    int sum = 0;
                    // The checksum is the sum of every byte but the last, mod 256. Java's signed
                    // bytes can leave a negative remainder, but the byte cast keeps the same low 8
                    // bits: a sum of -10 casts to 0xF6, as an unsigned sum of 246 would.
                    for (int i = 0; i < per.length - 1; i++) {
                        sum = (sum + per[i]) % 256;
                    }
                    if (checkCode == (byte) sum) {
                        // Masked with 0xff so commands above 0x7F, such as 0xAC and 0xAB, match
                        // their case labels.
                        switch (type3 & 0xff) {
                            case 0x06:// 设置卡类型及读取卡类型以及开门时间
                                isTimeout = false;
                                time.onFinish();
                                LogUtil.i(TAG, bs.length + "解密前" + new String(bs));
                                bs = CppInterface.PxDesDecrypt(new String(connectId), bs);
                                LogUtil.i(TAG, bs.length + "解密后" + new String(bs));
                                int code = -1;// 非十六进制按失败处理
                                try {
                                    // The reply is read as hex text; anything else leaves code at
                                    // -1, which skips the server bind below.
                                    code = Integer.parseInt(new String(bs), 16);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                final int codeOpen = code;
                                LogUtil.i(TAG, "设置卡的开门时间" + codeOpen);
                                // Acknowledging 0x06 makes the write callback close the link once
                                // the write completes.
                                sendReturn(type3, gatt);
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only a decoded 2 triggers the bind; it also sets
                                        // isUpdateHttp so onCallBack follows with activation.
                                        if (codeOpen == 2) {
                                            isUpdateHttp = true;
                                            bindCardSlotCard(ecManageBean, uuid, cardtype);
                                        }
                                    }
                                });
                                break;
                            case 0x0B:// 手机与终端握手建立连接
                                isTimeout = false;
                                time.onFinish();
                                LogUtil.i(TAG, bs.length + "解密前" + new String(bs));
                                bs = CppInterface.PxDesDecrypt(new String(connectId), bs);
                                LogUtil.i(TAG, bs.length + "解密后" + new String(bs));
                                String cell = new String(bs);
                                // The decrypted handshake must be the text "2"; otherwise the link
                                // closes and dialog U offers a retry.
                                if (cell.equals("2")) {
                                    // 0x0B is 11, so this write completes in onCharacteristicWrite
                                    // in the sendReturnCode(11) branch, which continues the
                                    // exchange.
                                    sendReturn(type3, gatt);
                                } else {
                                    mBLE.close();
                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            finishAnimation();
                                            showConnectFalse(U);
                                        }
                                    });
                                }
                                break;
                            case 0xAC:// 确认返回包
                                LogUtil.i(TAG, "2设备确认回包,命令码 = "
                                        + Integer.toHexString(BLEParams.getReturnCode(bs)));
                                break;
                            case 0xAB:
                                LogUtil.i(TAG, "1设备确认回包,命令码 = " + new String(bs));
                                break;
                        }
                    } else {
                        LogUtil.i(TAG, "效验码不正确！");
                    }
                }
            } else if (getting) {
                // Each fragment adds to tabLength; going past returnLength abandons the frame, and
                // the next notification must start a new one.
                tabLength += per.length;
                if (returnLength < tabLength) {
                    LogUtil.i(TAG, "数据错误，收到包长度大于总包长度！");
                    getting = false;
                    return;
                }
                contents.add(per);
                LogUtil.i(TAG, "此包长度 = " + per.length);
                // For example, with returnLength 32, fragments of 20 and 12 bytes reach 32 and the
                // frame is joined.
                if (returnLength == tabLength) {
                    // Copies the fragments back to back into one frame, then checks it the same
                    // way as a single packet.
                    byte[] cardbs = new byte[tabLength];
                    int offset = 0;
                    for (int i = 0; i < contents.size(); i++) {
                        byte[] pack = contents.get(i);
                        for (int j = 0; j < pack.length; j++) {
                            cardbs[offset + j] = pack[j];
                        }
                        offset += pack.length;
                    }
                    LogUtil.i(TAG, "最后一包,总长 = " + cardbs.length);
                    getting = false;
                    byte type1 = cardbs[2];
                    byte checkCode = cardbs[cardbs.length - 1];
                    byte[] bs = new byte[cardbs.length - 4];
                    for (int i = 0; i < bs.length; i++) {
                        bs[i] = cardbs[i + 3];
                    }
                    int sum = 0;
                    for (int i = 0; i < cardbs.length - 1; i++) {
                        sum = (sum + cardbs[i]) % 256;
                    }
                    if (checkCode == (byte) sum) {
                        LogUtil.i(TAG, Integer.toHexString(type1) + "命令码 = " + type1);
                        // Not masked here; the two commands handled, 0x02 and 0x04, are positive
                        // as signed bytes.
                        switch ((int) type1) {
                            case 0x02:// 解析02数据，设置连接码
                                // getFrom02 runs before the acknowledgement because later steps
                                // decrypt with the connectId it sets.
                                getFrom02(bs);
                                sendReturn(type1, gatt);
                                break;
                            case 0x04:// 读取ID卡
                                isTimeout = false;
                                time.onFinish();
                                LogUtil.i(TAG, bs.length + "解密前" + new String(bs));
                                bs = CppInterface.PxDesDecrypt(new String(connectId), bs);
                                LogUtil.i(TAG, bs.length + "解密后" + new String(bs));
                                // Card id and card type come from the decrypted payload and are
                                // kept for the server bind and later commands.
                                Map<String, String> map = BLEParams.getIdCrad(bs);
                                uuid = map.get("uuid");
                                cardtype = map.get("cardtype");
                                FileUtil.savaInfoToSD(uuid);
                                // The first bindable terminal's role decides acceptance: 0 takes
                                // any card, 1 needs card type "3", 2 needs type "2". A mismatch
                                // closes the link and shows ID_CARD_ONLY for role 1, otherwise
                                // IC_CARD_ONLY.
                                final ECBean ecBean = bindECBeen.get(0);
                                if (ecBean.getMjk_role() == 0) {
                                    sendReturn(type1, gatt);
                                } else if (ecBean.getMjk_role() == 1 && cardtype.equals("3")) {
                                    sendReturn(type1, gatt);
                                } else if (ecBean.getMjk_role() == 2 && cardtype.equals("2")) {
                                    sendReturn(type1, gatt);
                                } else {
                                    mBLE.close();
                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            finishAnimation();
                                            if (ecBean.getMjk_role() == 1) {
                                                showConnectFalse(ID_CARD_ONLY);
                                            } else {
                                                showConnectFalse(IC_CARD_ONLY);
                                            }
                                        }
                                    });
                                }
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

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic) {
            try {
                LogUtil.i(TAG, new String(characteristic.getValue()));

                // Each completed write is identified by comparing its value, as text, with the
                // acknowledgement for a command; the matching branch picks the next step.
                if (new String(characteristic.getValue()).equals(new String(BLEParams
                        .sendReturnCode(2))) // 连接门禁指令
                        ) {
                    // Acknowledging 0x02 moves to step 2. With the hint on, the user confirms the
                    // blue light with btn_true before the card read, under a fresh step timeout.
                    step = 2;
                    System.out.println("*********************isHintBle****************************" + isHintBle);
                    if (isHintBle) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showBleAnimation();
                                btn_true.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        sendGetIdCrad(gatt);
                                        step = 3;
                                    }
                                });
                            }
                        });
                        time.start();
                        isTimeout = true;
                    } else {
                        // Retry path from dialogs 21 to 24: read the card at once and restore the
                        // hint for the next attempt.
                        sendGetIdCrad(gatt);
                        isHintBle = true;
                        step = 3;
                    }
                } else if (new String(characteristic.getValue()).equals(new String(
                        BLEParams.sendReturnCode(4)))
                        ) {
                    // After the 0x04 acknowledgement, the confirmation carrying the card uuid is
                    // built into con and sent in chunks.
                    sendReturnIdCrad();
                    sendPackFromOut20(gatt);
                } else if (new String(characteristic.getValue()).equals(new String(
                        BLEParams.sendReturnCode(11)))
                        ) {
                    // A reader found in the bindable list gets the open time written (step 4, tab
                    // 1). Otherwise the link closes and the card is bound on the server directly
                    // (tab 0). Both paths show the success dialog.
                    if (isActCard()) {
                        sendIcCradOpenTime();
                        sendPackFromOut20(gatt);
                        step = 4;
                        tab = 1;
                    } else {
                        mBLE.close();
                        tab = 0;
                        bindCardSlotCard(ecManageBean, uuid, cardtype);
                    }
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showSuccess();
                        }
                    });
                } else if (new String(characteristic.getValue()).equals(new String(
                        BLEParams.sendReturnCode(6)))
                        ) {// 停止BLE连接
                    mBLE.close();
                } else {
                    // Any other write is a chunk completion, so the next chunk of up to 20 bytes
                    // of con is sent. With 45 bytes, writes go out as 20, 20 and 5, and
                    // sendtabLength reaches 20, 40 and 45; the write after that finds remain 0 and
                    // resets both counters.
                    int remain = sendLength - sendtabLength;
                    LogUtil.i(TAG, "s = " + remain);
                    if (remain > 0) {
                        byte[] cons = null;
                        if (remain > 20) {
                            cons = new byte[20];
                            for (int i = 0; i < 20; i++) {
                                cons[i] = con[sendtabLength + i];
                            }
                            sendtabLength += 20;
                        } else {
                            cons = new byte[remain];
                            for (int i = 0; i < remain; i++) {
                                cons[i] = con[sendtabLength + i];
                            }
                            sendtabLength += remain;
                        }
                        // 返回发送分包数据
                        BluetoothGattCharacteristic writeCharacteristic = gatt
                                .getService(UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"))
                                .getCharacteristic(UUID.fromString("5B4C0002-25B2-47F7-AFF5-1B5AF26968B6"));
                        writeCharacteristic.setValue(cons);
                        mBLE.writeCharacteristic(writeCharacteristic);
                    } else {
                        // Resetting to -1 keeps remain at 0 for any later unmatched write.
                        sendLength = -1;
                        sendtabLength = -1;
                        LogUtil.i(TAG, "所有包已发完！");
                    }
                }
            } catch (Exception e) {
                // Any exception in this callback is printed, and no further write is sent from it.
                e.printStackTrace();
            }

        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
            // Notifications are on, so the setup timeout is disarmed and the connect request goes
            // out with type 1.
            isTimeout = false;
            time.onFinish();
            sendGetConnectId(1, gatt);
        }

    };


    /**
     * 连接门禁后返回数据
     */
    public void sendGetConnectId(int type, BluetoothGatt gatt) {
        // Builds the connect request from the reader address and sends it in a single write, not
        // through the chunking path; the 0x02 reply disarms the timeout started below.
        con = BLEParams.sendBLEMAC(mac, type);
        BluetoothGattCharacteristic writeCharacteristic = gatt
                .getService(UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"))
                .getCharacteristic(UUID.fromString("5B4C0002-25B2-47F7-AFF5-1B5AF26968B6"));
        writeCharacteristic.setValue(con);
        mBLE.writeCharacteristic(writeCharacteristic);
        time.start();
        isTimeout = true;
    }

    /**
     * 确认返回射频卡卡ID，进入对应命令模式
     */
    public void sendGetIdCrad(BluetoothGatt gatt) {
        // Needs connectId from the 0x02 reply; the card-read command goes out in a single write.
        con = BLEParams.sendGetIdCrad(connectId);
        BluetoothGattCharacteristic writeCharacteristic = gatt
                .getService(UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"))
                .getCharacteristic(UUID.fromString("5B4C0002-25B2-47F7-AFF5-1B5AF26968B6"));
        writeCharacteristic.setValue(con);
        mBLE.writeCharacteristic(writeCharacteristic);
        LogUtil.i(TAG, sendLength + "发送读取卡的id = " + new String(con));
        time.start();
        isTimeout = true;
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Starts the card prompt and its 10-second countdown on the UI thread.
                showCradAnimation();
            }
        });
    }

    /**
     * 解析02数据包
     */
    public void getFrom02(byte[] bs) {
        LogUtil.i(TAG, "解密前" + bs.length + "," + new String(bs));
        CppInterface.getInstance();
        // Decrypted with a key derived from the reader's address, because connectId is not known
        // yet; the parsed version supplies it.
        bs = CppInterface.PxSelfDecrypt(BLEParams.get12ToMac(mac), bs);
        LogUtil.i(TAG, "解密后" + bs.length + "," + new String(bs));
        version = BLEParams.getECVersion(bs);
        connectId = version.getConnectID().getBytes();
        // The 0x02 reply ends the wait started by sendGetConnectId.
        isTimeout = false;
        time.onFinish();
    }

    /**
     * 确认返回读取卡的id
     */
    public void sendReturnIdCrad() {
        // Only fills con and arms the timeout; the caller sends it with sendPackFromOut20.
        con = BLEParams.sendReturnIdCrad(connectId, uuid.getBytes());
        LogUtil.i(TAG, sendLength + "发送确认读取的卡的id = " + new String(con));
        time.start();
        isTimeout = true;
    }

    /**
     * 设置读取到射频卡的开门时间为0
     */
    public void sendIcCradOpenTime() {
        // Payload for the open-time command, with Time set to zeros as the doc comment describes;
        // the caller sends con in chunks.
        Map<String, String> map = new HashMap<String, String>();
        map.put("ConnectID", new String(connectId));
        map.put("Cardtype", cardtype);
        map.put("Id", ecManageBean.getCardBean().getCard_id());
        map.put("Uuid", uuid);
        map.put("Time", "00000000");
        con = BLEParams.sendIcCradOpenTime(map);
        LogUtil.i(TAG, sendLength + "发送设置卡的开门时间 = " + new String(con));
        time.start();
        isTimeout = true;
    }

    /**
     * 发送确认号
     */
    public void sendReturn(int code, BluetoothGatt gatt) {
        try {
            // This local con shadows the field, so an acknowledgement never disturbs a chunked
            // send in progress.
            byte[] con = BLEParams.sendReturnCode(code);
            LogUtil.i(TAG, code + "发送确认收到数据的命令吗 = " + new String(con));
            // 返回发送分包数据
            BluetoothGattCharacteristic writeCharacteristic = gatt
                    .getService(UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"))
                    .getCharacteristic(UUID.fromString("5B4C0002-25B2-47F7-AFF5-1B5AF26968B6"));
            writeCharacteristic.setValue(con);
            mBLE.writeCharacteristic(writeCharacteristic);
        } catch (Exception e) {
            // A missing service or characteristic ends here with a printed stack trace and no
            // acknowledgement.
            e.printStackTrace();
        }
    }

    /**
     * 此为分包发送，如果整个包数据大于20个字节，必须分包后发送
     */
    public void sendPackFromOut20(BluetoothGatt gatt) {
        // Sends the first 20 bytes and leaves the rest to the write callback. con must hold at
        // least 20 bytes, because this copy reads 20 entries.
        sendLength = con.length;
        sendtabLength = 20;
        byte[] bs = new byte[20];
        for (int i = 0; i < 20; i++) {
            bs[i] = con[i];
        }
        BluetoothGattCharacteristic writeCharacteristic = gatt
                .getService(UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6"))
                .getCharacteristic(UUID.fromString("5B4C0002-25B2-47F7-AFF5-1B5AF26968B6"));
        writeCharacteristic.setValue(bs);
        mBLE.writeCharacteristic(writeCharacteristic);
        Log.d(TAG, "发送大于20字节的包");
    }

    /**
     * Linear search of the bindable list by mac; a match also sets bindECBean.
     */
    private boolean isActCard() {
        for (ECBean ecBean : bindECBeen) {
            if (ecBean.getEcmac().equals(mac)) {
                bindECBean = ecBean;
                return true;
            }
        }
        return false;
    }

    /**
     * 发起HTTPrequest去绑卡
     */
    public void bindCardSlotCard(ECManageBean ecManageBean, String uuid, String cardtype) {
        // Saved locally before the request so the bind data outlives a failed request; onCallBack
        // deletes it only on status 200.
        saveBindIcCard();
        String mgrUserId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
        String authUserId = ecManageBean.getAuth_user_id();
        String orgId = SharedPreferencesUtil.getInstance(mContext).getString("neworgId", "");
        String cardId = ecManageBean.getCardBean().getCard_id();
        Map<String, String> map = new HashMap<String, String>();
        map.put("mgrUserId", mgrUserId);
        map.put("authUserId", authUserId);
        map.put("orgId", orgId);
        map.put("cardId", cardId);
        map.put("cardUuid", uuid);
        map.put("cardType", cardtype);
        // The result comes back through onCallBack with this path as link.
        RequestUtil.sendRequest(mContext, map, new ParserBase(), "/accesscard/bindCardSlotCard.do", this);
    }

    /**
     * 发起HTTPrequest激活门禁
     */
    public void cardSlotEcActive(ECManageBean ecManageBean, String uuid, String cardtype) {
        // Also stored locally first and removed only after a 200 reply.
        saveActiveECCard();
        try {
            String mgrUserId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
            String authUserId = ecManageBean.getAuth_user_id();
            String orgId = SharedPreferencesUtil.getInstance(mContext).getString("neworgId", "");
            String ecId = bindECBean.getId();
            JSONArray jsonarray = new JSONArray();
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("mgrUserId", mgrUserId);
            jsonobject.put("authUserId", authUserId);
            jsonobject.put("orgId", orgId);
            jsonobject.put("ecId", ecId);
            jsonobject.put("cardUuid", uuid);
            jsonobject.put("cardType", cardtype);
            // The server receives a one-element JSON array under the data key.
            jsonarray.put(jsonobject);
            Map<String, String> map = new HashMap<String, String>();
            map.put("data", jsonarray.toString());
            RequestUtil.sendRequest(mContext, map, new ParserBase(), "/accesscard/cardSlotEcActive.do", this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 绑定成新卡后去更新小区门禁权限
    public void getECAuthToHttp() {
        String mgrUserId = SharedPreferencesUtil.getInstance(mContext).getString(
                "userId", "");
        String sql = "select mac from userinfo where userId = '" + mgrUserId
                + "' ";
        // The version stored locally for this user is sent along with the user id.
        int database_ec_verion = SQLHelper.getECVersion(sql, mContext);
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", mgrUserId);
        map.put("version", String.valueOf(database_ec_verion));
        // Its reply matches neither path in onCallBack, so only ECAuthParser handles it.
        RequestUtil.sendRequest(mContext, map, new ECAuthParser(mContext, mgrUserId), "/accesscard/queryMjkInfoByMgrUserId.do", this);
    }

    /**
     * Routes server replies by request path.
     */
    @Override
    public void onCallBack(String link, ResponseBase responseBase) {
        // A failed bind still leaves the screen, and the bindic row written before the request
        // stays in place.
        if (link.equals("/accesscard/bindCardSlotCard.do")) {
            if (responseBase.statusCode == 200) {
                deleteBindIcCard();
                // isActCard runs first and sets bindECBean, which the activation request reads.
                if (isActCard() && isUpdateHttp) {
                    cardSlotEcActive(ecManageBean, uuid, cardtype);
                } else {
                    getECAuthToHttp();
                    goToECBindSucActivity();
                }
            } else {
                goToECBindSucActivity();
            }
        } else if (link.equals("/accesscard/cardSlotEcActive.do")) {
            if (responseBase.statusCode == 200) {
                deleteActiveECCard();
                getECAuthToHttp();
            }
            // Whether activation succeeds or not, the screen moves on; a failed activation leaves
            // its activeec row in place.
            goToECBindSucActivity();
        }
    }

    /**
     * 保存绑定新卡到本地，用于服务器没有修改卡时钟，使服务器再连接一次
     */
    private void saveBindIcCard() {
        String mgrUserId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
        String authUserId = ecManageBean.getAuth_user_id();
        String orgId = SharedPreferencesUtil.getInstance(mContext).getString("neworgId", "");
        String cardId = ecManageBean.getCardBean().getCard_id();

        String UUIDCard = uuid;
        String cardType = cardtype;
        // Opens the app database at version 18 and writes in one transaction; a SQLException
        // leaves it unmarked, so endTransaction rolls back all three statements.
        SQLHelper helper = new SQLHelper(mContext, "jalrivik", null, 18);
        SQLiteDatabase database = helper.getWritableDatabase();
        database.beginTransaction(); // 开始事务
        try {
            // Delete then insert keeps at most one pending row per card and manager.
            database.execSQL("delete from bindic where cardId = ? and mgrUserId = ?",
                    new Object[]{cardId, mgrUserId});
            database.execSQL("insert into bindic values(?,?,?,?,?,?)",
                    new Object[]{cardId, UUIDCard, cardType, authUserId, orgId, mgrUserId});
            // 绑定成功后更新卡信息
            database.execSQL("update cardlist set uuid = ?, cardtype = ? where card_id = ? and userId = ?",
                    new Object[]{UUIDCard, cardType, cardId, mgrUserId});
            database.setTransactionSuccessful();  //执行成功
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        database.close();
    }

    /**
     * 删除本地的绑定卡信息，修改服务器命令均成功
     */
    private void deleteBindIcCard() {
        String mgrUserId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
        String cardId = ecManageBean.getCardBean().getCard_id();
        // Removes the row that saveBindIcCard wrote for the same card and manager.
        String sql = "delete from bindic where cardId = '" + cardId + "' and mgrUserId ='" + mgrUserId + "'";
        SQLHelper.updateData(sql, mContext);
    }

    /**
     * 保存激活门禁到本地，用于服务器没有修改卡时钟，使服务器再连接一次
     */
    private void saveActiveECCard() {
        String mgrUserId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
        String authUserId = ecManageBean.getAuth_user_id();
        String orgId = SharedPreferencesUtil.getInstance(mContext).getString("neworgId", "");
        String ecId = bindECBean.getId();
        String UUIDCard = uuid;
        String cardType = cardtype;
        String cardslotId = ecManageBean.getCardBean().getCardslot_id();//门禁绑定的小区id
        SQLHelper helper = new SQLHelper(mContext, "jalrivik", null, 18);
        SQLiteDatabase database = helper.getWritableDatabase();
        database.beginTransaction(); // 开始事务
        try {
            // Replaces any pending activation for the same terminal and authorised user.
            database.execSQL("delete from activeec where ecId = ? and authUserId = ?",
                    new Object[]{ecId, authUserId});
            database.execSQL("insert into activeec values(?,?,?,?,?,?)",
                    new Object[]{ecId, UUIDCard, cardType, authUserId, orgId, mgrUserId});
            // Also replaces this terminal's row in eclotlist, with the current time in
            // milliseconds as its first value.
            database.execSQL("delete from eclotlist where ec_id = ? and cardslot_id = ? and userId = ?",
                    new Object[]{ecId, cardslotId, mgrUserId});
            database.execSQL("insert into eclotlist values(?,?,?,?)",
                    new Object[]{String.valueOf(System.currentTimeMillis()), ecId, cardslotId, mgrUserId});
            database.setTransactionSuccessful();  //执行成功
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        database.close();
    }

    /**
     * 删除本地的激活门禁，修改服务器命令均成功
     */
    private void deleteActiveECCard() {
        String authUserId = ecManageBean.getAuth_user_id();
        String ecId = bindECBean.getId();
        // Uses the same key as saveActiveECCard.
        String sql = "delete from activeec where ecId = '" + ecId + "' and authUserId ='" + authUserId + "'";
        SQLHelper.updateData(sql, mContext);
    }

    void goToECBindSucActivity() {
        ECManageActivity.isUpdate = true;
        // Waits 3 s so the success dialog stays up, then dismisses it, tears down Bluetooth,
        // closes the help screen and this one, and opens ECBindSucActivity with tab.
        dialogHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                finishActivity();
                if (ECBindHelpActivity.instance != null) {
                    ECBindHelpActivity.instance.finish();
                }
                finish();
                Intent intent = new Intent(mContext,
                        ECBindSucActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("tab", tab);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }, 3000);
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Acts only while a step timeout is armed: it closes the link and maps step to a
            // dialog, treating step 4 as success.
            if (isTimeout) {
                System.out.println("**********超时************");
                isTimeout = false;
                mBLE.close();
                if (step == 1) {
                    showConnectFalse(2);
                } else if (step == 2) {
                    showConnectFalse(F_NOT);// 蓝光不闪
                } else if (step == 3) {
                    showConnectFalse(U);
                } else if (step == 4) {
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
            // Only when the connect guard is armed: close the link and show dialog 1.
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

    class PayCardTimeCount extends CountDownTimer {
        public PayCardTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Reached when the timer ends and from the direct onFinish calls in the show methods.
            text_bind_hint.setText("请在0秒以内，将可用的门禁卡放在刷卡区。");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds are rounded down: 7400 ms left shows 7.
            text_bind_hint.setText("请在" + millisUntilFinished / 1000
                    + "秒以内，将可用的门禁卡放在刷卡区。");
        }
    }
}
