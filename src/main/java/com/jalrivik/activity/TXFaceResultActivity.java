/*
 * Shows the outcome of a failed face check and offers the next step. onCreate binds the views
 * before reading the intent extras, because initData writes to them. initData shows the error
 * message, reveals the service-phone link for two error domains, opens a permission hint dialog
 * for two error codes, and shows the manual-check button only after three or more failures. Clicks
 * then either close this screen together with the start screen held in
 * TXFaceStartActivity.instance, or route to a manual real-name screen chosen by the
 * TX_Real_Name_Tab preference.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrivik.R;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.HintDialog;
import com.jalrivik.util.PhoneUtil;
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.permission.PermissionSet;

public class TXFaceResultActivity extends UIActivity implements View.OnClickListener {
    private TextView text_service_phone;
    private TextView tv_error;
    private Button btn_check, btn_submit;

    /**
     * Stays 0 when the intent has no FACE_CHECK_NUM extra, which keeps the manual-check button
     * hidden.
     */
    private int FACE_CHECK_NUM = 0;//人脸失败次数
    /**
     * The empty defaults match none of the domains or codes tested in initData, so a missing extra
     * triggers none of those branches.
     */
    private String ERROR_DO_MAIN = "";//错误行为
    private String ERROR_CODE = "";//错误code
    private String ERROR_MSG = "";//错误返回

    /**
     * Set to the newest instance in onCreate; nothing in this class resets it.
     */
    public static TXFaceResultActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_txface_result);
        instance = this;
        initView();
        initData(getIntent());
    }

    private void initData(Intent intentt) {
        Bundle myBundle = intentt.getExtras();

        if (myBundle != null && myBundle.containsKey("FACE_CHECK_NUM"))
            FACE_CHECK_NUM = myBundle.getInt("FACE_CHECK_NUM");

        if (myBundle != null && myBundle.containsKey("ERROR_DO_MAIN"))
            ERROR_DO_MAIN = myBundle.getString("ERROR_DO_MAIN");

        if (myBundle != null && myBundle.containsKey("ERROR_CODE"))
            ERROR_CODE = myBundle.getString("ERROR_CODE");

        if (myBundle != null && myBundle.containsKey("ERROR_MSG"))
            ERROR_MSG = myBundle.getString("ERROR_MSG");

        // Set first so that the rate-limit branch below can replace the text.
        tv_error.setText("认证失败：" + ERROR_MSG);

        // The link starts out hidden in the layout state left by initView and is revealed only for
        // these two domains; clicking it dials the service number through PhoneUtil.
        if (ERROR_DO_MAIN.equals("WBFaceErrorDomainParams") || ERROR_DO_MAIN.equals("WBFaceErrorDomainLoginServer")) {
            //系统参数错误
            text_service_phone.setVisibility(View.VISIBLE);

        }

        // These two codes open the hint dialog, whose buttons either lead to the system permission
        // settings or just close this screen.
        if (ERROR_CODE.equals("41002") || ERROR_CODE.equals("41003")) {
            showHintDialog(ERROR_MSG);
        }
        // For these codes the message is replaced and the submit button is relabelled, but its
        // click still closes both screens as usual.
        if (ERROR_CODE.equals("41010") || ERROR_CODE.equals("66660017")) {
            tv_error.setText("认证失败：您的操作过于频繁，请稍后再试”");
            btn_submit.setText("返回");
        }

        // For example, a count of 3 shows the manual-check button and a count of 2 hides it.
        if (FACE_CHECK_NUM >= 3) {//如果认证失败超过等于3次
            btn_check.setVisibility(View.VISIBLE);
        } else {
            btn_check.setVisibility(View.GONE);
        }
    }

    private void initView() {
        ((TextView) findViewById(R.id.text_title)).setText("用户信息认证");
        findViewById(R.id.linear_left).setOnClickListener(this);

        tv_error = (TextView) findViewById(R.id.tv_error);
        btn_check = (Button) findViewById(R.id.btn_check);
        btn_check.setOnClickListener(this);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        text_service_phone = (TextView) findViewById(R.id.text_service_phone);
        text_service_phone.setOnClickListener(this);
    }

    //系统授权失败弹窗
    private void showHintDialog(String text) {
        // The existing comment marks 0 as left and 1 as right; the branch that opens the system
        // permission settings also calls finish, as does the other branch, so this screen closes
        // on either choice.
        HintDialog.OnHintClickListener listener = new HintDialog.OnHintClickListener() {
            @Override
            public void getText(String s, int flag) {
                //0左 1右

                if (s == "1") {
                    PermissionSet.gotoSystemPermissionSet(TXFaceResultActivity.this);
                    ((Activity) mContext).finish();
                } else {
                    ((Activity) mContext).finish();
                }

            }
        };
        Dialog dialog = new HintDialog(mContext, listener, R.style.auth_dialog, Gravity.CENTER, text);
        dialog.show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left:
                ((Activity) mContext).finish();
                break;
            case R.id.btn_check://人工认证
                // Value 1 opens ECRealNameFalseActivity and keeps this screen open; value 2 opens
                // RealNameHintActivity and closes both this screen and the start screen; any other
                // value, including the default 0, opens RealNameHintActivity and keeps both open.
                if (SharedPreUtil.init(mContext).getInt("TX_Real_Name_Tab", 0) == 1) {//金融认证
                    mContext.startActivity(new Intent(mContext, ECRealNameFalseActivity.class));
                } else if (SharedPreUtil.init(mContext).getInt("TX_Real_Name_Tab", 0) == 2) {//注册
                    mContext.startActivity(new Intent(mContext, RealNameHintActivity.class));
                    if (TXFaceStartActivity.instance != null) {
                        TXFaceStartActivity.instance.finish();
                    }
                    finish();

                } else {
                    mContext.startActivity(new Intent(mContext, RealNameHintActivity.class));
                }
                break;
            case R.id.btn_submit:
                // The start screen is closed first, so ending here returns past the whole
                // face-check flow.
                if (TXFaceStartActivity.instance != null) TXFaceStartActivity.instance.finish();
                finish();
                break;
            case R.id.text_service_phone:
                PhoneUtil.callPhone("075500000000", mContext);
                break;
            default:
                break;
        }
    }
}
