/*
 * Public entry point for the identity-verification flow: a lazily created singleton whose setters
 * forward caller options (app settings, identity type, name and ID number, phone number, relive
 * token, manual-check intent) into static AuthSdkConfig state. Its start methods read that state
 * back when they run, so init and the setters must be called first. With identity type 3, the
 * stored ID number and name must pass IdentityValidator, or a toast is shown instead of a launch.
 * startMainPage opens MainSdkActivity, and both startAuth overloads open IdentityDetectActivity.
 */
package com.tencent.authsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.authsdk.activity.IdentityDetectActivity;
import com.tencent.authsdk.activity.MainSdkActivity;
import com.tencent.authsdk.config.AuthSdkConfig;
import com.tencent.authsdk.callback.IdentityCallback;
import com.tencent.authsdk.util.ResourceHelper;
import com.tencent.authsdk.util.IdentityValidator;

public class AuthSDKApi {
    private static AuthSDKApi mInstance = null;

    /**
     * Values for setIdentityType; within this class only 3 (ONLY_LIVE_DETECT_IDENTITY_TYPE) and 6
     * (RELIVE_DETECT_IDENTITY_TYPE) change what the start methods do.
     */
    public static final int NORMAL_IDENTITY_TYPE = 0;

    /**
     * 仅使用身份证人像面ocr识别
     */
    public static final int NO_BACK_OCR_IDENTITY_TYPE = 1;

    /**
     * 跳过ocr识别步骤
     */
    public static final int NO_OCR_IDENTITY_TYPE = 2;

    public static final int ONLY_LIVE_DETECT_IDENTITY_TYPE = 3;

    /**
     * 仅使用身份证反面识别
     */
    public static final int ONLY_BACK_OCR_IDENTITY_TYPE = 4;

    public static final int ONLY_OCR_IDENTITY_TYPE = 5;

    /**
     * 二次验证
     */
    public static final int RELIVE_DETECT_IDENTITY_TYPE = 6;

    public static final String EXTRA_TOKEN = "extra_token";
    public static final String EXTRA_IDENTITY_STATUS = "extra_identity_status";
    public static final String EXTRA_IDCARD_INFO = "extra_idcard_info";

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized AuthSDKApi getInstance() {
        if(null == mInstance) {
            mInstance = new AuthSDKApi();
        }

        return mInstance;
    }

    /**
     * 初始化配置
     * @param context
     * @param appId
     * @param version
     * @param compareType
     */
    public void init(Context context, String appId, String version, String compareType){
        AuthSdkConfig.init(context, appId, version, compareType); //初始化配置
    }

    /**
     * Same as the four-argument init but also passes the enabled flag on to AuthSdkConfig.
     */
    public void init(Context context, String appId, String version, String compareType, boolean enabled){
        AuthSdkConfig.init(context, appId, version, compareType, enabled);
    }

    /**
     * 设置认证方式
     * @param identityType
     */
    public void setIdentityType(int identityType){
        AuthSdkConfig.setIdentityType(identityType);
    }

    public void setManualCheckIntent(Intent manualCheckIntent) {
        AuthSdkConfig.setManualCheckIntent(manualCheckIntent);
    }

    /**
     * @param shareSrcToken
     */
    public void setReliveSourceToken(String shareSrcToken){
        AuthSdkConfig.setReliveSourceToken(shareSrcToken);
    }

    /**
     * 空号码不会被设置
     * @param phoneNum
     */
    public void setPhoneNum(String phoneNum){
        // A null or empty number skips the call, leaving AuthSdkConfig's phone number untouched.
        if(!TextUtils.isEmpty(phoneNum))
            AuthSdkConfig.setPhoneNum(phoneNum);
    }

    /**
     * 设置待核实的姓名和身份证号码
     * @param name
     * @param idCardNum
     */

    public void setUserInfo(String name, String idCardNum){
        // AuthSdkConfig.setUserInfo takes the ID number first and the name second, the reverse of
        // this method's parameters.
        AuthSdkConfig.setUserInfo(idCardNum, name);
    }

    /**
     * 启动人脸核实
     * @param context
     */
    public void startAuth(Activity context) {
        // This overload stores no token or callback. Type 3 needs a name and an ID number that are
        // non-empty and pass IdentityValidator; otherwise the sdk_id_format_error_tips toast is
        // shown and nothing starts.
        if (AuthSdkConfig.getIdentityType() == 3 && (!checkIdValid(AuthSdkConfig.getIdCardNum())
                || !checkNameValid(AuthSdkConfig.getName()))) {
            // The message is looked up by resource name through ResourceHelper and the application
            // context.
            Toast.makeText(context, context.getResources().getString(ResourceHelper.getResourceId(context.getApplicationContext(), "string", "sdk_id_format_error_tips")), Toast.LENGTH_SHORT).show();
        } else if (AuthSdkConfig.getIdentityType() == RELIVE_DETECT_IDENTITY_TYPE) {
            // Type 6 needs the first verification's token from setReliveSourceToken; without it a
            // fixed toast is shown and no activity starts.
            if (TextUtils.isEmpty(AuthSdkConfig.getReliveSourceToken())) {
                Toast.makeText(context, "请填写首次验证成功的token", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(context, IdentityDetectActivity.class);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, IdentityDetectActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     *
     * @param activity
     * @param manualCheckIntent 身份类型为3且允许时才会被保存
     * @param tokenId 获取的token
     * @param identityCallback 结果回调
     */
    public void startMainPage(Activity activity, Intent manualCheckIntent, String tokenId, IdentityCallback identityCallback) {
        // A null activity or empty token returns silently, before any AuthSdkConfig state is
        // touched.
        if (null == activity || TextUtils.isEmpty(tokenId)) {
            return;
        }
        // Activity, reset status, callback and token are all stored before the type-3 check, so
        // they stay set even when that check fails and nothing launches.
        AuthSdkConfig.setActivity(activity);
        AuthSdkConfig.setAuthStatus("", false);
        AuthSdkConfig.setIdentityCallback(identityCallback);
        AuthSdkConfig.setToken(tokenId);
        if (AuthSdkConfig.getIdentityType() == 3) {
            if (!checkIdValid(AuthSdkConfig.getIdCardNum()) || !checkNameValid(AuthSdkConfig.getName())) {
                Toast.makeText(activity, activity.getResources().getString(ResourceHelper.getResourceId(activity.getApplicationContext(), "string", "sdk_id_format_error_tips")), Toast.LENGTH_SHORT).show();
                return;
            } else if (manualCheckIntent != null && AuthSdkConfig.needsReturnIntent()) {
                AuthSdkConfig.setReturnIntent(manualCheckIntent);
            }
            Intent intent = new Intent(activity, MainSdkActivity.class);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, MainSdkActivity.class);
            activity.startActivity(intent);
        }

    }

    /**
     *
     * @param activity
     * @param manualCheckIntent 未使用
     * @param tokenId 获取的token
     * @param identityCallback 结果回调
     */
    public void startAuth(Activity activity, Intent manualCheckIntent, String tokenId, IdentityCallback identityCallback) {
        // Same guard and state setup as startMainPage, except the activity is not stored and
        // manualCheckIntent is never read.
        if (null == activity || TextUtils.isEmpty(tokenId)) {
            return;
        }
        AuthSdkConfig.setAuthStatus("", false);
        AuthSdkConfig.setIdentityCallback(identityCallback);
        AuthSdkConfig.setToken(tokenId);
        if (AuthSdkConfig.getIdentityType() == 3 && (!checkIdValid(AuthSdkConfig.getIdCardNum())
                || !checkNameValid(AuthSdkConfig.getName()))) {
            Toast.makeText(activity, activity.getResources().getString(ResourceHelper.getResourceId(activity.getApplicationContext(), "string", "sdk_id_format_error_tips")), Toast.LENGTH_SHORT).show();
        } else {

            Intent intent = new Intent(activity, IdentityDetectActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * 检查姓名是否合法
     * @param name
     * @return
     */
    public boolean checkNameValid(String name) {
        // The empty check runs first, so IdentityValidator never receives null or an empty name.
        return !TextUtils.isEmpty(name) && IdentityValidator.isValidName(name);
    }
    private boolean checkIdValid(String idCard) {
        return !TextUtils.isEmpty(idCard) && IdentityValidator.isValidIdCard(idCard);
    }
}
