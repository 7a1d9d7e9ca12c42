/*
 * Finds a nearby card reader and a card that still needs to be written to it, then hands both to
 * ECActiveActivity. initDate reads the optional ecBean and ecManageBean extras, starts the waiting
 * animation and calls initBLE, which turns Bluetooth on if needed and then calls initScan. The
 * scan callback records one distance per matching reader address, and after SCAN_PERIOD the scan
 * stops and initEC picks the result. Null extras mean no restriction on reader or card.
 * finishActivity stops the animation, the scan, the BLE object and every pending handler task; it
 * runs on back, on submit and again in onDestroy.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.R;
import com.jalrivik.model.ECBean;
import com.jalrivik.model.ECManageBean;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.BLEUtil;
import com.jalrivik.util.BluetoothLeClass;
import com.jalrivik.util.ECBindDataUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.SQLHelper;
import com.jalrivik.util.SharedPreferencesUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 权限激活
 */
public class ECOneActiveActivity extends UIActivity implements View.OnClickListener {

    /**
     * Log tag used by the scan callback.
     */
    private final static String TAG = "ECOneActiveActivity";

    private TextView title_text;
    private LinearLayout linear_left;
    private ImageView img_active;

    /**
     * Frame animation taken from img_active's background in initDate.
     */
    private AnimationDrawable activeDrawable;

    /**
     * Optional extras: when set, they restrict initEC to that reader and to that authorised user's
     * card.
     */
    private ECBean ecBean = null;
    private ECManageBean ecManageBean = null;

    /**
     * BluetoothAdapter
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * BLE
     */
    private BluetoothLeClass mBLE = null;

    /**
     * 蓝牙搜索时间
     */
    private long SCAN_PERIOD = 3000;

    /**
     * Main-thread handler for the post-enable delay and the scan timeout; initBLE creates or
     * resets it, and finishActivity clears it.
     */
    private Handler mHandler;

    /**
     * 搜索蓝牙标志变量
     */
    public static boolean mScanning = false;

    /**
     * 距离设备
     */
    private ArrayList<String> dAddress = new ArrayList<String>();

    /**
     * 设备与RSSI关系
     */
    private Map<String, Integer> rssiDistance = new HashMap<String, Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_econe_active);

        initView();
        initDate();
    }

    /**
     * initView
     */
    private void initView() {
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("权限激活");

        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);

        img_active = (ImageView) findViewById(R.id.img_active);

        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    /**
     * initDate
     */
    private void initDate() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("ecBean")) {
            ecBean = (ECBean) bundle.getSerializable("ecBean");
        }
        if (bundle != null && bundle.containsKey("ecManageBean")) {
            ecManageBean = (ECManageBean) bundle.getSerializable("ecManageBean");
        }
        // The background must be set before getBackground is cast, and the resource has to be a
        // frame animation for the cast to hold.
        img_active.setBackgroundResource(R.drawable.ec_active_active_animation);
        activeDrawable = (AnimationDrawable) img_active.getBackground();
        showActiveAnimation();
        initBLE();
    }

    /**
     * showActiveAnimation
     */
    private void showActiveAnimation() {
        // Started through post so it runs once the view is attached, not during onCreate.
        img_active.post(new Runnable() {
            @Override
            public void run() {
                activeDrawable.start();
            }
        });
    }

    /**
     * finishAnimation
     */
    private void finishAnimation() {
        activeDrawable.stop();
    }

    /**
     * Both buttons release Bluetooth resources before finishing; onDestroy repeats the release,
     * and each step is guarded, so running it twice is harmless.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left:
                finishActivity();
                ((Activity) mContext).finish();
                break;
            case R.id.btn_submit:
                finishActivity();
                ((Activity) mContext).finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishActivity();
    }

    /**
     * 释放资源
     */
    private void finishActivity() {
        finishAnimation();

        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            mScanning = false;
        }
        if (mBLE != null) {
            mBLE.close();
        }
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * initBLE
     */
    private void initBLE() {
        // initBLE can be re-entered: pending tasks are dropped, and an existing BLE object is
        // closed instead of being fetched again.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        } else {
            mHandler = new Handler();
        }
        if (mBLE == null) {
            mBLE = BluetoothLeClass.getBleClass(mContext);
        } else {
            mBLE.close();
        }
        // initialize() runs only on the first call; if it fails, a toast is shown and no scan
        // starts.
        if (mBluetoothAdapter == null) {
            // BLE 是否支持
            if (!mBLE.initialize()) {
                ToastUtil.MyToast(mContext, "手机不支持蓝牙");
                return;
            }
            // 获取蓝牙适配器
            mBluetoothAdapter = mBLE.getBluetoothAdapter();
        }
        // 打开蓝牙
        if (!mBluetoothAdapter.isEnabled()) {
            // enable() returns before the radio is on, so the scan waits 1000 ms.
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

    /**
     * 初始化扫描设备
     */
    private void initScan() {
        // Results from any previous scan are discarded before a new one.
        if (dAddress.size() > 0) {
            dAddress.clear();
        }
        if (rssiDistance.size() > 0) {
            rssiDistance.clear();
        }
        // The static flag stops a second scan from starting while one is running, even from
        // another instance.
        if (!mScanning) {
            mScanning = true;
            // 开始扫描设备
            scanLeDevice(true);
        }
    }

    /**
     * 扫描设备
     *
     * @param enable
     */
    private void scanLeDevice(final boolean enable) {
        // Schedules the stop SCAN_PERIOD ms (3000) after starting; the stop then evaluates the
        // results through initEC.
        if (enable) {
            // 一段时间后停止扫描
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
     * EC门卡
     */
    private void initEC() {
        // 最近的本小区刷卡器（指定了刷卡器时只认它）
        ECBean near = null;
        // min tracks the smallest recorded distance. With community readers A at 5 and B at 2, B
        // is chosen; if the ecBean extra is A, only A qualifies and A is chosen.
        int min = Integer.MAX_VALUE;
        for (ECBean ec : ECBindDataUtil.getOrgECList(mContext)) {
            Integer d = rssiDistance.get(ec.getEcmac());
            if (d != null && d < min && (ecBean == null || ec.getId().equals(ecBean.getId()))) {
                min = d;
                near = ec;
            }
        }
        // Reached when no community reader was heard, or the requested one was absent; the screen
        // stays open with the animation stopped.
        if (near == null) {
            ToastUtil.MyToast(mContext, "读卡器不在附近！");
            finishAnimation();
            return;
        }
        // 已绑卡、授权含该刷卡器、还未写入该刷卡器的门卡，交给激活界面写入
        String userId = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
        // sqlEscapeString quotes the id and doubles any single quotes inside it.
        ArrayList<ECManageBean> cards = SQLHelper.getAuthAccList("select * from ecmanagelist where userId = "
                + DatabaseUtils.sqlEscapeString(userId), mContext, userId);
        for (ECManageBean m : cards) {
            // With an ecManageBean extra, only rows for that authorised user are considered.
            if (ecManageBean != null && !ecManageBean.getAuth_user_id().equals(m.getAuth_user_id())) {
                continue;
            }
            // Cards with no card bean or no valid uuid cannot be activated and are skipped.
            if (m.getCardBean() == null || !StringUtils.isValidString(m.getCardBean().getUuid())) {
                continue;
            }
            String slot = m.getCardBean().getCardslot_id();
            // Skipped when the slot's getCardslotECs list already holds the chosen reader's id.
            if (ECBindDataUtil.getCardslotECs(mContext, slot).contains(near.getId())) {
                continue;
            }
            // The first card whose bound readers include the chosen reader is handed over;
            // finish() then triggers onDestroy, which releases the scanner.
            for (ECBean ec : ECBindDataUtil.getBindECList(mContext, slot)) {
                if (ec.getId().equals(near.getId())) {
                    Intent intent = new Intent(mContext, ECActiveActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ecBean", near);
                    bundle.putSerializable("ecManageBean", m);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                    return;
                }
            }
        }
        // No card matched, so the user is told and the animation stops.
        ToastUtil.MyToast(mContext, "没有需要激活的门卡！");
        finishAnimation();
    }


    /**
     * 搜索设备，获取RSSI和设备
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter
            .LeScanCallback() {
        // Only devices whose name passes BLEUtil.isBLEIC are kept. An address is recorded on its
        // first sighting only, so its distance comes from that first advertisement.
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi,
                             byte[] scanRecord) {
            String name = device.getName();
            // 过滤掉非电子门卡设备
            if (!BLEUtil.isBLEIC(name))
                return;
            LogUtil.i(TAG, device.getName() + "," + (int) BLEUtil.RssiToDistance(rssi));
            if (!dAddress.contains(device.getAddress())) {
                dAddress.add(device.getAddress());
                rssiDistance.put(device.getAddress(),
                        (int) BLEUtil.RssiToDistance(rssi));
            }
        }
    };
}
