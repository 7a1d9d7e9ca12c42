/*
 * Lets the user confirm or change the city stored for their account. A city passed in the intent
 * is shown first; otherwise a single location fix fills the label with the located city. Tapping
 * the city row opens CityListActivity with the located city and tab 1. Because text_city is public
 * static, code outside this class can also write the label. On confirm, the label's text is
 * validated and posted with MainActivity.userId; on success it is saved to the "UserLogin"
 * preferences under "city", SetMyInfoActivity's city label is updated and the screen closes.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

public class ChangeCityActivity extends UIActivity implements View.OnClickListener{

    private Context mContext;

    private static final String TAG = "ChangeCityActivity";

    // 自定义标头
    private TextView title_text, text_right;
    private LinearLayout linear_left;

    /**
     * Public static, so the label can be set from outside this class; its text, not the city
     * field, is what confirm submits.
     */
    public static TextView text_city;
    private RelativeLayout relative_city;

    // 定位相关
    private LocationClient mLocClient;

    /**
     * City from the latest location fix, handed to CityListActivity under the "city" extra.
     */
    private String locationCity="";
    /**
     * Set from the intent extra and again from the label on confirm; while it stays empty, a
     * location fix may fill the label.
     */
    String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_city);

        mContext=this;

        initView();

        initData();
    }

    private void initView() {

        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("更改城市");

        // 左边返回
        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);

        // 右边按钮
        text_right = (TextView) findViewById(R.id.text_right);
        text_right.setOnClickListener(this);
        text_right.setText("确定");
        text_right.setVisibility(View.VISIBLE);

        text_city = (TextView) findViewById(R.id.text_city);
        relative_city = (RelativeLayout) findViewById(R.id.relative_city);
        relative_city.setOnClickListener(this);
    }

    private void initData() {

        Bundle bundle=getIntent().getExtras();

        // Only a present "city" key sets the starting city; without it the label waits for the
        // location fix.
        if(bundle!=null&&bundle.containsKey("city")) {
            city=bundle.getString("city");
            text_city.setText(city);
        }


        // 同意定位隐私政策
        LocationClient.setAgreePrivacy(true);

        try {
            mLocClient = new LocationClient(mContext.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Same options as the address screen: bd09ll coordinates, address type "all" so getCity
        // has a value, and a 1000 ms scan span that the listener cuts short by stopping after one
        // fix.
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

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.linear_left:
                finish();
                break;
            case R.id.text_right:
                // Re-read from the label, so a city written there by the fix or from outside this
                // class is what gets sent.
                city=text_city.getText().toString();

                // Only a string that passes StringUtils.isValidString is submitted; otherwise the
                // user is asked to pick a city.
                if(StringUtils.isValidString(city)){
                    changeCity();
                }else{
                    ToastUtil.MyToast(mContext,"请选择城市！");
                }
                break;
            case R.id.relative_city:
                // Passes the located city and tab 1 to the city list; this screen stays open
                // underneath.
                Intent intent=new Intent(mContext,CityListActivity.class);

                Bundle bundle = new Bundle();
                bundle.putString("city", locationCity);
                bundle.putInt("tab", 1);
                intent.putExtras(bundle);

                startActivity(intent);
                break;
        }
    }


    /*
     * 页面销毁
     */
    @Override
    public void onDestroy() {

        // 停止定位
        mLocClient.stop();

        // The location client is stopped before the superclass teardown runs.
        super.onDestroy();
    }


    /**
     *
     * 更改城市
     */
    public void changeCity() {

        // Request body: the new city under "usercity" plus the user id, sent to the same update
        // endpoint the address screen uses.
        Map<String, String> map = new HashMap<String, String>();
        map.put("usercity", city);
        map.put("userId", MainActivity.userId);

        DialogUtil.showLoadingDialog(mContext);
        RequestUtil.sendRequest(mContext, map, new ParserBase(),
                "/etuser/updateyz.do", new CallBackListener() {
                    @Override
                    public void onCallBack(String url, ResponseBase response) {
                        DialogUtil.dismissDialog();

                        // On 200 the city is saved and pushed to SetMyInfoActivity's static label;
                        // any other status shows the server message and leaves this screen open.
                        if (response.statusCode == 200) {

                            // 保存到SharedPreferences
                            SharedPreferences preferences = mContext.getSharedPreferences("UserLogin", MODE_PRIVATE);

                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("city", city);

                            SetMyInfoActivity.text_city.setText(city);

                            editor.commit();

                            ((Activity) mContext).finish();
                        } else {
                            ToastUtil.MyToast(mContext,response.message);
                        }
                    }
                });
    }


    private MyLocationListenner myListener = new MyLocationListenner();

    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            try {

                // Stored even when the label is left alone, so the city list can still show the
                // located city.
                locationCity = location.getCity();

               // 当前无所在城市，设置为定位城市
                if(StringUtils.isEmpty(city)){
                    // Fills the label only when no city was set, so a city passed in the intent is
                    // kept; the client is then stopped after this single fix.
                    text_city.setText(locationCity);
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
}
