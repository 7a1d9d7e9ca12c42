/*
 * Shows the last beneficiary of a lock package's advertisement (name, E.T account, time and round
 * photo), loaded from /elockpackage/adp/qryLast.do for the lockpackageId extra. The list link and
 * the submit button open other screens with the same package id. The static isUpdate flag makes
 * onResume load the details again whenever it has been set to true.
 */
package com.jalrivik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.R;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.GlideUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class AdvertisementActivity extends UIActivity implements View.OnClickListener{
    /**
     * Process-wide flag that onResume reads and clears; setting it to true before this screen
     * resumes triggers one more qryLast call.
     */
    public static boolean isUpdate = false;
    private static final String TAG = "AdvertisementActivity";

    Context mContext;

    TextView title_text, text_username, text_et, text_time,text_monthlys;
    ImageView img_headicon;
    private Button btn_submit;

    private LinearLayout linear_left;

    /**
     * Stays empty when the extra is absent, and the empty value is then sent as the request
     * parameter.
     */
    private String lockpackageId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);

        mContext = AdvertisementActivity.this;
        initView();
        initData();
    }

    private void initView(){
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("广告详情");

        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);

        text_username = (TextView) findViewById(R.id.text_username);
        text_et = (TextView) findViewById(R.id.text_et);
        text_time = (TextView) findViewById(R.id.text_time);
        text_monthlys = (TextView) findViewById(R.id.text_monthlys);
        text_monthlys.setOnClickListener(this);

        img_headicon = (ImageView) findViewById(R.id.img_headicon);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
    }

    private void initData(){
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey("lockpackageId")){
            lockpackageId = bundle.getString("lockpackageId");
        }

        // Cleared before the first load because onResume also runs right after onCreate; a
        // leftover true would otherwise fetch twice.
        isUpdate = false;
        qryLast(lockpackageId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.linear_left:
                finish();
                break;
            case R.id.text_monthlys:
                // The list screen receives the id under the key "lockpackageId".
                Intent intent = new Intent(mContext,AdvertisementlistActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("lockpackageId", lockpackageId);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.btn_submit:
                Intent intent2 = new Intent(mContext,SetADActivity.class);
                Bundle bundle2 = new Bundle();
                // This screen receives the id under the key "lockpackageIds" together with tab 1,
                // unlike the list screen's "lockpackageId".
                bundle2.putString("lockpackageIds", lockpackageId);
                bundle2.putInt("tab",1);
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the flag before querying, so each time it is set produces a single reload.
        if (isUpdate == true){
            isUpdate = false;
            qryLast(lockpackageId);
        }
    }

    /**
     * Sends the package id through RequestUtil with a ParserBase. On status 200 it fills the four
     * views from the response object; otherwise it shows the server message.
     */
    public void qryLast(String lockpackageId){
        Map<String, String> map = new HashMap<>();
        map.put("lockpackageId",lockpackageId);
        DialogUtil.showLoadingDialog(mContext);
        RequestUtil.sendRequest(mContext, map, new ParserBase(), "/elockpackage/adp/qryLast.do", new CallBackListener() {
            @Override
            public void onCallBack(String result, ResponseBase responseBase) {
                DialogUtil.dismissDialog();
                try {
                    if (responseBase.statusCode == 200){
                        // If any of these four keys is missing, a JSONException skips all view
                        // updates; the dialog is already dismissed by then.
                        String beneficaccount = responseBase.jsonObject.getString("beneficaccount");
                        String beneficname = responseBase.jsonObject.getString("beneficname");
                        String beneficphoto = responseBase.jsonObject.getString("beneficphoto");
                        String benefictime = responseBase.jsonObject.getString("benefictime");
                        text_username.setText(beneficname);
                        text_et.setText("E.T号："+beneficaccount);
                        text_time.setText(benefictime);
                        // The photo path has its quotes stripped and is prefixed with
                        // HttpUtil.url_img before being loaded as a circle image.
                        GlideUtil.showCircleImage(HttpUtil.url_img + StringUtils.stripQuotes(beneficphoto), img_headicon, R.mipmap.auth_people_image_head, mContext);
                    }else {
                       ToastUtil.MyToast(mContext,responseBase.message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
