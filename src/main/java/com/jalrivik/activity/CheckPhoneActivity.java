/*
 * MVP screen for user-information authentication: the user types a phone number, requests a code,
 * and submits the code. Text watchers gate the controls: the get-code label is enabled only for an
 * 11-character number, and submit only for a code of six or more characters. The presenter handles
 * the requests and calls back resultRandomcodeStatus and resultVaildCodeStatus. A verified phone
 * is saved under "TX_Real_Name_Phone" before TXOCRStartActivity opens and this screen finishes.
 */
package com.jalrivik.activity;

import android.app.Activity;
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

import com.jalrivik.mvp.BaseMvpActivity;
import com.jalrivik.mvp.model.CheckPhoneModel;
import com.jalrivik.mvp.model.CheckPhoneModelImpl;
import com.jalrivik.mvp.presenter.CheckPhonePresenter;
import com.jalrivik.mvp.view.CheckPhoneView;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.SharedPreUtil;

/**
 * 用户信息认证
 */
public class CheckPhoneActivity extends BaseMvpActivity<CheckPhoneModel, CheckPhoneView, CheckPhonePresenter> implements View.OnClickListener, CheckPhoneView {

    private EditText et_phone;//用户手机号
    private TextView tv_code;//获取验证码
    private EditText et_code;//验证码内容
    private Button btn_submit;//提交

    /**
     * Started only after a code is sent; its label text also decides whether tv_code taps send
     * requests.
     */
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_phone);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        time.cancel();
    }


    private void initData() {
        time = new TimeCount(60000, 1000);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        TextView title_text = findViewById(R.id.text_title);
        title_text.setText("用户信息认证");
        View linear_left = findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);

        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        // Stays disabled until the code field holds at least six characters.
        btn_submit.setEnabled(false);

        tv_code = findViewById(R.id.tv_code);
        // Stays disabled until the phone field holds exactly 11 characters.
        tv_code.setEnabled(false);
        tv_code.setOnClickListener(this);

        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);

        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length is checked: 10 or 12 characters leave it disabled, and
                // non-digits are not rejected.
                if (s.toString().length() == 11) {
                    tv_code.setEnabled(true);
                    tv_code.setTextColor(Color.parseColor("#0098d9"));
                } else {
                    tv_code.setEnabled(false);
                    tv_code.setTextColor(Color.parseColor("#bfbfbf"));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Six or more characters enable submit; deleting below six disables it again.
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
     * 点击事件监听器
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_code:
                // During a countdown the label reads "再次发送(n)", so taps do nothing even though the
                // 11-character rule may have enabled tv_code; onFinish restores the matching text.
                if (tv_code.getText().toString().equals("获取验证码"))
                    getRandomcode(et_phone.getText().toString());
                break;

            case R.id.btn_submit:
                // Submit is enabled only at six or more characters, so a shorter code never
                // reaches here.
                confirmVaildCode(et_phone.getText().toString(),et_code.getText().toString());
                break;

            case R.id.linear_left:
                ((Activity) mContext).finish();
                break;

        }

    }

    private void getRandomcode(String phone) {
        // Skips the request when the presenter field is not set.
        if (presenter != null)
            presenter.getRandomcode(phone, mContext);
    }

    private void confirmVaildCode(String mobile, String randomcode) {
        if (presenter != null) {
            presenter.confirmVaildCode(mobile, randomcode, mContext);
        }
    }


    @Override
    public void showProgress() {
        // The loading dialog shown here is dismissed by each result callback.
        DialogUtil.showLoadingDialog(mContext);
    }

    @Override
    public void resultRandomcodeStatus(boolean isSuccess) {
        DialogUtil.dismissDialog();
        // A failed send leaves the label unchanged, so the user can tap again.
        if (isSuccess)
            time.start();
    }

    @Override
    public void resultVaildCodeStatus(boolean isSuccess) {
        DialogUtil.dismissDialog();
        if (isSuccess){
            // The verified number is stored before leaving, and this screen then finishes so back
            // does not return to it.
            new SharedPreUtil(mContext).put("TX_Real_Name_Phone",et_phone.getText().toString());
            //认证通过，跳转至身份证拍照页面
            mContext.startActivity(new Intent(mContext, TXOCRStartActivity.class));
            finish();
        }
    }

    @Override
    public CheckPhoneModel createModel() {
        return new CheckPhoneModelImpl();
    }

    @Override
    public CheckPhonePresenter createPresenter() {
        return new CheckPhonePresenter();
    }

    /**
     * The activity serves as its own MVP view.
     */
    @Override
    public CheckPhoneView createView() {
        return this;
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            tv_code.setText("获取验证码");
            // Only the colour is restored; enabled state still follows the phone-length watcher.
            tv_code.setTextColor(Color.parseColor("#0098d9"));

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // For example, 42300 ms left shows "再次发送(42)", because integer division drops the
            // remainder.
            tv_code.setText("再次发送(" + millisUntilFinished / 1000 + ")");
            tv_code.setTextColor(Color.parseColor("#bfbfbf"));
        }
    }


}
