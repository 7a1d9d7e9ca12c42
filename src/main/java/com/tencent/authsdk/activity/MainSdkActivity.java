/*
 * Entry screen that makes sure the storage, camera, microphone and phone-state permissions are
 * granted, then starts the auth session on the server and routes the user into the flow for the
 * configured auth type. If nothing is missing, onCreate calls initActionBar directly. Otherwise it
 * requests the missing permissions, and onRequestPermissionsResult either calls initActionBar once
 * all are granted or shows a settings dialog. MainSdkCallback receives the init response.
 * onStartClick then opens phone verification or startVerify, and finishes this screen.
 */
package com.tencent.authsdk.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.authsdk.AuthSDKApi;
import com.tencent.authsdk.callback.SdkCallback;
import com.tencent.authsdk.config.AuthSdkConfig;
import com.tencent.authsdk.net.ApiClient;
import com.tencent.authsdk.report.ReportManager;
import com.tencent.authsdk.util.DialogUtils;
import com.tencent.authsdk.util.ResourceHelper;

import java.util.ArrayList;

/**
 * 起始界面
 * app权限拦截
 * 启动SDK
 */
public class MainSdkActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {
    private Button startButton;
    private TextView cancelView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getResId(context, "layout", "sdk_activity_main_sdk"));
        if (!checkAndRequestPermissions()) {
            initActionBar();
        }
    }

    /**
     * 未授予的权限：存储、摄像机、麦克风、手机状态
     */
    private ArrayList deniedPermissions = new ArrayList();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialogs();
    }

    /**
     * 请求权限
     */
    private void requestPermissions(ArrayList permissions) {
        // A null or empty list sends no request, so no permission result callback follows.
        if (permissions != null && permissions.size() > 0) {
            String[] permissionArray = new String[permissions.size()];
            for (int i = 0; i < permissions.size(); i++) {
                permissionArray[i] = (String) permissions.get(i);
            }
            ActivityCompat.requestPermissions(this, permissionArray, REQ_PERMISSION_CODE);
        }
    }

    /**
     * 某个权限是否已被授予
     */
    private boolean isGranted(String[] allPermissions, int[] grantResults, String permissionName) {
        // True only if the name is found in allPermissions and the grantResults slot at the same
        // index is granted. Mismatched lengths, empty arrays or a missing name all give false.
        // Example: a cancelled request with empty grantResults makes every permission count as
        // denied.
        boolean isGranted = false;
        if ((allPermissions != null) && (grantResults != null) && grantResults.length == allPermissions.length && allPermissions.length > 0) {
            for (int i = 0; i < allPermissions.length; i++) {
                if (allPermissions[i].equals(permissionName)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        isGranted = true;
                    }
                    break;
                }
            }
        }
        return isGranted;
    }

    /**
     * Only this request code is handled in onRequestPermissionsResult; any other code is ignored.
     */
    private static final int REQ_PERMISSION_CODE = 1;
    private Dialog permissionDialog;

    Dialog settingsDialog;

    private void initActionBar() {
        // Type 6 starts the session with mode 1 and every other type with mode 0. Both send the
        // reporter's app id and session id, and both answer to authCallback.
        if (AuthSdkConfig.getAuthType() == 6) {
            //走token的选项
            ApiClient.initAuth(1, ReportManager.getInstance(this).getAppId(), ReportManager.getInstance(this).getSessionId(), authCallback);
        } else {
            ApiClient.initAuth(0, ReportManager.getInstance(this).getAppId(), ReportManager.getInstance(this).getSessionId(), authCallback);
        }
    }


    /**
     * 根据认证方式启动对应的页面
     */
    public static void startVerify(Activity formActivity) {
        // Type 3 uses a caller-supplied launch intent when one is set and enabled, and otherwise
        // falls back to startAuth. Type 6 always uses startAuth. Type 2 opens the manual-entry
        // result screen directly. Any other type starts OCR capture.
        if (AuthSdkConfig.getAuthType() == 3) {
            if (AuthSdkConfig.getLaunchIntent() != null && AuthSdkConfig.isLaunchIntentEnabled()) {
                formActivity.startActivity(AuthSdkConfig.getLaunchIntent());
            } else {
                AuthSDKApi.getInstance().startAuth(formActivity);
            }
        } else if (AuthSdkConfig.getAuthType() == 6) {
            AuthSDKApi.getInstance().startAuth(formActivity);
        } else if (AuthSdkConfig.getAuthType() == 2) {
            Intent intent = new Intent(formActivity, IdcardOcrResultActivity.class);
            formActivity.startActivity(intent);
        } else {
            Intent intent = new Intent(formActivity, IdcardOcrActivity.class);
            //清除栈中在其之上的页面
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            formActivity.startActivity(intent);
        }
    }

    private void showPermissionDeniedDialog() {
        // Kept in settingsDialog so dismissDialogs can close it in onDestroy.
        settingsDialog = DialogUtils.createPermissionDialog(this, new PermissionDialogCallback(this));
        settingsDialog.show();
    }

    /**
     * ApiClient 的回调接口
     */
    private SdkCallback authCallback = new MainSdkCallback(this);

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQ_PERMISSION_CODE: {
                // The list is rebuilt from this result alone. Example: if camera is granted and
                // audio denied, only audio is listed, so the settings dialog shows and
                // initActionBar is not called.
                deniedPermissions.clear();
                for (String permission : permissions) {
                    if (!isGranted(permissions, grantResults, permission))
                        deniedPermissions.add(permission);
                }

                if (deniedPermissions.size() > 0) {
                    showPermissionDeniedDialog();
                } else {
                    initActionBar();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * 点击开始
     */
    final void onStartClick() {
        // With phone verification on, PhoneVerityActivity comes first; otherwise startVerify
        // routes by auth type. Either way this screen finishes after starting the next one.
        if (AuthSdkConfig.needPhoneVerify) {
            startActivity(new Intent(this, PhoneVerityActivity.class));
        } else {
            startVerify(this);
        }
        finish();
    }

    /**
     * 关闭掉Dialog
     */
    private void dismissDialogs() {
        // Each dialog is dismissed only if it is showing, and its reference is then cleared.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        if (settingsDialog != null && settingsDialog.isShowing()) {
            settingsDialog.dismiss();
            settingsDialog = null;
        }
    }

    /**
     * Returns true when a request was sent, which tells onCreate to wait for
     * onRequestPermissionsResult instead of starting the session. Only the write permission is
     * checked for storage, but a denial asks for both write and read. Example: storage and phone
     * state denied gives three entries: write, read and phone state.
     */
    private boolean checkAndRequestPermissions() {
        boolean needRequestPermission = false;
        int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int audioPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        int phonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        deniedPermissions.clear();
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            deniedPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            deniedPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            deniedPermissions.add(Manifest.permission.CAMERA);
        }

        if (audioPermission != PackageManager.PERMISSION_GRANTED) {
            deniedPermissions.add(Manifest.permission.RECORD_AUDIO);
        }

        if (phonePermission != PackageManager.PERMISSION_GRANTED) {
            deniedPermissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (deniedPermissions.size() > 0) {
            needRequestPermission = true;
            requestPermissions(deniedPermissions);
        }
        return needRequestPermission;
    }

    @Override
    public void onClick(View view) {
        // startButton leads to onStartClick; cancelView calls initAgreement.
        if (view == startButton) {
            onStartClick();
        } else if (view == cancelView) {
            initAgreement();
        }
    }
}
