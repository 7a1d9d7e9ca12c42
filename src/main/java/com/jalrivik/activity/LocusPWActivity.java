/*
 * Runs the gesture-password setup and change flow as a small state machine kept in tab, psw9 and
 * num. Each finished pattern is hashed with MD5 and compared with psw9, the current reference.
 * With no stored hash (or tab 9 from the login-password check) the user draws a new pattern twice.
 * With a stored hash the user first draws the old pattern, then the new one twice. When two new
 * draws agree, setPSW9 uploads the hash. Only after the server answers 200 is the hash saved to
 * the "UserLogin" preferences under "userlocknine" and the screen closed. Three failed attempts in
 * one stage close the screen.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jalrivik.R;
import com.jalrivik.ui.LocusPassWordView;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.Md5Utils;
import com.jalrivik.util.MultipartRequest;
import com.jalrivik.util.SignatureUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 设置或修改手势密码界面
 */
public class LocusPWActivity extends UIActivity implements View.OnClickListener {
    private static final String TAG = "LocusPWActivity";
    private LocusPassWordView mPwdView;
    private LinearLayout linear_left;
    private Context mContext;
    private TextView title_text;
    /**
     * psw9 is the reference for the next comparison: the stored hash, the first draw of a new
     * pattern, or the new pattern awaiting confirmation. setpsw9 is the hash of the latest draw.
     */
    private String psw9 = "",setpsw9="";
    private RequestQueue mQueue;
    private SharedPreferences sharedPre;
    private TextView text_hint;

    /**
     * num counts failed draws in the current stage. Reaching 3 finishes the activity, and it is
     * reset to 0 when the old pattern is accepted.
     */
    private int tab = 0,num=0;
    // tab  0:输入新手势密码
    // tab 1: 输入原来的密码
    // tab 2 : 输入新密码
    // tab 3: 再次输入新密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locus_pw);
        mContext = this;
        initView();
        initData();
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("\u8bbe\u7f6e\u624b\u52bf\u5bc6\u7801");

        text_hint = (TextView) findViewById(R.id.text_hint);
        linear_left = (LinearLayout) findViewById(R.id.linear_left);

        linear_left.setOnClickListener(this);
        mPwdView = (LocusPassWordView) findViewById(R.id.mPassWordView);
        mPwdView.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {

            @Override
            public void onComplete(String mPassword) { // mPassword 输入的数据
                // 不记录手势密码本身
                LogUtil.i(TAG, "onComplete");
                // An empty pattern is ignored and leaves all state unchanged.
                if (StringUtils.isNotEmpty(mPassword)) {

                    Md5Utils md5 = new Md5Utils();
                    // Only this hash is compared, stored and uploaded; the raw pattern is not kept
                    // in any field.
                    setpsw9 = md5.toMd5(mPassword, "");

                    // An empty reference occurs only at the start of tab 0. The first draw becomes
                    // the reference and the user is asked to draw again.
                    if (!StringUtils.isValidString(psw9)) {
                        psw9 = setpsw9;
                        // 表示刚开始记录密码，那么需要再次输入
                        mPwdView.clearPassword();
                        text_hint.setText("\u8bf7\u518d\u6b21\u8f93\u5165\u65b0\u624b\u52bf\u5bc6\u7801");

                    } else {

                        // 判断密码是否一致
                        if (setpsw9.equals(psw9)) {
                            // 密码一致
                            mPwdView.clearPassword();
                            // Second draw matched the first, so the confirmed hash in psw9 is
                            // uploaded. tab stays 0, so if the upload fails, another matching draw
                            // calls setPSW9 again.
                            if (tab == 0) {      // 有两次密码一致的话，就去访问接口修改
                                setPSW9();
                            } else if (tab == 1) {    // 当原密码输入正确后，那么再次输入新密码
                                text_hint.setTextColor(Color.parseColor("#555454"));
                                text_hint.setText("\u8bf7\u8f93\u5165\u65b0\u624b\u52bf\u5bc6\u7801");
                                 // Old pattern verified. psw9 briefly holds the old hash, but tab
                                 // 2 replaces it with whatever is drawn next. num is cleared so
                                 // the new-pattern stages get three fresh tries.
                                 psw9 = setpsw9;
                                tab=2;
                                num=0;

                            } else if (tab == 2) {
                                // Redrawing the old pattern here is still taken as the new
                                // candidate, the same outcome as the mismatch branch below.
                                psw9 = setpsw9;
                                // 表示刚开始密码记录完毕，那么需要再次输入一次确认
                                mPwdView.clearPassword();
                                text_hint.setTextColor(Color.parseColor("#555454"));
                                text_hint.setText("\u8bf7\u518d\u6b21\u8f93\u5165\u65b0\u624b\u52bf\u5bc6\u7801");
                                tab=3;
                            } else if (tab == 3) {      // 有两次密码一致的话，就去访问接口修改
                                // The confirmation draw matched the candidate, so psw9 holds the
                                // confirmed new hash for upload.
                                setPSW9();
                            }
                        } else {

                             if (tab == 0) {
                                // 两次输入的新密码不一致
                                mPwdView.markError();
                                text_hint.setTextColor(Color.RED);
                                text_hint.setText("\u518d\u6b21\u8f93\u5165\u65b0\u624b\u52bf\u5bc6\u7801\u4e0d\u4e00\u81f4");
                                // psw9 keeps the first draw, so every retry is compared with it.
                                // Example: three mismatches bring num from 0 to 3, showing the
                                // toast and finishing.
                                num++;
                                if (num == 3) {
                                    ToastUtil.MyToast(mContext, "\u8f93\u5165\u9519\u8bef\u5bc6\u7801\u4e09\u6b21\uff01");
                                    finish();
                                }
                            } else if (tab == 1) {
                                // 原来原密码，不一致
                                mPwdView.markError();
                                text_hint.setTextColor(Color.RED);
                                text_hint.setText("\u8f93\u5165\u539f\u624b\u52bf\u5bc6\u7801\u4e0d\u6b63\u786e");
                                num++;
                                if (num == 3) {
                                     ToastUtil.MyToast(mContext, "\u8f93\u5165\u9519\u8bef\u5bc6\u7801\u4e09\u6b21\uff01");
                                    finish();
                                }
                            } else if (tab == 2) {
                                 // Any draw that differs from the old pattern becomes the new
                                 // candidate; no error is counted in this stage.
                                 psw9 = setpsw9;
                                mPwdView.clearPassword();
                                text_hint.setTextColor(Color.parseColor("#555454"));
                                text_hint.setText("\u8bf7\u518d\u6b21\u8f93\u5165\u65b0\u624b\u52bf\u5bc6\u7801");
                                tab=3;
                            } else if (tab == 3) {

                                mPwdView.markError();
                                text_hint.setTextColor(Color.RED);
                                text_hint.setText("\u518d\u6b21\u8f93\u5165\u65b0\u624b\u52bf\u5bc6\u7801\u4e0d\u4e00\u81f4");
                                // Because num was reset on leaving tab 1, earlier wrong attempts
                                // at the old pattern do not count here. Three mismatches against
                                // the candidate close the screen.
                                num++;
                                if (num == 3) {
                                    ToastUtil.MyToast(mContext, "\u8f93\u5165\u9519\u8bef\u5bc6\u7801\u4e09\u6b21\uff01");
                                    finish();
                                }
                            }
                        }
                    }

                }
            }
        });
    }

    private void initData() {

        mQueue = Volley.newRequestQueue(mContext);
        sharedPre =getSharedPreferences("UserLogin", MODE_PRIVATE);
        // This is the hash saved by setPSW9 after a successful upload, or "" when none has been
        // saved yet. Its presence decides between tab 1 and tab 0 below.
        psw9 = sharedPre.getString("userlocknine","");
        Bundle bundle = getIntent().getExtras();
        if(bundle != null && bundle.containsKey("tab")){
            int tabTemp = bundle.getInt("tab");
            // Entry from the login-password check: the stored hash is dropped so the flow starts
            // at tab 0 without asking for the old pattern.
            if(tabTemp == 9){
                psw9="";
            }
        }
        if(StringUtils.isValidString(psw9)){
            // 表示已经设置过了，那么首先需要输入原密码
            text_hint.setText("\u8bf7\u8f93\u5165\u539f\u6765\u624b\u52bf\u5bc6\u7801");
            tab=1;
        }else{
            text_hint.setText("\u8bf7\u8f93\u5165\u65b0\u624b\u52bf\u5bc6\u7801");
            tab=0;
        }
    }


    @Override
    protected void onDestroy() {
        // No null check is needed because initData always creates the queue during onCreate.
        mQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left:
                ((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain,R.anim.base_slide_right_in);
                ((Activity) mContext).finish();
                break;
            default:
                break;
        }
    }

    /**
     * 在这里调取接口修改
     */
    public void setPSW9() {
        Map<String, String> map = new HashMap<String, String>();
        // At this point psw9 equals the hash drawn and confirmed twice.
        map.put("userlocknine", psw9);
        map.put("userId", MainActivity.userId);
        SignatureUtil signture = new SignatureUtil(map, HttpUtil.token);
        String mSign = signture.doSignature();
        map.put("sign", mSign);
        // 手势密码放在POST请求体中，不进URL
        String url = HttpUtil.url + "/etuser/updateyz.do";
        LogUtil.i(TAG, url);
        // Every path through the callbacks dismisses this dialog, including the JSON-parse
        // failure, since dismissal happens before parsing.
        DialogUtil.showLoadingDialog(mContext);
        MultipartRequest multipartRequest = new MultipartRequest(url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.i(TAG, "\u8fde\u63a5\u5931\u8d25\uff1a" + error);
                ToastUtil.MyToast(mContext, "\u670d\u52a1\u5668\u8fde\u63a5\u5931\u8d25!");
                DialogUtil.dismissDialog();
            }
        },
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        LogUtil.i(TAG, arg0);
                        DialogUtil.dismissDialog();
                        try {
                            JSONObject response = new JSONObject(arg0);
                            int code = response.getInt("statusCode");
                            if(code == 200) {
                                // The local copy changes only after the server returns 200, so the
                                // next visit asks for this pattern as the old one.
                                SharedPreferences.Editor editor = sharedPre.edit();
                                editor.putString("userlocknine", psw9);
                                editor.commit();
                                ToastUtil.MyToast(mContext, "\u8bbe\u7f6e\u624b\u52bf\u5bc6\u7801\u6210\u529f\uff01");
                                finish();
                            } else {
                                String msg = response.getString("message");
                                // On a non-200 answer the screen and its tab state stay as they
                                // are, so the user can draw the confirmation again to retry.
                                ToastUtil.MyToast(mContext, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, map);
        // Zero retries: a timeout is reported to the error listener after a single attempt of
        // HttpUtil.timeOut milliseconds.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(HttpUtil.timeOut, 0, 1f));
        mQueue.add(multipartRequest);
    }


}
