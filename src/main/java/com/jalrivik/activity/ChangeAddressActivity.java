/*
 * Lets the user pick a new home address on a map and save it to the server. A location client gets
 * one fix, fills the address label and, on the first fix only, animates the map to that point.
 * Each time the map stops moving, its centre is reverse geocoded, and the result replaces the
 * address. The shared field addr always holds the latest address, from whichever of these two
 * sources wrote last. Tapping submit sends that address with MainActivity.userId, then stores it
 * in the "UserLogin" preferences and closes the screen.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: ChangeAddressActivity

 * @Description: 更改地址
 */
public class ChangeAddressActivity extends UIActivity implements View.OnClickListener,OnGetGeoCoderResultListener{

    private static final String TAG = "MyLocationActivity";

    private Context mContext;

    // 自定义标头
    private TextView title_text;
    private LinearLayout linear_left;

    // 定位相关
    private LocationClient mLocClient;

    private BaiduMap mBaiduMap;
    private UiSettings mUiSettings;
    private MapView mMapView;

    /**
     * Label showing the current address candidate; the location listener and the reverse-geocode
     * callback both write it together with addr.
     */
    private TextView text_mapPlace;
    private Button text_mapSubmit;
    /**
     * Marker made visible in initView; the map centre it sits over is the point reverse geocoded
     * when a move ends.
     */
    private ImageView image_center;

    // 地址解析
    GeoCoder mSearch = null;

    /**
     * Address that changeAddress submits; it is overwritten by each location fix and each
     * successful reverse geocode, and sent as it stands even if neither has arrived yet.
     */
    String addr="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_address);

        mContext=this;

        initView();
    }

    /**
     * Sets up the title and click handlers, the map UI, the location client and the geocoder; the
     * privacy flag is set before any LocationClient is constructed.
     */
    private void initView() {

        // 同意定位隐私政策
        LocationClient.setAgreePrivacy(true);

        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("我的地址");

        // 左边返回
        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);

        text_mapPlace = (TextView) findViewById(R.id.text_mapPlace);

        text_mapSubmit = (Button) findViewById(R.id.text_mapSubmit);
        text_mapSubmit.setOnClickListener(this);

        image_center = (ImageView) findViewById(R.id.image_center);
        image_center.setVisibility(View.VISIBLE);

        mMapView = (MapView) findViewById(R.id.bmapView);

        // 隐藏自带的缩放栏
        int count = mMapView.getChildCount();
        // Any child of the map view that is a ZoomControls is hidden, which removes the built-in
        // zoom buttons while leaving the map itself untouched.
        for (int i = 0; i < count; i++) {
            View child = mMapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                child.setVisibility(View.INVISIBLE);
            }
        }

        mBaiduMap = mMapView.getMap();

        // 获取UiSettings对象进行操作
        mUiSettings = mBaiduMap.getUiSettings();
        // 设置指南针不可见
        mUiSettings.setCompassEnabled(false);
        // 设置地图手势旋转不可用
        mUiSettings.setRotateGesturesEnabled(false);

        // Turns on the my-location layer; onDestroy turns it off again before the view is
        // destroyed.
        mBaiduMap.setMyLocationEnabled(true);
        try {
            // Built on the application context, so the client is not tied to the activity
            // instance.
            mLocClient = new LocationClient(mContext.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener is registered before start() so the first fix reaches it; the options ask
        // for bd09ll coordinates, the ones the map and LatLng here use, a 1000 ms scan span, and
        // address type "all", without which getAddrStr carries no address.
        mLocClient.registerLocationListener(myListener);
        // 定位初始化
        LocationClientOption option = new LocationClientOption();
        // 打开gps
        option.setOpenGps(true);
        // 设置坐标类型
        option.setCoorType("bd09ll");
        // 设置地址信息，仅设置为“all”时有地址信息，默认无地址信息
        option.setAddrType("all");
        // 设置定位频率
        option.setScanSpan(1000);
        // 设置定位参数
        mLocClient.setLocOption(option);
        // 开始定位
        mLocClient.start();

        // 地址解析
        mSearch = GeoCoder.newInstance();
        // Reverse-geocode results are delivered back to this activity's onGetReverseGeoCodeResult.
        mSearch.setOnGetGeoCodeResultListener(this);

        // 地图状态改变相关监听
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(MapStatus arg0) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus arg0, int arg1) {
            }

            // Called when a pan, zoom or animation ends, including the animation started by the
            // first fix; the centre becomes longitude and latitude and is reverse geocoded, so
            // addr follows whatever point is under the centre.
            @Override
            public void onMapStatusChangeFinish(MapStatus bundle) {

                // 获取地图的中心点坐标
                LatLng latLng = bundle.target;
                // 把值传给经纬度
                longitude = latLng.longitude;
                latitude = latLng.latitude;

                // 地址解析
                LatLng ptCenter = new LatLng(latitude, longitude);
                // 反Geo搜索
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));

            }

            @Override
            public void onMapStatusChange(MapStatus arg0) {

            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // mContext is this activity, so the casts only reach the Activity API; the slide
            // animations are set, then the screen closes.
            case R.id.linear_left: {
                ((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain,
                        R.anim.base_slide_right_in);
                ((Activity) mContext).finish();
            }
            break;
            // Submits whatever addr holds at the moment of the tap.
            case R.id.text_mapSubmit: {
                // 更改地址
                changeAddress();
            }
            break;
        }

    }


    /**
     * The MapView has to be told about pause and resume to stop and restart its own drawing.
     */
    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();

    }

    /*
     * 页面销毁
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        // Tears down the location client, geocoder, location layer and map view; any exception
        // from these calls is only printed.
        try {
            mLocClient.stop();
            mSearch.destroy();
            mBaiduMap.setMyLocationEnabled(false);
            mMapView.onDestroy();
            // A null mMapView is what the location listener checks to ignore fixes that arrive
            // after destruction.
            mMapView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Created as a field initializer, so it already exists when initView registers it.
     */
    private MyLocationListenner myListener = new MyLocationListenner();

    /**
     * Centre or fix position in bd09ll degrees; both stay 0 until a fix or a map move sets them.
     */
    double longitude = 0;
    double latitude = 0;
    /**
     * True until the first usable fix, so the camera jump happens only once.
     */
    private boolean isOne=true;

    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            try {
                // Null fixes and fixes after onDestroy are dropped; the client is stopped at the
                // end of this block, so despite the 1000 ms scan span only the first handled fix
                // is used.
                if (location == null || mMapView == null)
                    return;

                // The SDK's address string replaces any address that came from reverse geocoding.
                addr=location.getAddrStr();
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                text_mapPlace.setText(addr);

                if(isOne) {
                    isOne = false;
                    // Parses to 21.0f, the zoom level used for the first jump.
                    final float zoom = Float.parseFloat("21");

                    // 首次定位时把地图移到定位点
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    // Finishing this animation fires onMapStatusChangeFinish, which reverse
                    // geocodes the same point and may replace addr again.
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(zoom).build());//要移动的点
                    mBaiduMap.animateMapStatus(mapStatusUpdate);//地图移动
                }
                // 停止定位
                mLocClient.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {

        }

    }

    /**
     *
     * 地址解析
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On a null result or any error code, a toast is shown and addr keeps its previous value.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(mContext, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            return;
        }

        addr=result.getAddress();
        text_mapPlace.setText(result.getAddress());
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {

    }

    /**
     *
     * 更改地址
     */
    public void changeAddress() {

        // Request body: the logged-in user's id from MainActivity.userId and the chosen address
        // under "useraddress".
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", MainActivity.userId);
        map.put("useraddress", addr);

        // The loading dialog stays up until the callback dismisses it, before the result is
        // checked.
        DialogUtil.showLoadingDialog(mContext);
        RequestUtil.sendRequest(mContext, map, new ParserBase(),
                "/etuser/updateyz.do", new CallBackListener() {
                    @Override
                    public void onCallBack(String url, ResponseBase response) {
                        DialogUtil.dismissDialog();

                        // Only status 200 saves and closes; any other status shows the server's
                        // message and keeps the screen open.
                        if (response.statusCode == 200) {

                            // 保存到SharedPreferences
                            SharedPreferences preferences = mContext.getSharedPreferences("UserLogin", MODE_PRIVATE);

                            SharedPreferences.Editor editor = preferences.edit();

                            // Writes into the static text_address view held by SetMyInfoActivity,
                            // so that screen's label changes without a reload.
                            SetMyInfoActivity.text_address.setText(addr);
                            editor.putString("address", addr);

                            // commit() writes the preference synchronously, before the screen
                            // finishes.
                            editor.commit();

                            ((Activity) mContext).finish();
                        } else {
                            ToastUtil.MyToast(mContext,response.message);
                        }
                    }
                });
    }
}
