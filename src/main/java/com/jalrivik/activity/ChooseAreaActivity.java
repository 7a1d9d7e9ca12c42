/*
 * Lets the user pick an area from a paged server list filtered by location and region, and returns
 * the chosen AreaBean to the caller with result code 2000. On creation it starts a location
 * client. The first non-null fix fills province, city, district and the coordinates, stops the
 * client and requests page 1. Choosing a region in the city dialog replaces those fields and
 * reloads from page 1, and scrolling to the bottom requests the next page. The scroll listener and
 * onCallBack share _pageNo and finish: finish blocks further page requests while one is pending,
 * and _pageNo decides whether a response replaces or extends the list. A search screen can also
 * return an AreaBean, which is passed up in the same form.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jalrivik.R;
import com.jalrivik.adapter.ChooseAreaAdapter;
import com.jalrivik.model.AddressModel;
import com.jalrivik.model.AreaBean;
import com.jalrivik.parser.AreaListsParser;
import com.jalrivik.response.ResAreaList;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.citychoose.CityChooseDialog;
import com.jalrivik.ui.views.MyListView;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseAreaActivity extends UIActivity implements View.OnClickListener,
        CallBackListener {
    private TextView title_text;
    private LinearLayout linear_left;
    MyListView lv_arealist;
    private ChooseAreaAdapter chooseAreaAdapter;

    /**
     * The adapter is built on this same list instance, so clearing or adding to it and then
     * calling notifyDataSetChanged is what refreshes the rows.
     */
    private ArrayList<AreaBean> areaList = new ArrayList<AreaBean>();
    /**
     * Sent as both orgname and orgtel in every query. It is reset to empty in initData and nothing
     * else here assigns it.
     */
    private String orgname = "";
    String city = "";
    private String province = "";
    private String district = "";
    /**
     * Coordinates stay "0" until a location fix arrives. They are also handed to the search
     * screen.
     */
    private String lng = "0";
    private String lat = "0";
    private TextView text_city_choose;
    TextView text_city;
    /**
     * Passed to the city dialog as its starting selection. It is null until a location fix or a
     * dialog choice sets it.
     */
    private AddressModel addressModel;
    /**
     * True when no page request is pending. The scroll listener sets it false before loading, and
     * onCallBack sets it back to true after any response.
     */
    boolean finish = true;
    /**
     * One-based number of the most recently requested page.
     */
    int _pageNo = 1;
    private final int _pageSize = 20;
    
    private LocationClient mLocClient;
    private final MyLocationListenner myListener = new MyLocationListenner();
    private static final String TAG = "ChooseAreaActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_area);

        initView();
        initData();
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("选择小区");

        text_city = (TextView) findViewById(R.id.text_city);
        text_city_choose = (TextView) findViewById(R.id.text_city_choose);
        text_city_choose.setOnClickListener(this);
        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);
        findViewById(R.id.rel_search).setOnClickListener(this);

        lv_arealist = (MyListView) findViewById(R.id.lv_arealist);
        lv_arealist.setOnScrollListener(new MyOnScrollListener());
        chooseAreaAdapter = new ChooseAreaAdapter(areaList, mContext);
        lv_arealist.setAdapter(chooseAreaAdapter);
        lv_arealist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A click at index areaList.size() falls past the last data row, for example on a
                // footer, so it is ignored rather than indexing out of bounds.
                if (areaList.size() != position) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("areaBean", (Serializable) areaList.get(position));
                    intent.putExtras(bundle);
                    // Uses the same result code 2000 that onActivityResult accepts from the search
                    // screen, so both paths hand back an AreaBean under the key "areaBean".
                    setResult(2000, intent);
                    finish();
                }

            }
        });

    }

    private void initData() {
        orgname = "";
        city = "";
        // Set before the client is created. If construction still throws, mLocClient stays null, a
        // toast is shown, and no location or list request is made.
        LocationClient.setAgreePrivacy(true);
        try {
            mLocClient = new LocationClient(mContext.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mLocClient == null) {
            toast("初始化定位失败");
            return;
        }
        mLocClient.registerLocationListener(myListener); // 注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        /**
         * 设置返回的定位结果坐标系为bd09ll
         */
        option.setCoorType("bd09ll");

        /**
         * 返回地址信息，每1000ms发起一次定位请求
         */
        option.setAddrType("all");
        // A scan span of 1000 ms would keep locating, but the listener stops the client once it
        // receives the first non-null result.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        // This dialog is dismissed either by onCallBack after the first query or by the listener
        // when location fails.
        DialogUtil.showLoadingDialog(mContext);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        switch (v.getId()) {
            case R.id.text_city_choose:
                chooseAddress();
                break;
            case R.id.linear_left:
                ((Activity) mContext).overridePendingTransition(
                        R.anim.base_slide_remain, R.anim.base_slide_right_in);
                ((Activity) mContext).finish();
                break;
            case R.id.rel_search:
                intent = new Intent(mContext, SarchOrgActivity.class);
                bundle = new Bundle();
                bundle.putString("lng", lng);
                bundle.putString("lat", lat);
                intent.putExtras(bundle);
                // onActivityResult checks only the result code, not this request code.
                startActivityForResult(intent, 2000);

                overridePendingTransition(R.anim.base_slide_right_in,
                        R.anim.base_slide_remain);
                break;
        }

    }

    private void chooseAddress() {
        CityChooseDialog.OnCityChooseClickListener click = new CityChooseDialog.OnCityChooseClickListener() {

            @Override
            public void getText(AddressModel addr) {
                text_city.setText(addr.getProvince() + addr.getCity() + addr.getDistrict());
                text_city.setTextColor(Color.parseColor("#0099FF"));
                province = addr.getProvince();
                city = addr.getCity();
                district = addr.getDistrict();
                // This choice is cleared so no district filter is sent, while province and city
                // are kept.
                if (district.equals("全城")) {
                    district = "";
                }
                addressModel = addr;

                // Resetting to page 1 makes onCallBack clear the old rows instead of appending the
                // new region's rows to them.
                _pageNo = 1;
                DialogUtil.showLoadingDialog(mContext);
                queryByLngAndLat();
            }
        };

        CityChooseDialog dialog = new CityChooseDialog(mContext, click,
                R.style.auth_dialog, addressModel);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.mystyle);
        dialog.show();
    }

    @Override
    public void onDestroy() {
        // 退出时销毁定位
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(myListener); // 注销监听函数
            mLocClient.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (2000 == resultCode) {
            Bundle bundle = data.getExtras();
            if (bundle != null
                    && bundle.containsKey("areaBean")) {
                AreaBean bean = (AreaBean) data.getExtras().getSerializable(
                        "areaBean");
                Intent intent = new Intent();
                bundle = new Bundle();
                bundle.putSerializable("areaBean", bean);
                intent.putExtras(bundle);
                setResult(2000, intent);
                finish();
            }

        }
    }

    public void queryByLngAndLat() {
        String userId = SharedPreUtil.init(mContext).getString("userId", "");

        // A coordinate whose text equals Double.MIN_VALUE's string form is replaced with "0", the
        // same default the fields start with.
        if (lng.equals(Double.MIN_VALUE + "")) {
            lng = "0";
        }
        if (lat.equals(Double.MIN_VALUE + "")) {
            lat = "0";
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("orgname", orgname);
        map.put("orgtel", orgname);
        map.put("province", province);
        map.put("city", city);
        map.put("district", district);
        map.put("lng", lng);
        map.put("lat", lat);
        map.put("_pageSize", String.valueOf(_pageSize));
        map.put("_pageNo", String.valueOf(_pageNo));

        // The response arrives later in onCallBack, matched by this path string.
        RequestUtil.sendRequest(mContext, map, new AreaListsParser(),
                "/etorg/queryByLngAndLat.do", this);
    }

    @Override
    public void onCallBack(String restype, ResponseBase res) {
        if (restype.equals("/etorg/queryByLngAndLat.do")) {

            DialogUtil.dismissDialog();
            if (res.statusCode == 200) {
                // Page 1 replaces the list and later pages append. For example, after a region
                // change _pageNo is 1, so the previous region's rows are dropped.
                if (areaList.size() > 0 && _pageNo == 1) {
                    areaList.clear();
                }
                ResAreaList resAreaList = (ResAreaList) res;
                List<AreaBean> list = resAreaList.getContent();
                // This loop only logs; the rows themselves are added below.
                for (int i = 0; i < list.size(); i++) {
                    LogUtil.i("areaList", "" + list.get(i).getLocknum());
                }
                areaList.addAll(resAreaList.getContent());
                LogUtil.i("areaList", "" + areaList.size());
                chooseAreaAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.MyToast(mContext, res.message);
                // No rows were added, so the failed page can be requested again.
                if (_pageNo > 1) {
                    _pageNo = _pageNo - 1;
                }
            }
            // Runs on both success and failure, so the footer is hidden and scrolling can trigger
            // another load either way.
            lv_arealist.hideFooterView();
            finish = true;
        }
    }

    private final class MyOnScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            // Number of full pages covered by the rows up to the last visible one. For example,
            // first 0 plus visible 20 gives 20 / 20 = 1.
            int currentPage = (firstVisibleItem + visibleItemCount) / _pageSize;

            /**
             * 算出每次到底部时试图所请求的页数
             */
            int totalItemCounts = firstVisibleItem + visibleItemCount;
            /**
             * 滑动到底部后自动加载，其他比例可以自己定义
             */
            if (totalItemCounts == totalItemCount && currentPage <= _pageNo
                    && finish && (areaList.size() >= _pageNo * _pageSize)) {
                // A load starts only when the last row is visible, currentPage is not past
                // _pageNo, no request is pending, and the loaded rows fill every requested page.
                // For example, with _pageNo 1 and 20 rows, 20 >= 1*20, so page 2 is requested; if
                // page 1 returned 15 rows, 15 < 20 and loading stops.
                LogUtil.i("ChooseAreaActivity", "已经移动到了listview的最后");
                // Cleared before sending, so the repeated onScroll calls during the request cannot
                // fire duplicates.
                finish = false;
                lv_arealist.showFooterView();
                // Incremented before the request; onCallBack steps it back if the request fails.
                _pageNo = _pageNo + 1;
                queryByLngAndLat();
            }
        }
    }

    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                // 接收成功, 处理定位结果
                mLocClient.stop();
                // Stopping first means later fixes do not re-run the query and overwrite a region
                // the user has since picked.
                province = location.getProvince();
                city = location.getCity();
                district = location.getDistrict();
                // TextUtils.isEmpty treats null as empty, so the query map and the label get ""
                // rather than the text "null".
                province = TextUtils.isEmpty(province) ? "" : province;
                city = TextUtils.isEmpty(city) ? "" : city;
                district = TextUtils.isEmpty(district) ? "" : district;

                lng = String.valueOf(location.getLongitude());
                lat = String.valueOf(location.getLatitude());

                text_city.setText("" + String.format("%s %s %s", province, city, district));
                text_city.setTextColor(Color.parseColor("#0099FF"));

                // 创建结构体保存province,city,district
                addressModel = new AddressModel();
                // Preset so the city dialog opens at the located region.
                addressModel.setProvince(province);
                addressModel.setCity(city);
                addressModel.setDistrict(district);

                // No new loading dialog is shown here; the one from initData stays up until
                // onCallBack dismisses it.
                queryByLngAndLat();
            } else {
                // 接收失败, 处理失败结果
                text_city.setText("定位失败，未取到位置信息");
                text_city.setTextColor(Color.parseColor("#FF4F3E"));
                // Dismissed here because no query is sent when location fails.
                DialogUtil.dismissDialog();
            }
        }

        public void onReceivePoi(BDLocation location) {

        }
    }
}
