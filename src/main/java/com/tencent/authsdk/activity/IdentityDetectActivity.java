/*
 * Prepares face capture: it checks storage, camera and audio permissions, asks the server for a
 * liveness code, and opens RecordActivity with verificationCode. checkPermissionsAndStart shows a
 * loading dialog that covers the request, and IdentityDetectCallback receives the result. The
 * agreement callback keeps the verify button in step with the agreement state, for the auth types
 * where needAgreement asks for one.
 */
package com.tencent.authsdk.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.authsdk.callback.SdkCallback;
import com.tencent.authsdk.config.AuthSdkConfig;
import com.tencent.authsdk.net.ApiClient;
import com.tencent.authsdk.report.ReportManager;
import com.tencent.authsdk.util.PermissionChecker;
import com.tencent.authsdk.util.ResourceHelper;

/**
 * 人脸识别之前的页面
 * <p/>
 * 用户的权限拦截
 * 跳转页面,开始人脸识别
 * 协议支持
 */
public class IdentityDetectActivity extends BaseActivity {
    private Button verifyButton;
    private Dialog loadingDialog;
    //用来将下面的tip的Layout进行隐藏
    private View tipLayout;
    private TextView tipViews[] = new TextView[4];
    /**
     * 协议只在特定方式下需要
     */
    @Override
    protected boolean needAgreement() {
        // The agreement is required only for types 3 and 6, and only when phone verification is
        // off.
        return !AuthSdkConfig.needPhoneVerify && (AuthSdkConfig.getAuthType() == 3
                || AuthSdkConfig.getAuthType() == 6);
    }
    /**
     * Package-visible and not assigned in this class; openRecordActivity passes it on as it is, so
     * a null value reaches RecordActivity as a null extra.
     */
    String verificationCode;

    /**
     * 启动人脸识别的界面
     */
    final void openRecordActivity() {
        Intent intent = new Intent(this, RecordActivity.class);
        intent.putExtra("verification_code", verificationCode);
        startActivity(intent);
    }

    /**
     * 需要的读写、相机与录音权限
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO};

    /**
     * 初始化View与上报
     */
    private void initActionBar() {
        // Besides wiring the verify button and showing the tip layout, every creation sends three
        // report events: "manuallyocr" with code 3, "manuallyocr.next" with code 4 and "liveness"
        // with code 3.
        verifyButton = (Button) findViewById(ResourceHelper.getResId(context, "id", "sdk_identity_detect_verify_btn"));
        verifyButton.setOnClickListener(new IdentityDetectRuleListener(this));

        tipLayout = findViewById(ResourceHelper.getResId(context, "id", "sdk_identity_detect_tip_layout"));
        setTipVisible(true);
        initAgreement();
        ReportManager.getInstance(this).report("manuallyocr", 3);
        ReportManager.getInstance(this).report("manuallyocr.next", 4);
        ReportManager.getInstance(context).report("liveness", 3);
    }

    /**
     * 设置是不是显示Tip的信息
     */
    private void setTipVisible(boolean value) {
        if (value) {
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            tipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 发起验证
     */
    final void checkPermissionsAndStart() {
        // A missing or blocked permission stops here with a long toast and no request. Otherwise
        // the loading dialog opens before requestLivenessCode, so it covers the whole network
        // wait.
        if (hasMissingPermission()) {
            Toast.makeText(this, "没有权限导致该功能无法使用，请在设置中开启权限", Toast.LENGTH_LONG).show();
        } else {
            showLoadingDialog();
            ApiClient.requestLivenessCode(ReportManager.getInstance(this).getSessionId(), resultCallback);
        }
    }

    @Override
    protected void onAgreementChanged(boolean value) {
        // The button follows the agreement state directly: unticked disables it, ticked enables it.
        if (!value) {
            verifyButton.setEnabled(false);
        } else {
            verifyButton.setEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getResId(context, "layout", "sdk_activity_identity_detect"));
        getWindow().setBackgroundDrawableResource(ResourceHelper.getResId(context, "color", "sdk_ocr_bg"));
        setTitleRes(ResourceHelper.getResId(context, "string", "sdk_identity_title"));
        setBackVisible(true);
        initActionBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the checker made by the last permission check.
        if (permissionChecker != null) {
            permissionChecker = null;
        }
        dismissLoadingDialog();
    }

    /**
     * 权限校验
     *
     * @return 包含缺少的权限
     */
    private boolean hasMissingPermission() {
        // A new PermissionChecker is made on each call and kept in the field so onDestroy can
        // release it. The result is true if any of the four permissions is missing, or if
        // isBlocked reports index 0 or 1.
        permissionChecker = new PermissionChecker(IdentityDetectActivity.this);
        if (permissionChecker.lacksPermissions(PERMISSIONS) || permissionChecker.isBlocked(0) || permissionChecker.isBlocked(1)) {
            return true;
        }
        return false;
    }


    /**
     * ApiClient 的回调接口
     */
    private SdkCallback resultCallback = new IdentityDetectCallback(this);

    /**
     * 显示loading Dialog
     */
    private void showLoadingDialog() {
        // The custom layout replaces the default content after show(); each call builds a new
        // dialog in the field.
        loadingDialog = new AlertDialog.Builder(IdentityDetectActivity.this).create();
        loadingDialog.show();
        loadingDialog.setContentView(ResourceHelper.getResId(context, "layout", "sdk_view_loading_dialog"));
    }


    /**
     * 消失Dialog
     */
    final void dismissLoadingDialog() {
        // The reference is cleared only when the dialog was showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private PermissionChecker permissionChecker;
}
