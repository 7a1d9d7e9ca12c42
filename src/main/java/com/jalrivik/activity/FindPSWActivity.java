/*
 * Collects an account number and a phone number, sends a signed GET request that asks the server
 * to text a reset code, and on success opens FindPSW2Activity with both values. onClick checks the
 * two fields and calls getResetPwdVaildCode2, which builds the parameters, signs them with
 * HttpUtil.token and queues a Volley request. Volley delivers the reply to listeners on the main
 * thread. A loading dialog is shown before the request and dismissed on each reply path.
 * TimeCount, started only after a 200 reply, locks the submit button for sixty seconds and then
 * restores it.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.NetWorkHelper;
import com.jalrivik.util.SignatureUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.SystemUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.AppVersion;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码界面
 */

public class FindPSWActivity extends UIActivity implements View.OnClickListener {

    private static final String TAG = "FindPSWActivity";
    private Context mContext;

    private LinearLayout linear_left;
    private TextView title_text;
    private EditText edit_phone, edit_usernum;
    /**
     * Set in onCreate and never cleared in this class, so it keeps pointing at the last created
     * instance even after that instance is destroyed.
     */
    public static FindPSWActivity instance;


    private Button btn_submit;
    private TimeCount time;
    private RequestQueue mQueue;
    /**
     * The response listener reads these fields, not copies, so the values passed to the next
     * screen are whatever the most recent submit click stored.
     */
    private String phone = null;
    private String usernum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_psw);
        mContext = this;
        instance = this;
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // time is created in initView during onCreate, so it is non-null here; cancelling it stops
        // later ticks from touching btn_submit once the screen is gone.
        time.cancel();
    }

    /**
     * 初始化
     */
    private void initView() {
        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("找回密码");

        linear_left.setOnClickListener(this);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_usernum = (EditText) findViewById(R.id.edit_usernum);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        // Sixty seconds in total with one-second ticks; the timer is created once and started
        // again by each successful request.
        time = new TimeCount(60000, 1000);
        // One queue per activity instance; every code request from this screen goes through it.
        mQueue = Volley.newRequestQueue(mContext);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left:
                finish();
                break;

            case R.id.btn_submit:
                phone = edit_phone.getText().toString();
                usernum = edit_usernum.getText().toString();
                // If either field is empty, the same toast is shown and no request is sent.
                if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(usernum)) {
                    ToastUtil.MyToast(mContext, "手机号不能为空！");
                } else {
                    getResetPwdVaildCode2();
                }

                break;
            default:
                break;
        }
    }

    /**
     * 获取短信验证码
     */
    private void getResetPwdVaildCode2() {
        // 重置密码
        String versionName = AppVersion.getVersionName(mContext);
        // The version name gets an "a" prefix, e.g. "1.2" becomes "a1.2".
        String clientversion = "a" + versionName;
        String clientnet = NetWorkHelper.getNetType(mContext);
        String clientdevid = SystemUtil.getImei(mContext);
        //参与签名的参数
        Map<String, String> requestParams = new HashMap<String, String>();
        // The URL below repeats these seven values by hand, so any change to this map needs the
        // matching change in the query string.
        requestParams.put("account", usernum);
        requestParams.put("mobile", phone);
        requestParams.put("childtype", String.valueOf(3));
        requestParams.put("clientos", "android");
        requestParams.put("clientversion", clientversion);
        requestParams.put("clientnet", clientnet);
        requestParams.put("clientdevid", clientdevid);

        SignatureUtil su = new SignatureUtil(requestParams, HttpUtil.token);
        String sign = su.doSignature();
        // Only account and mobile pass through Uri.encode; the other values are appended as they
        // are, while sign is computed from the unencoded map values.
        String url = HttpUtil.url + "/etuser/getResetPwdVaildCode2.do?account=" + Uri.encode(usernum) + "&mobile=" + Uri.encode(phone) + "&childtype=3"
                + "&clientos=android&clientversion=" + clientversion + "&clientnet=" + clientnet + "&clientdevid=" + clientdevid + "&sign="
                + sign;

        LogUtil.i(TAG, url);
        DialogUtil.showLoadingDialog(mContext);
        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                LogUtil.i(TAG, jsonObject.toString());
                try {
                    // getInt throws JSONException when statusCode is missing or not numeric, which
                    // leads to the parse-failure toast in the catch; any status other than 200
                    // shows the server's message.
                    int code = jsonObject.getInt("statusCode");
                    if (code == 200) {
                        ToastUtil.MyToast(mContext, "验证码已发送至你的预留手机！");
                        // The countdown starts only after the server accepts the request. The
                        // account and the phone number go to the next screen.
                        time.start();
                        Intent intent = new Intent(mContext, FindPSW2Activity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("usernum", usernum);
                        bundle.putString("phone", phone);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                    } else {
                        // getString throws too if message is absent, and that takes the same catch
                        // path.
                        String message = jsonObject.getString("message");
                        ToastUtil.MyToast(mContext, message);
                    }


                    // Covers both branches above; the catch dismisses the dialog separately
                    // because an exception skips this line.
                    DialogUtil.dismissDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtil.dismissDialog();
                    ToastUtil.MyToast(mContext, "数据解析失败！");
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DialogUtil.dismissDialog();
                ToastUtil.MyToast(mContext, "服务器连接失败，请检查您的网络！");
                LogUtil.i(TAG, "连接失败：" + volleyError);
            }
        });

        // A 15-second timeout, zero retries and a backoff multiplier of 1, so a slow or failed
        // request reaches onErrorResponse once and is not resent.
        jr.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
        mQueue.add(jr);
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btn_submit.setText("获取验证码");
            btn_submit.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            btn_submit.setClickable(false);
            // Integer division truncates, e.g. 45800 ms left is shown as "45s后获取".
            btn_submit.setText(millisUntilFinished / 1000 + "s后获取");
        }
    }

}
