/*
 * Verifies the login password by calling the reset-password endpoint with the same value as the
 * old and the new password. A 200 status returns result code tab to the caller and closes the
 * screen; any other status shows a wrong-password toast.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 密码验证
 */
public class CheckPSWActivity extends UIActivity implements View.OnClickListener {

    private static final String TAG = "CheckPSWActivity";

    private LinearLayout linear_left;
    private Context mContext;
    private TextView title_text;

    private EditText edit_psw;
    /**
     * Read from the "tab" extra, default 0, and returned as the result code on success so the
     * caller gets back the value it passed.
     */
    int tab = 0;
    private TextView text_right;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_psw);
        mContext = this;
        initView();
        initData();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        text_right=findViewById(R.id.text_right);
        text_right.setText("确定");
        text_right.setVisibility(View.VISIBLE);
        linear_left=findViewById(R.id.linear_left);
        title_text= findViewById(R.id.text_title);
        title_text.setText("密码验证");
        text_right.setOnClickListener(this);
        linear_left.setOnClickListener(this);

        edit_psw= findViewById(R.id.edit_psw);


    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("tab"))
            tab = bundle.getInt("tab");
    }



    /**
     * 点击事件监听器
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.text_right:
                String oldPWD = edit_psw.getText().toString();
                // An empty field shows a toast and sends no request.
                if (StringUtils.isNotEmpty(oldPWD)) {
                    checkPSW(oldPWD);
                }else {
                    ToastUtil.MyToast(mContext, "登录密码不能为空！");
                }

                break;

            case R.id.linear_left:
                finish();
                break;

        }
    }

    /**
     * 通过修改登录密码接口（新旧密码相同）验证密码
     */
    public void checkPSW(String psw) {


        Map<String, String> params = new HashMap<>();
        // The user id comes from saved preferences and falls back to "" when missing.
        params.put("id", SharedPreUtil.init(mContext).getString("userId", ""));
        params.put("oldPwd", psw);
        // Sending the same value twice turns the reset call into a check: a 200 status is taken as
        // a correct password.
        params.put("newPwd", psw);

        RequestUtil.sendRequest(mContext, params, new ParserBase(), "/etuser/resetPassword.do", new CallBackListener() {

            @Override
            public void onCallBack(String url, ResponseBase response) {
                if (response.statusCode == 200) {
                    Intent mIntent = new Intent();
                    // The result code is tab, not RESULT_OK, and the intent carries no data.
                    setResult(tab, mIntent);
                    ((Activity) mContext).finish();
                }else {
                    // Every non-200 status is reported as a wrong password, whatever the server
                    // message says.
                    ToastUtil.MyToast(mContext,"密码错误");
                }

                DialogUtil.dismissDialog();
            }
        });
    }


}
