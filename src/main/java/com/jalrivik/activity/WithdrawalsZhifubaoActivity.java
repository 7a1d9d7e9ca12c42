/*
 * Form that binds a zfb payout account. It requires both account and name, then posts them to
 * /etuser/bindPay.do with paytype 1. On success it writes the result straight into
 * WithdrawalsActivity's static fields and closes. WithdrawalsActivity then sees isUpdate in
 * onResume and redraws for paytype 1.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class WithdrawalsZhifubaoActivity extends UIActivity implements View.OnClickListener {

    private static final String TAG = "WithdrawalsZhifubaoActivity";

    /**
     * Set in onCreate before any click handler can use it.
     */
    private Context mContext;
    private TextView title_text;
    private LinearLayout linear_left;

    private EditText edit_account;
    private EditText edit_name;
    private Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals_zhifubao);
        mContext = WithdrawalsZhifubaoActivity.this;
        initView();
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("绑定支付宝");

        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(WithdrawalsZhifubaoActivity.this);

        edit_account = (EditText) findViewById(R.id.edit_account);
        edit_name = (EditText) findViewById(R.id.edit_name);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(WithdrawalsZhifubaoActivity.this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left:
                ((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain,
                        R.anim.base_slide_right_in);
                ((Activity) mContext).finish();
                break;

            case R.id.btn_submit:
                String name = edit_name.getText().toString();
                String account = edit_account.getText().toString();

                // Both fields must be valid strings; if either is empty, one shared toast reports
                // both fields.
                if (StringUtils.isValidString(account) && StringUtils.isValidString(name)) {
                    bindPay(account, name);
                } else {
                    ToastUtil.MyToast(mContext, "支付宝帐号、姓名不能为空！");
                }
                break;

            default:
                break;

        }
    }

    public void bindPay(final String payaccount, final String payname) {
        final String userid = MainActivity.userId;
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userid);
        map.put("payname", payname);
        map.put("payaccount", payaccount);
        // authcode is fixed to "zfb" for this binding, and paytype 1 matches the zfb branch of
        // WithdrawalsActivity.initpaytype.
        map.put("authcode", "zfb");
        map.put("paytype", String.valueOf(1));
        DialogUtil.showLoadingDialog(mContext);
        RequestUtil.sendRequest(mContext, map, new ParserBase(),
                "/etuser/bindPay.do", new CallBackListener() {
                    @Override
                    public void onCallBack(String callbackurl, ResponseBase base) {
                        // The loading dialog is dismissed before the status check, so it closes on
                        // both outcomes.
                        DialogUtil.dismissDialog();
                        if (base.statusCode == 200) {
                            ToastUtil.MyToast(mContext, "绑定支付宝提现账号成功！");
                            WithdrawalsActivity.paytype = 1;
                            // This writes into the withdrawals screen's static view, so that
                            // screen must have been created first; it is the screen that opens
                            // this one.
                            WithdrawalsActivity.text_zfbaccount.setText(payaccount);
                            // Set after paytype is updated, so WithdrawalsActivity.onResume
                            // redraws with paytype 1.
                            WithdrawalsActivity.isUpdate = true;
                            finish();
                        } else {
                            // Falls back to a fixed failure text when the server message is not a
                            // valid string.
                            ToastUtil.MyToast(mContext, StringUtils.isValidString(base.message) ? base.message : "绑定支付宝提现账号失败！");
                        }

                    }
                });
    }


}
