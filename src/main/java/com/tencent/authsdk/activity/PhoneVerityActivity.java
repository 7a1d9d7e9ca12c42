/*
 * Collects a phone number and an SMS code, requests the code and then submits both for
 * verification, reporting each step through ReportManager. onCreate binds the views, starts the
 * get-code and next buttons disabled, and creates a main-thread Handler that routes to
 * handleMessage. A get-code click validates the number, saves it to shared preferences and calls
 * ApiClient.sendSmsCode. Once a 101 message arrives, the countdown ticks once per second until the
 * button is re-enabled. A next click shows a loading dialog, validates both fields and calls
 * ApiClient.verifySmsCode. onStart refills the number field from preferences.
 */
package com.tencent.authsdk.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import com.tencent.authsdk.config.DialogConfig;
import com.tencent.authsdk.net.ApiClient;
import com.tencent.authsdk.report.ReportManager;
import com.tencent.authsdk.callback.SdkCallback;
import com.tencent.authsdk.util.DialogUtils;
import com.tencent.authsdk.util.IdentityValidator;
import com.tencent.authsdk.util.ResourceHelper;

public class PhoneVerityActivity extends BaseActivity implements Handler.Callback,View.OnClickListener{
    private String tag = PhoneVerityActivity.class.getName();
    EditText phoneNumEdit;
    EditText smsCodeEdit;
    TextView getCodeView;
    Button nextButton;
    TextView errorMsgView;
    /**
     * Seconds left before the get-code view is re-enabled. It is decremented by each 101 message
     * and reset to 60 once it drops below zero.
     */
    private int countdown = 60;
    Handler handler;
    private  Dialog loadingDialog;

    private View.OnKeyListener phoneKeyListener = new PhoneVerityKeyListener(this);

    private TextWatcher phoneTextWatcher = new PhoneNumberWatcher(this);

    private TextWatcher smsTextWatcher = new VerificationCodeWatcher(this);

    private SdkCallback sendCodeCallback = new PhoneVeritySmsCallback(this);

    private SdkCallback verifyCallback = new PhoneVerityVerifyCallback(this);

    /**
     * Returns true only for a non-empty number that passes isValidPhone. An empty number shows a
     * prompt. An invalid one clears the field and shows an error toast.
     */
    private boolean checkPhoneNumber(String phoneNum){
        boolean checkResult = false;
        if (!TextUtils.isEmpty(phoneNum)) {
            if (!IdentityValidator.isValidPhone(phoneNum)) {
                phoneNumEdit.setText("");
                String error = getResources().getString(ResourceHelper.getResId(context, "string", "sdk_phone_num_error_tips"));
                showToast(error);
            } else {
                checkResult = true;
            }
        } else {
            showToast("请输入手机号码");
        }
        return checkResult;
    }

    /**
     * Validates the trimmed phone and code, then submits them with the report session id. On
     * invalid input it dismisses the loading dialog opened by onClick and shows a generic toast. A
     * bad number therefore shows two toasts, because checkPhoneNumber shows its own.
     */
    private void initActionBar(){
        String phoneNumTxt = phoneNumEdit.getText().toString().trim();
        if(!checkPhoneNumber(phoneNumTxt)){
            dismissLoading();
            Toast.makeText(this,"手机号或验证码输入错误",Toast.LENGTH_SHORT).show();
            return;
        }
        String smsCodeTxt = smsCodeEdit.getText().toString().trim();
        if(TextUtils.isEmpty(smsCodeTxt)){
            dismissLoading();
            Toast.makeText(this,"手机号或验证码输入错误",Toast.LENGTH_SHORT).show();
            return;
        }
        ApiClient.verifySmsCode(phoneNumTxt,smsCodeTxt, ReportManager.getInstance(this).getSessionId(), verifyCallback);
    }

    private void showToast(String text) {
        Toast.makeText(this,text,Toast.LENGTH_SHORT).show();
    }

    private void requestSmsCode(){
        String phoneNumTxt = phoneNumEdit.getText().toString().trim();
        if (checkPhoneNumber(phoneNumTxt)) {
            // Saves the trimmed number under "phonenum" in the "authsdk" preferences before
            // sending, so onStart can restore it. commit writes synchronously.
            getApplication().getSharedPreferences("authsdk", 0).edit().putString("phonenum", phoneNumTxt).commit();
            ApiClient.sendSmsCode(phoneNumTxt,ReportManager.getInstance(this).getSessionId(),sendCodeCallback);
            // Stays disabled until handleMessage finishes the countdown.
            getCodeView.setEnabled(false);
            smsCodeEdit.requestFocus();
            smsCodeEdit.requestFocusFromTouch();
        }
    }

    private void showLoading() {
        DialogConfig config = new DialogConfig();
        config.message = getResources().getString(ResourceHelper.getResId(context, "string", "sdk_loading_tips"));
        this.loadingDialog = DialogUtils.showDialog(this,config,false);
    }


    /**
     * Acts only on a dialog that is showing and clears the reference afterwards, so repeated calls
     * do nothing.
     */
    final void dismissLoading(){
        if(loadingDialog!=null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onAgreementChanged(boolean isChecked) {
        // Unchecking always disables next. Checking enables it only if the current code passes
        // isValidCode, and otherwise leaves it unchanged.
        if(!isChecked){
            nextButton.setEnabled(false);
        }else{
            String code = smsCodeEdit.getText().toString();
            boolean validate = IdentityValidator.isValidCode(code);
            if(validate){
                nextButton.setEnabled(true);
            }
        }
    }

    @Override
    protected boolean needAgreement() {
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 101: one tick of the resend countdown
        if(msg.what == 101){
            // With countdown at 60, the first tick shows "…59s" and the sixtieth shows "…0s". The
            // sixty-first tick takes it to -1 and restores the button, so the wait lasts about 61
            // seconds.
            countdown -= 1;
            if(countdown>=0){
                String text = getResources().getString(ResourceHelper.getResId(context, "string", "sdk_get_verity_code"));
                getCodeView.setText(text+countdown+"s");
                // Schedules the next tick; the chain stops only in the else branch or in
                // onDestroy.
                handler.sendEmptyMessageDelayed(101,1000);
            }else{
                getCodeView.setEnabled(true);
                countdown = 60;
                String text = getResources().getString(ResourceHelper.getResId(context, "string", "sdk_get_verity_code"));
                getCodeView.setText(text);
            }
        }
        // Every message counts as handled, including ones other than 101.
        return true;
    }


    @Override
    public void onClick(View v) {
        if(v == getCodeView){
            requestSmsCode();
            ReportManager.getInstance(this).report("sms.send.verificationcode", 4);
        }else if(v == nextButton){
            // The loading dialog is shown before validation; initActionBar dismisses it if the
            // input is rejected.
            showLoading();
            initActionBar();
            ReportManager.getInstance(this).report("sms.next", 4);
        }else if (v == backButton) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getResId(context, "layout", "sdk_activity_phone_verity"));

        setTitleRes(ResourceHelper.getResId(context, "string", "sdk_identity_sms_title"));
        setBackgroundRes(ResourceHelper.getResId(context, "color", "sdk_ocr_bg"));
        setBackVisible(true);

        phoneNumEdit = (EditText) findViewById(ResourceHelper.getResId(context, "id", "sdk_activity_phoneverity_num"));
        getCodeView = (TextView) findViewById(ResourceHelper.getResId(context, "id", "sdk_activity_phoneverity_getcode"));
        phoneNumEdit.setOnKeyListener(phoneKeyListener);
        phoneNumEdit.addTextChangedListener(phoneTextWatcher);
        getCodeView.setOnClickListener(this);
        // Starts disabled until something re-enables it; requestSmsCode and the countdown also
        // toggle it.
        getCodeView.setEnabled(false);
        //验证码
        smsCodeEdit = (EditText) findViewById(ResourceHelper.getResId(context, "id", "sdk_activity_phoneverity_smscode"));
        smsCodeEdit.addTextChangedListener(smsTextWatcher);

        nextButton = (Button) findViewById(ResourceHelper.getResId(context, "id", "sdk_activity_phoneverity_next"));
        nextButton.setOnClickListener(this);
        nextButton.setEnabled(false);

        errorMsgView = (TextView) findViewById(ResourceHelper.getResId(context, "id", "sdk_activity_phoneverity_errormsg"));
        errorMsgView.setVisibility(View.GONE);

        initAgreement();
        // Bound to the main looper with this activity as callback, so ticks run handleMessage on
        // the UI thread.
        handler = new Handler(Looper.getMainLooper(), this);
        ReportManager.getInstance(context).report("sms", 3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoading();
        // Drops pending ticks so handleMessage does not touch views after destruction.
        handler.removeMessages(101);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Falls back to an empty field when no number was saved.
        String phoneNum = getApplication().getSharedPreferences("authsdk",0).getString("phonenum","");
        phoneNumEdit.setText(phoneNum);
    }
}
