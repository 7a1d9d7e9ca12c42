/*
 * Runs a BLE scan cycle for the username passed in each start. onStartCommand calls initAndScan,
 * which reuses or creates the Handler, BleConnector and adapter, then either scans at once or
 * enables Bluetooth on a worker thread and schedules ScanCycleTask 3000 ms later. setScanning
 * starts the LE scan with ScanLeCallback and posts ScanTimeoutTask SCAN_PERIOD ms ahead. onDestroy
 * removes pending tasks, stops the scan and closes the connector.
 */
package com.jalrivik.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.jalrivik.util.BleConnector;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;

/**
 * 说明：ScanBLEService是一个后台扫描服务，周期扫描附近的蓝牙设备，
 * 并可通过环信透传消息发送开门申请
 */
public class ScanBLEService extends Service {

    //日志标识
    static String TAG = "ScanBLEService";
    //定义默认的扫描周期
    private static long SCAN_PERIOD = 1000;
    //Context
    Context context;
    //Handler对象,用来完成定时器操作
    private Handler handler;
    //蓝牙管理对象
    private BleConnector bleManager = null;
    //搜索超时时间
    int scanTimeout = 999;
    //当前是否处于扫描状态
    boolean scanning = false;
    //蓝牙适配器对象（描述本地蓝牙设备，是进行所有操作的入口）
    BluetoothAdapter bluetoothAdapter;
    //发送开门申请时的唯一识别码
    String uniqueId ="";
    //启动服务时传入的username
    String username = "";


    //定义Scan回调接口
    BluetoothAdapter.LeScanCallback scanCallback = new ScanLeCallback(this);

    /*
       *  -----------------------处理过程--------------------------
       */


    //初始化及系统调用
    @Override
    public IBinder onBind(Intent intent) {
        // Binding always throws, so the service can only be used through startService.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    //首次创建服务时，系统将调用此方法来执行一次性安装程序。
    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.log(TAG, "首次创建扫描服务");
    }

    //每次通过startService()方法启动Service时都会被回调。
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //服务启动时自动开始扫描
        LogUtil.log(TAG, "开始扫描服务");

        context = this;
        try {
            Bundle b = intent != null ? intent.getExtras() : null; //Bundle为可参数传递
            // A null intent, as after a system restart, or an intent without extras stops only
            // this start id and scans nothing.
            if (b == null) {
                // 没有要申请开门的对象（如系统重启服务），不扫描，结束服务
                stopSelf(startId);
                return super.onStartCommand(intent, flags, startId);
            }
            username = b.getString("username");
            scanTimeout = 999;//默认的超时时间

            initAndScan();//启动扫描
        } catch (Exception e) {
            // Any exception from reading the extras or starting the scan is printed, and the
            // default start result is still returned.
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    //当服务不再使用且将被销毁时，系统将调用此方法。
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (bluetoothAdapter != null) {
            bluetoothAdapter.stopLeScan(scanCallback);
            scanning = false;
        }

        if (bleManager != null) {
            bleManager.close();
        }
    }

    /*
    *  -----------------------私有函数--------------------------
    */
    private void initAndScan() {
        // Clears tasks left over from an earlier start, so an old timeout or cycle task cannot
        // fire in the new cycle.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        else
            handler = new Handler();

        if (bleManager == null)
            bleManager = BleConnector.getInstance(context);
        else
            bleManager.close();

        if (bluetoothAdapter == null) {
            // If initialize fails, the adapter stays null, a toast is shown and nothing is
            // scheduled; the service is not stopped here.
            if (!bleManager.initialize()) {
                ToastUtil.showToast(context, "手机不支持蓝牙");
                return;
            } else
                bluetoothAdapter = bleManager.getAdapter();
        }
        if (!bluetoothAdapter.isEnabled()) {
            new Thread(new EnableAdapterTask(this)).start();
            // 延迟3秒开始scan
            handler.postDelayed(new ScanCycleTask(this), 3000);
        } else {
            startScan();
        }
    }

    /**
     * 开始一个周期扫描
     */
    final void startScan() {
        // Does nothing while scanning is true, so a repeated call cannot start a second LE scan.
        if (!scanning) {
            scanning = true;
            setScanning(true);
        }
    }

    /**
     * 设置扫描
     *
     * @param enable
     */
    private void setScanning(boolean enable) {

        if (enable) {
            // The timeout task is posted before startLeScan, so with SCAN_PERIOD at 1000 it runs
            // about a second later even if startLeScan returns false.
            handler.postDelayed(new ScanTimeoutTask(this), SCAN_PERIOD);

            scanning = true;
            boolean restart = bluetoothAdapter.startLeScan(scanCallback);
            LogUtil.log(TAG, "开始扫描 = " + restart);
        } else {
            scanning = false;
            bluetoothAdapter.stopLeScan(scanCallback);
        }
    }


    /**
     * The parameter uniqueId becomes the receipt, while the field this.uniqueId goes into the log
     * and the uniqueIdentiy attribute; the command body is a fixed action string.
     */
    void sendUnlockRequest(String uniqueId) {

        LogUtil.log(TAG, "&&&&&&&&&&&&&&&&发送申请开门的透传" + this.uniqueId);
        //调用环信api处理
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        EMCmdMessageBody cmdbody = new EMCmdMessageBody("800001");
        message.setReceipt(uniqueId);
        message.addBody(cmdbody);
        message.setAttribute("uniqueIdentiy", this.uniqueId);
        EMClient.getInstance().chatManager().sendMessage(message);
    }
}
