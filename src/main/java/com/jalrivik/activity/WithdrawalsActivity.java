/*
 * Withdrawal screen: shows the amount passed in by the caller, shows which payout account is
 * bound, and submits a withdrawal request. paytype picks the view state in initpaytype: 0 hides
 * both account rows and disables submit, 1 shows the zfb row, and 2 shows the wx row. The static
 * isUpdate, paytype and text_zfbaccount are written by WithdrawalsZhifubaoActivity after a
 * binding, and onResume then reapplies initpaytype. A successful withdrawal sets
 * SetPurseActivity.isUpdate and closes this screen.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.WithdrawalsAccountDialog;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class WithdrawalsActivity extends UIActivity implements View.OnClickListener {

    private static final String TAG = "WithdrawalsActivity";

    /**
     * Set to this activity in onCreate before initView, so the casts to Activity in the click
     * handlers hold.
     */
    private Context mContext;
    private TextView title_text;
    private LinearLayout linear_left;
    /**
     * Static so WithdrawalsZhifubaoActivity can write the newly bound account into it; it points
     * at the view from the most recent onCreate.
     */
    public static TextView text_zfbaccount;
    private TextView text_wxaccount;

    private TextView text_paytype;

    private RelativeLayout rel_zfb;
    private RelativeLayout rel_wx;

    private EditText edit_money;

    private ImageView img_zfbchoose;
    private ImageView img_wxchoose;


    private Button btn_submit;

    /**
     * Used only to build the hint and field text when the "money" extra is present; without that
     * extra the field stays empty and editable.
     */
    private String money = "0.00";

    /**
     * Set by the binding screen; onResume consumes it once.
     */
    public static boolean isUpdate = false;
    /**
     * Values handled by initpaytype are 0, 1 and 2; any other value leaves the views as the layout
     * defines them.
     */
    public static int paytype = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals);
        mContext = WithdrawalsActivity.this;
        initView();
        initData();
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("提现");

        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(WithdrawalsActivity.this);

        text_zfbaccount = (TextView) findViewById(R.id.text_zfbaccount);

        text_wxaccount = (TextView) findViewById(R.id.text_wxaccount);

        text_paytype = (TextView) findViewById(R.id.text_paytype);
        text_paytype.setOnClickListener(WithdrawalsActivity.this);

        rel_zfb = (RelativeLayout) findViewById(R.id.rel_zfb);
        rel_wx = (RelativeLayout) findViewById(R.id.rel_wx);
        rel_zfb.setOnClickListener(WithdrawalsActivity.this);
        rel_wx.setOnClickListener(WithdrawalsActivity.this);

        edit_money = (EditText) findViewById(R.id.edit_money);

        img_zfbchoose = (ImageView) findViewById(R.id.img_zfbchoose);
        img_wxchoose = (ImageView) findViewById(R.id.img_wxchoose);


        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(WithdrawalsActivity.this);

    }

    private void initData() {
        // The static fields outlive any one screen, so each creation resets them before reading
        // the extras.
        isUpdate = false;
        paytype = 0;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("money")) {
            money = bundle.getString("money");
            edit_money.setHint("本次最多转出的金额" + money + "元");
            edit_money.setText(money);
            // When the caller passes an amount, the field is locked to it and the user cannot
            // change it.
            edit_money.setEnabled(false);
        }
        if (bundle != null && bundle.containsKey("paytype")) {
            paytype = bundle.getInt("paytype");
        }
        initpaytype(paytype);
    }

    private void initpaytype(int paytype) {

        if (paytype == 0) {//未绑定
            rel_zfb.setVisibility(View.GONE);
            rel_wx.setVisibility(View.GONE);
            btn_submit.setBackgroundResource(R.drawable.btn3_shape);
            // Clickable and enabled are both turned off, so submit stays inert until an account is
            // bound.
            btn_submit.setClickable(false);
            btn_submit.setEnabled(false);

            text_paytype.setText("您还没绑定提现帐号，现在去绑定");
        } else if (paytype == 1) {//支付宝
            img_zfbchoose.setBackgroundResource(R.mipmap.lock_group_choosed);
            img_wxchoose.setBackgroundResource(R.mipmap.lock_group_nochoose);
            rel_zfb.setVisibility(View.VISIBLE);
            rel_wx.setVisibility(View.GONE);

            btn_submit.setBackgroundResource(R.drawable.submit_btn);
            btn_submit.setClickable(true);
            btn_submit.setEnabled(true);

            text_paytype.setText("更改提现帐号");
        } else if (paytype == 2) {//微信
            img_zfbchoose.setBackgroundResource(R.mipmap.lock_group_nochoose);
            img_wxchoose.setBackgroundResource(R.mipmap.lock_group_choosed);
            btn_submit.setBackgroundResource(R.drawable.submit_btn);
            btn_submit.setClickable(true);
            btn_submit.setEnabled(true);

            rel_zfb.setVisibility(View.GONE);
            rel_wx.setVisibility(View.VISIBLE);
            text_paytype.setText("更改提现帐号");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left:
                ((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain,
                        R.anim.base_slide_right_in);
                ((Activity) mContext).finish();
                break;

            case R.id.text_paytype:
                //更改提现支付方式
                bingAccount();
                break;

            case R.id.btn_submit:
                //申请提现
                String inputmoney = edit_money.getText().toString();

                if (StringUtils.isValidString(inputmoney)) {
                    // Text that cannot be parsed falls back to 0. For example, "abc" and "0.00"
                    // both give the no-balance toast, while "12.5" parses to 12.5 and the original
                    // string is sent.
                    double amount = StringUtils.toDoubleOrDefault(inputmoney, 0D);
                    System.out.println("money" + amount);
                    if (amount > 0) {
                        enchashmentreq(inputmoney);
                    } else {
                        ToastUtil.MyToast(mContext, "无余额");
                    }
                } else {
                    ToastUtil.MyToast(mContext, "提现金额不能为空！");
                }

                break;

            case R.id.rel_zfb://支付宝
                // Only the check marks change here; paytype is not updated, so this choice does
                // not reach the withdrawal request.
                img_zfbchoose.setBackgroundResource(R.mipmap.lock_group_choosed);
                img_wxchoose.setBackgroundResource(R.mipmap.lock_group_nochoose);
                break;
            case R.id.rel_wx://微信
                img_zfbchoose.setBackgroundResource(R.mipmap.lock_group_nochoose);
                img_wxchoose.setBackgroundResource(R.mipmap.lock_group_choosed);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared before redrawing, so a later resume without a new binding does not
        // redraw again.
        if (isUpdate) {
            isUpdate = false;
            initpaytype(paytype);
        }
    }

    public void bingAccount() {

        WithdrawalsAccountDialog.OnWithdrawalsClickListener listener =
                new WithdrawalsAccountDialog.OnWithdrawalsClickListener() {
                    @Override
                    public void getText(String input, int choice) {
                        // Choice 1 opens the zfb binding screen; every other choice starts the wx
                        // authorization in payLogin.
                        if (choice == 1) {//支付宝
                            Intent intent = new Intent(mContext, WithdrawalsZhifubaoActivity.class);
                            startActivity(intent);
                            ((Activity) mContext).overridePendingTransition(R.anim.base_slide_right_in,
                                    R.anim.base_slide_remain);

                        } else {//微信
                            payLogin();
                        }
                    }
                };
        WithdrawalsAccountDialog dialog = new WithdrawalsAccountDialog(mContext, listener, R.style.auth_dialog);
        Window window = dialog.getWindow();
        // The dialog's window is anchored to the bottom of the screen and uses the mystyle
        // animation.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle); // 添加动画
        dialog.show();
    }

    /**
     * 申请提现
     *
     * @param money
     */
    public void enchashmentreq(String money) {
        // The user id is read from MainActivity's static field rather than from shared
        // preferences.
        final String userid = MainActivity.userId;
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userid);
        map.put("money", money);
        map.put("remark", "");
        map.put("phonetype", String.valueOf(1));
        DialogUtil.showLoadingDialog(mContext);


        RequestUtil.sendRequest(mContext, map, new ParserBase(),
                "/pay/wallet/enchashmentreq.do", new CallBackListener() {

                    @Override
                    public void onCallBack(String callbackurl, ResponseBase base) {
                        if (base.statusCode == 200) {
                            // Signals SetPurseActivity through its static flag, then closes this
                            // screen.
                            SetPurseActivity.isUpdate = true;
                            ToastUtil.MyToast(mContext, "提现申请成功！");
                            finish();
                        } else {
                            ToastUtil.MyToast(mContext, base.message);
                        }
                        // The loading dialog is dismissed on both outcomes, after finish() on
                        // success.
                        DialogUtil.dismissDialog();
                    }
                });
    }

    /**
     * 微信登录获取code
     */
    public void payLogin() {

        // The loading dialog is dismissed in this method only on the not-installed path; when the
        // request is sent it stays up.
        DialogUtil.showLoadingDialog(mContext);
        String APP_ID = "YOUR_WECHAT_APP_ID";
        IWXAPI wxapi = WXAPIFactory.createWXAPI(WithdrawalsActivity.this, APP_ID);

        boolean isWXAppInstalled = wxapi.isWXAppInstalled();

        if (!isWXAppInstalled) {
            DialogUtil.dismissDialog();
            ToastUtil.MyToast(mContext, "您还没有安装微信app，请先下载安装微信app！");
        } else {
            /***
             * 向微信发出授权请求
             */
            SendAuth.Req req = new SendAuth.Req();
            //授权范围
            req.scope = "snsapi_userinfo";
            // The state value is sent with the request to the WeChat SDK.
            req.state = "wechat_sdk_demo_test";
            //注册appId后向微信发送请求
            wxapi.registerApp(APP_ID);
            // The authorization result comes back asynchronously through the SDK's callback, not
            // through this method.
            wxapi.sendReq(req);
        }
    }
}
