/*
 * Shows a list of locks and refreshes each lock's Bluetooth signal strength and map distance from
 * a short BLE scan and the phone's location. initBLE prepares the handler, the BLE wrapper and the
 * adapter, then calls initScan. initScan asks the system to enable Bluetooth if it is off;
 * otherwise it clears earlier results and calls scanLeDevice. The scan gathers matching device
 * addresses and RSSI for SCAN_PERIOD, after which initEC writes RSSI and distance into the ECBean
 * items and refreshes the adapter. MyLocationListenner stores one location fix in lng and lat, and
 * two countdown timers close the BLE connection when their timeout flag is set.
 */
package com.jalrivik.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.itcast.login.CppInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.jalrivik.activity.R;
import com.jalrivik.adapter.ECListAdapter;
import com.jalrivik.base.BaseFragment;
import com.jalrivik.model.ECBean;
import com.jalrivik.model.VersionBean;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.BLEUtil;
import com.jalrivik.util.BluetoothLeClass;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 锁列表界面
 */
public class FragmentECList extends BaseFragment implements View.OnClickListener,
        CallBackListener {
    private static final String TAG="FragmentECList";

    //蓝牙开启请求码
    private static final int REQUEST_CODE_BLUETOOTH_ON = 1313;
    // 蓝牙可被发现时长（秒），开启成功时也作为返回的结果码
    private static final int BLUETOOTH_DISCOVERABLE_DURATION = 250;
    /**
     * 锁队列
     */
    private ArrayList<ECBean> ecBeans=new ArrayList<ECBean>();
    private ECListAdapter ecListAdapter;
    private MyListView eclist;

    private Context mContext;

    /**
     * 自定义界面倒计时
     */
    private TimeCount time;
    //定位服务
    private LocationClient mLocClient;
    /**
     * Static, so it is shared by every instance of this fragment. initScan only starts a scan
     * while it is false. The delayed stop runnable in scanLeDevice and finishActivity reset it.
     */
    public static boolean mScanning = false;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Created lazily in initBLE; it carries the delayed scan-stop runnable, which
     * removeCallbacksAndMessages(null) discards.
     */
    private Handler mHandler;
    private MyLocationListenner myListener = new MyLocationListenner();

    /*经度*/
    private double lng = -1;
    /*纬度*/
    private double lat = -1;

    private CppInterface cpp = null;
    private BluetoothLeClass mBLE = null;
    /**
     * Length of one scan window in milliseconds (3000 = 3 s), after which the results are applied
     * by initEC.
     */
    private long SCAN_PERIOD = 3000;
    /**
     * 门锁MAC地址
     */
    private ArrayList<String> dAddress = new ArrayList<String>();

    /**
     * Maps each lock MAC found in the current scan to the raw RSSI of its first advertisement; it
     * is filled and cleared together with dAddress.
     */
    private Map<String, Integer> rssiDistance = new HashMap<String, Integer>();

    /**
     * 移动锁的获取的初始通信数据
     */
    private byte[] con = null;
    /**
     * 蓝牙连接超时
     */
    private boolean isTimeout = false;

    /**
     * 记录收到的报文数据
     */
    private ArrayList<byte[]> contents = new ArrayList<byte[]>();

    private byte[] connectId = null;

    private ConnectTimeCount connectTimeCount;

    /**
     * 收到数据尾，标记获取状态结束
     */
    private boolean getting = false;
    /**
     * 返回结束通信报文总长度
     */
    private int returnLength = -1;
    /**
     * 返回结束通信校验和（0xFF-累加和）
     */
    private int tabLength = -1;

    /**
     * 结束通信第一条发送数据总长度
     */
    private int sendLength = -1;
    /**
     * 结束通信第一条发送数据和（0xFF-累加和）
     */
    private int sendtabLength = -1;

    private VersionBean version = null;
    private String mac = "";
    private int step = 1;
    /**
     * Read and reset by ConnectTimeCount.onFinish, which closes the BLE connection only while this
     * is true.
     */
    private boolean isConnectTimeout = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_ec_list,container,false);
        // Set before initView because the adapter is built with this context.
        mContext=getActivity();

        initView(view);
        return view;
    }

    private void initView(View root) {
        eclist= (MyListView) root.findViewById(R.id.lv_list);
        // The adapter is built over ecBeans, which initEC later updates in place before calling
        // notifyDataSetChanged.
        ecListAdapter =new ECListAdapter(ecBeans,mContext);
        eclist.setAdapter(ecListAdapter);

        ecListAdapter.setOnBtnItemClickListener(new ECListAdapter.onBtnItemClickListener() {
            @Override
            public void onBtnItemClick(View convertView, int position, int type) {
                // The click type is ignored; the list is refreshed only when the clicked lock has
                // at least one card.
                ECBean mECBean=ecBeans.get(position);
                if(mECBean.getCardBeen().size()>0){
                    ecListAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Empty, as the listener interface requires.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Empty, as CallBackListener requires.
     */
    @Override
    public void onCallBack(String operation, ResponseBase result) {

    }

    /**
     * 停止计时与扫描，关闭蓝牙连接
     */
    private void finishActivity() {

        // Flags are cleared before onFinish is called directly, so those callbacks skip their own
        // mBLE.close. Calling onFinish does not cancel the CountDownTimer; its later scheduled
        // onFinish finds the flag false and does nothing.
        isTimeout = false;
        time.onFinish();
        isConnectTimeout = false;
        connectTimeCount.onFinish();

        if (null != mBluetoothAdapter) {
            // Stopping the scan prevents the callback from adding more addresses.
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            mScanning = false;
        }

        if (null != mBLE) {
            mBLE.close();
        }

        if (null != mHandler) {
            // Drops the pending scan-stop runnable, so initEC does not run after teardown.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 再次连接
     */
    private void againConnect() {

        isTimeout = false;
        time.onFinish();
        // The end-of-communication length and checksum trackers go back to their -1 "not yet
        // known" value before a new attempt.
        returnLength = -1;
        tabLength = -1;
        sendLength = -1;
        sendtabLength = -1;

        // Without a BLE object the full initialisation runs; otherwise the existing connection is
        // closed and a new scan starts with the current adapter.
        if (null == mBLE) {
            initBLE();
        } else {
            mBLE.close();
            initScan();
        }

    }

    /**
     * 初始化蓝牙BLE
     */
    private void initBLE() {

        // Reusing the handler and clearing it removes a stop runnable left from an earlier scan,
        // so it cannot end the new scan early.
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        } else {
            mHandler = new Handler();
        }

        // 初始化蓝牙对象
        if (null == mBLE) {
            mBLE = BluetoothLeClass.getBleClass(mContext);
        } else {
            mBLE.close();
        }

        // The adapter is fetched only once. If initialize fails, the method returns with
        // mBluetoothAdapter still null, so a later call tries again.
        if (null == mBluetoothAdapter) {
            // 初始化Bluetooth adapter.
            if (!mBLE.initialize()) {
                ToastUtil.MyToast(mContext, "手机不支持蓝牙");
                return;
            }
            mBluetoothAdapter = mBLE.getBluetoothAdapter();
        }

        // The static service-discovery flag is reset before every new scan.
        BluetoothLeClass.isDiscoverServices = false;

        initScan();
    }

    /**
     * 开启蓝牙系统
     */
    private void turnOnBluetooth() {
        // 如果蓝牙没开，启动蓝牙
        Intent turnOn = new Intent(
                BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // setAction replaces ACTION_REQUEST_ENABLE with ACTION_REQUEST_DISCOVERABLE. A
        // discoverable request also turns Bluetooth on, and when accepted its result code is the
        // granted duration, here 250.
        turnOn.setAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        turnOn.putExtra(
                BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION,
                BLUETOOTH_DISCOVERABLE_DURATION);
        // Request code 1313 lets onActivityResult pick out this reply.
        startActivityForResult(turnOn, REQUEST_CODE_BLUETOOTH_ON);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_BLUETOOTH_ON) {
            switch (resultCode) {
                // 点击确认按钮
                case BLUETOOTH_DISCOVERABLE_DURATION:
                    initScan();
                    break;
                // 点击取消按钮或点击返回键
                case Activity.RESULT_CANCELED:
                    // Declining leaves Bluetooth off, so the hosting activity is closed.
                    getActivity().finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 初始化扫描锁的连接
     */
    private void initScan() {

        // Requires mBluetoothAdapter to be set by initBLE. When Bluetooth is off the scan waits
        // for onActivityResult to call this method again.
        if (!mBluetoothAdapter.isEnabled()) {
            turnOnBluetooth();
            return;
        }

        // Clears results from the previous scan so that locks no longer nearby do not keep their
        // old RSSI.
        if (dAddress.size() > 0) {
            dAddress.clear();
        }
        if (rssiDistance.size() > 0) {
            rssiDistance.clear();
        }

        if (!mScanning) {
            mScanning = true;
            scanLeDevice(true);
        }
    }

    /**
     * 蓝牙扫描设备
     *
     * @param enable
     */
    private void scanLeDevice(final boolean enable) {
        if (enable) {
            // Schedules the stop before starting the scan. After SCAN_PERIOD the runnable ends the
            // scan and applies the collected results through initEC. The disable branch stops at
            // once without calling initEC.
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

    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi,
                             byte[] scanRecord) {
            // Only devices whose advertised name BLEUtil.isBLEIC accepts are kept.
            if (BLEUtil.isBLEIC(device.getName()) == false) {
                return;
            }
            LogUtil.i(TAG, device.getName() + "," + (int) BLEUtil.RssiToDistance(rssi));

            // Only the first advertisement of each address is recorded, so its RSSI is not updated
            // by later ones within the same scan.
            if (dAddress.contains(device.getAddress()) == false) {
                dAddress.add(device.getAddress());
                rssiDistance.put(device.getAddress(), rssi);
            }
        }
    };

    /**
     * 处理EC的界面显示
     */
    private void initEC() {
        // Called when a scan window ends. If no lock was seen, the BLE connection is closed, and
        // only when a location is known does every lock get RSSI -999 and a fresh distance.
        // Otherwise each lock gets its scanned RSSI, or -999 when not seen, plus a distance, or -1
        // when a location is missing.
        DialogUtil.dismissDialog();
        if (dAddress.size() == 0) {
            mBLE.close();

            if (lng != -1 && lat != -1) {
                for (int i = 0; i < ecBeans.size(); i++) {
                    // A coordinate stored as the string "0" counts as unset; such locks get
                    // distance -1 instead of a computed one.
                    if (ecBeans.get(i).getEclng().equals("0")
                            || ecBeans.get(i).getEclat().equals("0")) {
                        ecBeans.get(i).setDistance(-1);
                        ecBeans.get(i).setRssi(-999);
                        continue;
                    }
                    // Arguments go in the order phone longitude, phone latitude, lock longitude,
                    // lock latitude, and the result is truncated to int, so 152.8 becomes 152.
                    double d = BLEUtil.GetShortDistance(lng, lat,
                            Double.valueOf(ecBeans.get(i).getEclng()), Double.valueOf(ecBeans.get(i).getEclat()));
                    ecBeans.get(i).setDistance((int) d);
                    ecBeans.get(i).setRssi(-999);
                }
                ecListAdapter.notifyDataSetChanged();
            }
        } else {
            for (int i = 0; i < ecBeans.size(); i++) {
                if (dAddress.contains(ecBeans.get(i).getEcmac())) {
                    // The unboxed get cannot meet a missing key, because every address in dAddress
                    // was added together with its rssiDistance entry. For example, a lock seen at
                    // -70 gets setRssi(-70).
                    ecBeans.get(i).setRssi(
                            rssiDistance.get(ecBeans.get(i).getEcmac()));
                } else {
                    ecBeans.get(i).setRssi(-999);
                }
                // Distance is -1 when either phone coordinate is still -1 or the lock has a "0"
                // coordinate.
                if (lng == -1 || lat == -1
                        || ecBeans.get(i).getEclng().equals("0")
                        || ecBeans.get(i).getEclat().equals("0")) {
                    ecBeans.get(i).setDistance(-1);
                    continue;
                }

                double d = BLEUtil.GetShortDistance(lng, lat,
                        Double.valueOf(ecBeans.get(i).getEclng()), Double.valueOf(ecBeans.get(i).getEclat()));
                ecBeans.get(i).setDistance((int) d);
            }

            ecListAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 倒计时
     *
     **/
    class TimeCount extends CountDownTimer {
        /**
         * Timer whose finish closes the BLE connection only when isTimeout is set, clearing the
         * flag so a second finish does nothing; ticks are ignored.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            if (isTimeout) {
                isTimeout = false;
                mBLE.close();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

    }

    /**
     * 连接等待界面倒计时
     *
     **/
    class ConnectTimeCount extends CountDownTimer {
        /**
         * Same pattern as TimeCount, driven by isConnectTimeout.
         */
        public ConnectTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            if (isConnectTimeout) {
                isConnectTimeout = false;
                mBLE.close();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    /**
     * 实现实时位置回调监听
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            try {
                // The first fix replaces the -1 values that initEC treats as "no location".
                FragmentECList.this.lng = location.getLongitude();
                FragmentECList.this.lat = location.getLatitude();
                System.out.println(lng + "********************" + lat);
                // The client is stopped after one fix, so later movement does not update lng and
                // lat until it is started again.
                mLocClient.stop();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Not an override here; it receives nothing from the listener and does nothing.
         */
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

}
