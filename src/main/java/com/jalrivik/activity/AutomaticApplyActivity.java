/*
 * Lists the lock units the server matches to nearby BLE devices and lets the user pick one to
 * apply for. Startup registers a receiver for ACTION_SCAN_BLE_DATA, checks location and BLE
 * permission, then shows a loading dialog and starts ScanETService. The receiver stores the scan
 * list in bleBeen and sends up to three of its MACs to the server query. The reply fills datas
 * with distances and image lists for the adapter, and a select tap records positionClick for the
 * confirm button, which returns that row with RESULT_OK. An empty scan, an empty reply or a failed
 * request shows the fail page, from which the user can pick an area by hand; that area is passed
 * back with result code 2000.
 */
package com.jalrivik.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivik.adapter.AutomaticApplyAdapter;
import com.jalrivik.model.AreaBean;
import com.jalrivik.model.AutomaticApplyBean;
import com.jalrivik.model.BleBean;
import com.jalrivik.model.ModelCallBack;
import com.jalrivik.model.ModelException;
import com.jalrivik.model.PermissionModel;
import com.jalrivik.model.net.BaseModel;
import com.jalrivik.model.net.CommonCallback;
import com.jalrivik.model.net.HttpResult;
import com.jalrivik.service.ScanETService;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.BLEUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.Permission;
import com.jalrivik.util.RssiUtil;
import com.jalrivik.util.SharedPreferencesUtil;
import com.jalrivik.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询到蓝牙连接环锁后的申请列表页面
 */
public class AutomaticApplyActivity extends UIActivity implements View.OnClickListener {

    private String TAG = AutomaticApplyActivity.class.getSimpleName();
    /**
     * Comma-joined MACs sent as the "unique" parameter; scanBle resets it to empty so each rescan
     * starts a fresh list.
     */
    private String mac_list;
    private AutomaticApplyBean automaticApplyBean;
    /**
     * Rows shown by the adapter; positionClick indexes into this list, and httpValue replaces the
     * whole list on each successful reply.
     */
    private List<AutomaticApplyBean.DataBean> datas = new ArrayList<>();
    private AutomaticApplyAdapter adapter;
    private TextView nextSelect;
    private LinearLayout llFailPage;
    private LinearLayout linear_left;
    private ListView mListView;
    private TextView text_right;
    private TextView text_title;
    private TextView tvSure;
    private String userId;
    /**
     * Latest scan list taken from the broadcast; httpValue reads this field, not its argument, to
     * match returned rows to scanned MACs for distances.
     */
    private ArrayList<BleBean> bleBeen = new ArrayList<>();
    public static final String ACTION_SCAN_BLE_DATA = "action.scanBleData";
    private BleBroadcastReceiver broadcastReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_automatic_apply);
        // iniView must run before initData, because initData attaches listeners to views found in
        // iniView and the scan it starts uses the adapter created there.
        mContext = this;
        iniView();
        initData();

    }

    // 初始化控件
    private void iniView() {
        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        text_title = (TextView) findViewById(R.id.text_title);

        text_title.setText("申请登记");

        text_right = (TextView) findViewById(R.id.text_right);
        text_right.setText("重新扫描");
        text_right.setVisibility(View.VISIBLE);
        mListView = (ListView) findViewById(R.id.mListView);
        tvSure = (TextView) findViewById(R.id.tvSure);
        // listener is a field initializer, so it already exists when onCreate builds the adapter.
        adapter = new AutomaticApplyAdapter(mContext, listener);
        mListView.setAdapter(adapter);

        llFailPage = (LinearLayout) findViewById(R.id.llFailPage);
        nextSelect = (TextView) findViewById(R.id.nextSelect);
        nextSelect.setOnClickListener(this);
        llFailPage.setVisibility(View.GONE);
    }

    // 初始化数据
    private void initData() {
        linear_left.setOnClickListener(this);
        tvSure.setOnClickListener(this);

        text_right.setOnClickListener(this);

        // A missing cached id yields an empty string, which is still sent as the userId parameter.
        String userId_cache = SharedPreferencesUtil.getInstance(mContext).getString("userId", "");
        userId = userId_cache;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_SCAN_BLE_DATA);
        broadcastReceiver = new BleBroadcastReceiver();
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out on API 33 and later; older
        // versions use the plain two-argument registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, intentFilter);
        }

        getBLEPermission();
    }

    /**
     * 获取蓝牙权限检测
     */
    private void getBLEPermission() {
        // With location services off, the GPS settings are opened and no scan starts; the user
        // must tap rescan afterwards to try again.
        if (!BLEUtil.isLocationEnabled(mContext)) {
            BLEUtil.toOpenGPS(this);
            return;
        }
        PermissionModel.requestBle(mContext, new ModelCallBack<Void>() {
            @Override
            public void onResponse(Void response) {
                scanBle();
            }

            // A denied BLE permission does nothing: no scan starts and no loading dialog is shown.
            @Override
            public void onFail(ModelException e) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_left:
                finish();
                break;
            case R.id.nextSelect:
                // Location permission is required before opening area selection; request code 2000
                // pairs with the forwarding in onActivityResult.
                PermissionModel.request(AutomaticApplyActivity.this, Permission.Group.LOCATION, new ModelCallBack<Void>() {
                    @Override
                    public void onResponse(Void response) {
                        Intent intent = new Intent(mContext, ChooseAreaActivity.class);
                        startActivityForResult(intent, 2000);
                    }

                    @Override
                    public void onFail(ModelException e) {
                    }
                });
                break;
            case R.id.text_right:  //重新扫描
                getBLEPermission();
                break;
            case R.id.tvSure://确认

                sureClick();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so an area picked in ChooseAreaActivity is passed
        // straight back to this activity's caller with the same code 2000.
        if (2000 == resultCode) {
            Bundle extra = data.getExtras();
            if (extra != null && extra.containsKey("areaBean")) {
                AreaBean bean = (AreaBean) data.getExtras().getSerializable("areaBean");
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("areaBean", bean);
                intent.putExtras(bundle);
                setResult(2000, intent);
                finish();
            }
        }
    }

    /**
     * 确认按钮的点击事件
     */
    private void sureClick() {
        // -1 is the sentinel for no row selected; it is also restored by every rescan, so a stale
        // choice from a previous list cannot be confirmed.
        if (positionClick == -1) {
            ToastUtil.MyToast(mContext, "请选择小区单元");
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("AutomaticApplyBean", datas.get(positionClick));
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 扫描蓝牙信号
     */
    private void scanBle() {
        // Clearing rows, selection and mac_list before starting the service keeps old results from
        // mixing with the new scan.
        datas.clear();
        positionClick = -1;
        mac_list = "";
        adapter.setData(datas);
        llFailPage.setVisibility(View.GONE);
        DialogUtil.showLoadingDialog(mContext);
        Intent intent = new Intent(mContext, ScanETService.class);
        Bundle bundle = new Bundle();
        // The receiver accepts results only when the broadcast's "mac" value is "et", the same
        // value passed here as otaname.
        bundle.putString("otaname", "et");
        intent.putExtras(bundle);
        startService(intent);
    }

    /**
     * 逻辑处理 设备是否在扫描列表
     **/
    private void setETList(ArrayList<BleBean> bleBeen) {
        if (bleBeen != null) {
            if (bleBeen.size() > 0) {
                // The query uses at most the first three scanned devices: with five entries length
                // is 3, with two it is 2.
                int length = 3;
                if (bleBeen.size() > 3) {
                    length = 3;
                } else {
                    length = bleBeen.size();
                }
                for (int i = 0; i < length; i++) {
                    LogUtil.e(TAG, "mac=" + bleBeen.get(i).getMac() + " rssi=" + bleBeen.get(i).getRssi());
                    if (TextUtils.isEmpty(mac_list)) {
                        mac_list = bleBeen.get(i).getMac();
                    } else {
                        // A MAC already in the string is not appended again, so duplicates in the
                        // scan list produce one entry.
                        if (!mac_list.contains(bleBeen.get(i).getMac())) {
                            mac_list = mac_list + "," + bleBeen.get(i).getMac();
                        }
                    }
                    LogUtil.e(TAG, "mac02=" + mac_list);
                }
                if (!TextUtils.isEmpty(mac_list)) {
                    httpValue(mac_list);
                } else {
                    showNullValue();
                }
            } else {
                showNullValue();
            }
        } else {
            showNullValue();
        }
    }

    /**
     * Dismisses the loading dialog itself, because the empty-scan paths never reach the network
     * callback's onFinal.
     */
    private void showNullValue() {
        DialogUtil.dismissDialog();
        llFailPage.setVisibility(View.VISIBLE);
    }

    /**
     * 获取环锁
     */
    private void httpValue(String mac_list) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("unique", mac_list);
        Map<String, String> map = BaseModel.getParam(mContext, params);
        retrofitUtil.getService().queryByLockUnique(map).enqueue(new CommonCallback<AutomaticApplyBean>() {
            @Override
            public void onSuccess(HttpResult<AutomaticApplyBean> result) {
                automaticApplyBean = result.getParams();
                // A null data array becomes an empty list, which then falls through to
                // showNullValue.
                datas = automaticApplyBean.data != null ? automaticApplyBean.data : new ArrayList<AutomaticApplyBean.DataBean>();
                if (datas != null) {
                    if (datas.size() > 0) {
                        for (int i = 0; i < datas.size(); i++) {
                            AutomaticApplyBean.DataBean dataBean = datas.get(i);
                            for (int j = 0; j < bleBeen.size(); j++) {
                                BleBean bleBean = bleBeen.get(j);
                                // Each row whose uniqueIdentiy equals a scanned MAC gets the
                                // distance RssiUtil.getDistance computes from that device's RSSI;
                                // unmatched rows keep their previous distance.
                                if (dataBean.uniqueIdentiy.equals(bleBean.getMac())) {
                                    dataBean.distance = RssiUtil.getDistance(bleBean.getRssi());
                                }
                            }

                            String img = dataBean.img;
                            // A comma-separated img value splits into one URL per part, e.g.
                            // "a.jpg,b.jpg" adds two entries; a single non-empty value adds one,
                            // an empty value adds none.
                            if (img.contains(",")) {
                                String[] imgs = img.split(",");
                                for (int j = 0; j < imgs.length; j++) {
                                    dataBean.imgs.add(imgs[j]);
                                }
                            } else {
                                if (!TextUtils.isEmpty(img)) {
                                    dataBean.imgs.add(img);
                                }
                            }
                        }

                        AutomaticApplyBean.DataBean.arraysList(datas);
                        if (adapter != null) {
                            adapter.setData(datas);
                        }
                    } else {
                        showNullValue();
                    }
                } else {
                    showNullValue();
                }
            }

            @Override
            public void onError(HttpResult<AutomaticApplyBean> result) {
                super.onError(result);
                ToastUtil.showToast(result.getMsg() + "");
                showNullValue();
            }

            @Override
            public void onFinalFail(int statusCode) {
                super.onFinalFail(statusCode);
                ToastUtil.MyToast(mContext, statusCode + ":服务器请求失败");
                showNullValue();
            }

            @Override
            public void onFinal() {
                // Runs after every outcome, so the loading dialog closes even when rows were
                // loaded and showNullValue was not called.
                super.onFinal();
                DialogUtil.dismissDialog();
            }
        });
    }

    public int positionClick = -1;


    AutomaticApplyAdapter.SelectClickListener listener = new AutomaticApplyAdapter.SelectClickListener() {
        @Override
        public void getText(int position, int tap) {
            // tap 0 opens the image viewer over all of the row's images starting at the first;
            // rows without images are ignored.
            if (tap == 0) {// 照片
                ArrayList<String> imgs = datas.get(position).imgs;
                if (imgs == null) {
                    return;
                }
                if (imgs.size() <= 0) {
                    return;
                }
                Intent intent = new Intent(mContext, ImageBigActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("imageUrls", imgs);
                bundle.putInt("position", 0);
                bundle.putInt("tap", 1);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            } else {// 选择
                // positionClick is set only on a select tap, so the confirm button accepts the
                // row marked as selected.
                positionClick = position;
                // Exactly one row ends up with isSelect true, so the adapter shows a single
                // choice; the list is then pushed back to refresh it.
                for (int i = 0; i < datas.size(); i++) {
                    AutomaticApplyBean.DataBean dataBean = datas.get(i);
                    if (i == (position)) {
                        dataBean.isSelect = true;
                        LogUtil.i(TAG, " position=" + position);
                    } else {
                        dataBean.isSelect = false;
                    }
                }
                adapter.setData(datas);
            }

        }
    };

    /**
     * 扫描数据广播接收
     */
    private class BleBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("mac")) {
                    // bleBeen is overwritten before the type check, so even a rejected broadcast
                    // replaces the list later used for distance matching.
                    bleBeen = (ArrayList<BleBean>) bundle.getSerializable("bleBeen");
                    String type = bundle.getString("mac");
                    // getString returns null when "mac" maps to a non-string, so this call relies
                    // on the key holding a string value.
                    if (type.equals("et")) {
                        BleBean.arraysList(bleBeen);
                        setETList(bleBeen);
                    } else {
                        showNullValue();
                    }
                } else {
                    showNullValue();
                }
            } else {
                showNullValue();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData; without it the receiver would outlive the
        // activity.
        unregisterReceiver(broadcastReceiver);
    }
}
