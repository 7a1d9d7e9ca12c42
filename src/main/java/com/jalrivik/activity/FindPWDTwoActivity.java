/*
 * Second step of the reset flow: shows the phone number passed from FindPWDOneActivity, lets the
 * user request a reset code and checks the entered code with the server. getResetPwdVaildCode2 and
 * confirmVaildCode both send through RequestUtil, and onCallBack tells the two replies apart by
 * their path strings. A successful code request starts TimeCount, and the label text it writes
 * also acts as the lock that blocks new requests for sixty seconds. A confirmed code passes the
 * phone number and the code to FindPWDThreeActivity, and the static instance lets that screen
 * finish this one.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.NetWorkHelper;
import com.jalrivik.util.PhoneUtil;
import com.jalrivik.util.SystemUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.AppVersion;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码（进入页面)-逻辑：①收到 短信 ... ②点击 下一步 -> 调用 接口 -> 判断 短信 是否 正确
 */

public class FindPWDTwoActivity extends UIActivity implements View.OnClickListener, CallBackListener {

    /**
     * Set in onCreate and cleared in onDestroy, so FindPWDThreeActivity only finishes a screen
     * that still exists.
     */
    public static FindPWDTwoActivity instance;


    private EditText edit_code;
    private TextView text_phone, text_get_code;
    private Button btn_submit;

    /**
     * The phone number from the previous screen; requests send it as the account, and the code
     * request also sends it as the mobile.
     */
    private String account;// 用户名（固定）
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwdtwo);
        instance = this;
        initView();
        initData();
    }

    private void initView() {
        ((TextView) findViewById(R.id.text_title)).setText("填写验证码");
        findViewById(R.id.linear_left).setOnClickListener(this);
        text_phone = (TextView) findViewById(R.id.text_phone);
        edit_code = (EditText) findViewById(R.id.edit_code);
        text_get_code = (TextView) findViewById(R.id.text_get_code);
        findViewById(R.id.text_get_code).setOnClickListener(this);
        findViewById(R.id.img_del_edit).setOnClickListener(this);
        findViewById(R.id.text_service_phone).setOnClickListener(this);
        findViewById(R.id.text_change_phone).setOnClickListener(this);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        btn_submit.setEnabled(false);
        edit_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length is checked: five characters keep the button disabled, and six
                // enable it.
                if (s.toString().length() >= 6) {
                    btn_submit.setEnabled(true);
                    btn_submit.setBackgroundResource(R.drawable.submit_btn);
                } else {
                    btn_submit.setEnabled(false);
                    btn_submit.setBackgroundResource(R.drawable.submit_n_shape);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("phone")) {
                account = bundle.getString("phone");
            }
        }
        text_phone.setText(account);
        // Created here, during onCreate; onDestroy still null-checks it before cancelling.
        time = new TimeCount(60000, 1000);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_left:
                finish();
                break;
            case R.id.btn_submit:// 下一步（检查 验证码 是否正确）
                confirmVaildCode(account, edit_code.getText().toString());
                break;

            case R.id.text_get_code:// 获取验证码
                // A request goes out only while the label reads exactly "获取验证码". During the
                // countdown it reads "再次发送(n)", so taps are ignored until onFinish restores the
                // label.
                if (text_get_code.getText().toString().equals("获取验证码")) {
                    getResetPwdVaildCode2(account);
                }
                break;
            case R.id.img_del_edit:
                edit_code.setText("");
                btn_submit.setEnabled(false);
                btn_submit.setBackgroundResource(R.drawable.submit_n_shape);
                break;
            case R.id.text_service_phone:
                PhoneUtil.callPhone("010000000000", mContext);
                break;
            case R.id.text_change_phone:
                // Closing this screen returns to FindPWDOneActivity, where the number can be
                // edited.
                finish();
                break;
        }
    }

    /**
     * 忘记密码（重置密码）获取验证码
     */
    private void getResetPwdVaildCode2(String account) {
        // 重置密码
        String versionName = AppVersion.getVersionName(mContext);
        String clientversion = "a" + versionName;
        String clientnet = NetWorkHelper.getNetType(mContext);
        String clientdevid = SystemUtil.getImei(mContext);

        Map<String, String> maps = new HashMap<String, String>();
        maps.put("account", account);
        // The same stored phone number fills both account and mobile.
        maps.put("mobile", account);
        maps.put("childtype", String.valueOf(3));
        maps.put("clientos", "android");
        maps.put("clientversion", clientversion);
        maps.put("clientnet", clientnet);
        maps.put("clientdevid", clientdevid);
        DialogUtil.showLoadingDialog(mContext);
        // This method builds no URL or signature itself; it hands the plain map to RequestUtil,
        // and the reply comes back to onCallBack under this path.
        RequestUtil.sendRequest(this, maps, new ParserBase(), "/etuser/getResetPwdVaildCode2.do", this);
    }

    /**
     * 检验短信验证码
     */
    private void confirmVaildCode(String account, String validCode) {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("account", account);
        maps.put("childtype", String.valueOf(3));
        // childtype and smstype are both 3 for the code check.
        maps.put("smstype", String.valueOf(3));
        maps.put("vaildCode", validCode);
        DialogUtil.showLoadingDialog(mContext);
        RequestUtil.sendRequest(this, maps, new ParserBase(), "/etuser/confirmVaildCode.do", this);
    }

    @Override
    public void onCallBack(String name, ResponseBase responseBase) {
        if (name.equals("/etuser/getResetPwdVaildCode2.do")) {
            DialogUtil.dismissDialog();
            if (responseBase.statusCode == 200) {
                // The countdown starts only after the server accepts the request, so a failed
                // request leaves the label as it was, still able to send.
                time.start();
            } else {
                ToastUtil.MyToast(mContext, responseBase.message);
            }
        } else if (name.equals("/etuser/confirmVaildCode.do")) {
            DialogUtil.dismissDialog();
            if (responseBase.statusCode == 200) {
                Intent intent = new Intent(mContext, FindPWDThreeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("phone", account);
                // The code is read from the field when the reply arrives; FindPWDThreeActivity
                // sends it again together with the new password.
                bundle.putString("code", edit_code.getText().toString());
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                ToastUtil.MyToast(mContext, responseBase.message);
            }
        }
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            text_get_code.setText("获取验证码");
            text_get_code.setTextColor(Color.parseColor("#53AFF4"));
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division truncates, e.g. 45800 ms left is shown as "再次发送(45)".
            text_get_code.setText("再次发送(" + millisUntilFinished / 1000 + ")");
            text_get_code.setTextColor(Color.parseColor("#A3A5A6"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from writing to text_get_code after the screen is
        // destroyed.
        if (time != null) {
            time.cancel();
        }
        if (instance != null) {
            instance = null;
        }
    }
}
