/*
 * Edits two per-lock settings, the unlock delay and the sensitivity, for a lock passed in the
 * launching Intent. The delay comes from a bottom dialog. The sensitivity comes from a
 * three-second BLE scan that averages distances estimated from the RSSI of advertisements matching
 * the lock's identifier. The average is then capped at the lock's own limit and floored at 10.
 * Confirming sends both values in a signed GET through Volley, and on status 200 the local
 * locklist row is updated and the screen closes. The click handlers, the scan callback and the
 * delayed runnable share locks, mac, ds, distance and mScanning.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivik.model.LockInfoBean;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.OpenTimeDialog;
import com.jalrivik.util.BLEUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.SQLHelper;
import com.jalrivik.util.SignatureUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置->设置卡包
 * @ClassName: SetCradActivity
 */
public class SetCradActivity extends UIActivity implements View.OnClickListener {
    private static final String TAG = "SetCradActivity";
    private TextView title_text, text_right;
    private LinearLayout linear_left;
    private RelativeLayout  relative_opentime,relative_sensitivity;
    TextView  text_opentime,text_sensitivity;
    /**
     * Delay in seconds, shown as the number followed by "s"; the dialog callback replaces it with
     * the chosen code.
     */
    int time=0;//开锁延迟时间
    int usersensitivity=0;//灵敏度
    private RequestQueue mQueue;//请求网络队列
    /**
     * Set from the "locks" Intent extra; the sensitivity and confirm handlers read it.
     */
    LockInfoBean locks;//锁对象
    private String lockId="";
    private Context mContext;
    private int position=0;
    BluetoothAdapter mBluetoothAdapter;
    /**
     * Scan window in milliseconds; the delayed runnable stops the scan and computes the result
     * after this time.
     */
    private final long SCAN_PERIOD = 3000;
    private Handler mHandler;
    /**
     * True while a scan is running; initBLE checks it so a second tap does not start an
     * overlapping scan.
     */
    boolean mScanning = false;
    /**
     * Starts at 100 and is replaced by the lock's user sensitivity in initData, then by each
     * scan's result.
     */
    int distance = 100;
    /**
     * Distance samples from the current scan; cleared before each scan starts.
     */
    ArrayList<Integer> ds = new ArrayList<Integer>();
    /**
     * Address the scan callback compares against; it stays empty until the sensitivity row is
     * tapped.
     */
    String mac = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_crad);
        mContext=this;
        mHandler = new Handler();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Stops the Volley queue created in initData so its dispatchers do not outlive the
        // activity.
        mQueue.stop();
        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("设置卡包");
        text_right = (TextView) findViewById(R.id.text_right);
        text_right.setOnClickListener(this);
        text_right.setText("确定");
        text_right.setVisibility(View.VISIBLE);
        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);

        text_opentime = (TextView) findViewById(R.id.text_opentime);
        text_sensitivity = (TextView) findViewById(R.id.text_sensitivity);

        relative_opentime = (RelativeLayout) findViewById(R.id.relative_opentime);
        relative_sensitivity = (RelativeLayout) findViewById(R.id.relative_sensitivity);

        relative_opentime.setOnClickListener(this);
        relative_sensitivity.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {

        mQueue = Volley.newRequestQueue(mContext);
        Bundle bundle = this.getIntent().getExtras();
        // Both extras are optional; without "locks", time and usersensitivity stay 0, distance
        // stays 100 and lockId stays empty.
        if (bundle != null && bundle.containsKey("locks")) {
            locks = (LockInfoBean) bundle.getSerializable("locks");
           lockId=locks.getId();

            time = locks.getUsertimedelay();
            usersensitivity = locks.getUsersensitivity();
            text_opentime.setText(time + "s");
            text_sensitivity.setText(usersensitivity+"");
            // Seeding distance means a scan with no matching samples leaves the current value,
            // because the runnable then assigns this unchanged distance to usersensitivity.
            distance = usersensitivity;
        }
        if (bundle != null && bundle.containsKey("position")) {

            position = bundle.getInt("position");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_left:
                ((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
                ((Activity) mContext).finish();
                break;
            case R.id.relative_opentime:
                OpenTimeDialog.OnTimeClickListener getTime = new OpenTimeDialog.OnTimeClickListener() {
                    @Override
                    public void getText(String name, int code) {
                        text_opentime.setText(name);
                        // code is the delay value that is sent to the server; name is only its
                        // display text.
                        time=code;
                    }
                };
                OpenTimeDialog timeDialog = new OpenTimeDialog(SetCradActivity.this,getTime, R.style.auth_dialog, 1);
                Window window = timeDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.mystyle);
                timeDialog.show();
                break;
            case  R.id.relative_sensitivity:
                // The lock's identifier serves as the BLE address to match; if it is empty no scan
                // starts and the sensitivity stays as it is.
                mac = locks.getUniqueIdentiy();

                LogUtil.i(TAG,mac);
                if (StringUtils.isNotEmpty(mac)) {
                    try {
                        initBLE();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.text_right:
                setOpenTime();
                break;
        }
    }
    private void initBLE() {
        try {
            if (!mContext.getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_BLUETOOTH_LE)) {
                Toast.makeText(mContext, "手机不支持ble蓝牙", Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            final BluetoothManager bluetoothManager = (BluetoothManager) mContext
                    .getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
            // Checks if Bluetooth is supported on the device.
            if (mBluetoothAdapter == null) {
                Toast.makeText(mContext, "手机不支持蓝牙", Toast.LENGTH_SHORT).show();
                return;
            }
            // If Bluetooth is off it is switched on and the method returns without scanning, so
            // the user must tap again once Bluetooth is on.
            if (!mBluetoothAdapter.isEnabled()) {
                mBluetoothAdapter.enable();
                return;
            }
            // Clearing ds here keeps samples from a previous scan out of this average.
            if (mScanning == false) {
                mScanning = true;
                ds.clear();
                scanLeDevice(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            LogUtil.i(TAG, device.getAddress() + ","
                    + (int) BLEUtil.RssiToDistance(rssi));
            // Only advertisements from the lock's address are sampled; String.equals is
            // case-sensitive, so mac must be in exactly the form getAddress returns.
            if (mac.equals(device.getAddress())) {
                // The estimated distance is cast to int, dropping the fraction, before it is
                // stored as a sample.
                ds.add((int) BLEUtil.RssiToDistance(rssi));
            }
        }
    };

    private void scanLeDevice(final boolean enable) {
        if (enable) {
            // The stop runnable is posted before the scan starts, so the scan always ends after
            // SCAN_PERIOD even if nothing matches.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        mScanning = false;
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                        try {
                            DialogUtil.dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (ds.size() > 0) {
                            distance=0;
                            for (int i = 0; i < ds.size(); i++) {
                                distance += ds.get(i);
                            }
                            // Integer mean of the samples: for example, samples 12, 15 and 20 give
                            // 47 / 3 = 15.
                            distance = distance / ds.size();
                            LogUtil.i(TAG, distance + ","
                                    + locks.getSensitivity());
                            // Capped at the lock's sensitivity: an average of 40 against a limit
                            // of 30 becomes 30 and shows a toast.
                            if (distance > locks.getSensitivity()) {
                                distance=locks.getSensitivity();
                                ToastUtil.MyToast(mContext,"您设置的开锁灵敏度，不能超过物业端设置的开锁灵敏度！");

                            }
                            // The floor is applied after the cap, so a limit below 10 still yields
                            // 10.
                            if (distance < 10) {
                                distance = 10;
                            }
                        }

                        // With no samples, distance keeps its seed or previous scan value and is
                        // shown again unchanged.
                        usersensitivity=distance;

                        text_sensitivity.setText(usersensitivity+"");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, SCAN_PERIOD);
            try {
                DialogUtil.showLoadingDialog(mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }
    /**
     * 更改开锁延迟时间和灵敏度
     */
    public void setOpenTime() {
        // The four values are signed with the token, and the same values go into the query string,
        // so both must be built from the same fields.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", MainActivity.userId);
        params.put("lockId", locks.getId());
        params.put("timedelay", String.valueOf(time));
        params.put("sensitivity", String.valueOf(usersensitivity));
        SignatureUtil signatureUtil = new SignatureUtil(params, HttpUtil.token);
        String sign = signatureUtil.doSignature();
        // The query is built by hand from the same values as params, with sign appended last.
        String url=HttpUtil.url+"/elock/grant/updateTimeDelaySensitivity.do?"+
                "userId="+MainActivity.userId+
                "&lockId="+locks.getId()+
                "&timedelay="+time+
                "&sensitivity="+usersensitivity+
                 "&sign=" + sign;
        LogUtil.i(TAG,url);
        // The loading dialog is dismissed in both the success and error listeners.
        DialogUtil.showLoadingDialog(mContext);

        JsonObjectRequest jsObj = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.i(TAG, response.toString());
                DialogUtil.dismissDialog();
                try {
                    int retcode = response.getInt("statusCode");
                    if (retcode == 200) {

                        // The row is matched on lockId, lockgrantId and userId together; if no row
                        // matches, the update changes nothing.
                        SQLHelper helper = new SQLHelper(mContext,"jalrivik",null,18);
                        SQLiteDatabase db = helper.getWritableDatabase();
                        String updatesql="update locklist set usertimedelay = ? , usersensitivity = ? where lockId = ? and lockgrantId = ? and userId = ?";
                        db.execSQL(updatesql, new Object[]{String.valueOf(time), String.valueOf(usersensitivity),
                                lockId, locks.getLockgrantId(), MainActivity.userId});
                        db.close();


                        // The screen closes only on status 200; for any other status the server's
                        // message is shown and the user can retry.
                        SetCradActivity.this.finish();
                    } else {
                        String message = response.getString("message");
                        ToastUtil.MyToast(mContext, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.i(TAG, "连接失败：" + error);
                ToastUtil.MyToast(mContext, "服务器连接失败，请检查您的网络！");
                DialogUtil.dismissDialog();
            }
        });

        //超时15秒，不重试
        jsObj.setRetryPolicy(new DefaultRetryPolicy(
                15000, 0, 1.0f));
        // The request gets a 15000 ms timeout, no retries and a backoff multiplier of 1.0, so a
        // slow server produces one error toast.
        mQueue.add(jsObj);
    }
}
