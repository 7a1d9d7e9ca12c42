// Stand-in for the Tencent AuthSDK: the settings of one identity check (type, token, user info, callback,
// intents) kept in memory, and the failed-detection count kept in the SDK's preferences. The identity type
// (AuthSDKApi *_IDENTITY_TYPE) is what the screens read as auth type, auth mode, OCR type and OCR check type.
package com.tencent.authsdk.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.authsdk.callback.IdentityCallback;

public class AuthSdkConfig {
    private static final String PREFS = "tencent_authsdk";
    private static final String KEY_FAIL_COUNT = "detect_fail_count";

    public static boolean needPhoneVerify;
    public static boolean agreed;

    private static Context appContext;
    private static String appId = "";
    private static String version = "";
    private static String compareType = "";
    private static boolean launchIntentEnabled;
    private static int identityType;
    private static String token = "";
    private static String authKey = "";
    private static String authStatus = "";
    private static boolean identityStatus;
    private static String name;
    private static String idCardNum;
    private static String phoneNum;
    private static String reliveSourceToken;
    private static String packageName;
    private static Intent manualCheckIntent;
    private static Intent launchIntent;
    private static Activity activity;
    private static IdentityCallback identityCallback;

    public static void init(Context context, String appId, String version, String compareType) {
        init(context, appId, version, compareType, false);
    }

    public static void init(Context context, String appId, String version, String compareType, boolean enabled) {
        appContext = context.getApplicationContext();
        AuthSdkConfig.appId = appId == null ? "" : appId;
        AuthSdkConfig.version = version == null ? "" : version;
        AuthSdkConfig.compareType = compareType == null ? "" : compareType;
        launchIntentEnabled = enabled;
        packageName = context.getPackageName();
    }

    public static String getAppId() {
        return appId;
    }

    public static void setIdentityType(int type) {
        identityType = type;
    }

    public static int getIdentityType() {
        return identityType;
    }

    public static int getAuthType() {
        return identityType;
    }

    public static int getAuthMode() {
        return identityType;
    }

    public static int getOcrType() {
        return identityType;
    }

    public static int getOcrCheckType() {
        return identityType;
    }

    /** The business the check is run for; the compare type given at init. */
    public static String getBusinessCode() {
        return compareType;
    }

    public static void setToken(String value) {
        token = value == null ? "" : value;
    }

    public static String getToken() {
        return token;
    }

    public static void setAuthKey(String key) {
        authKey = key == null ? "" : key;
    }

    public static void setAuthStatus(String status, boolean passed) {
        authStatus = status == null ? "" : status;
        identityStatus = passed;
    }

    /** The token of the finished check and whether the service passed it. */
    public static void setTokenResult(String value, boolean passed) {
        if (value != null && value.length() > 0) {
            token = value;
        }
        identityStatus = passed;
    }

    public static boolean getIdentityStatus() {
        return identityStatus;
    }

    public static void setUserInfo(String idCard, String userName) {
        idCardNum = idCard;
        name = userName;
    }

    public static void setIdentityInfo(String userName, String idCard) {
        setUserInfo(idCard, userName);
    }

    public static String getName() {
        return name;
    }

    public static String getIdCardNum() {
        return idCardNum;
    }

    public static void setPhoneNum(String phone) {
        phoneNum = phone;
        needPhoneVerify = phone != null && phone.length() > 0;
    }

    public static void setReliveSourceToken(String sourceToken) {
        reliveSourceToken = sourceToken;
    }

    public static String getReliveSourceToken() {
        return reliveSourceToken;
    }

    public static void setPackageName(String name) {
        packageName = name;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static void setActivity(Activity caller) {
        activity = caller;
    }

    public static void setIdentityCallback(IdentityCallback callback) {
        identityCallback = callback;
    }

    public static IdentityCallback getIdentityCallback() {
        return identityCallback;
    }

    /** The app's own screen for a manual check, opened after repeated failed detections. */
    public static void setManualCheckIntent(Intent intent) {
        manualCheckIntent = intent;
    }

    public static Intent getNextIntent() {
        return manualCheckIntent;
    }

    /** The caller's own screen to launch for a live-detection-only check, when init enabled it. */
    public static boolean needsReturnIntent() {
        return launchIntentEnabled;
    }

    public static void setReturnIntent(Intent intent) {
        launchIntent = intent;
    }

    public static Intent getLaunchIntent() {
        return launchIntent;
    }

    public static boolean isLaunchIntentEnabled() {
        return launchIntentEnabled;
    }

    public static int getDetectFailCount(Context context) {
        return prefs(context).getInt(KEY_FAIL_COUNT, 0);
    }

    public static void recordDetectFail(Context context) {
        prefs(context).edit().putInt(KEY_FAIL_COUNT, getDetectFailCount(context) + 1).apply();
    }

    public static void recordDetectSuccess(Context context) {
        prefs(context).edit().putInt(KEY_FAIL_COUNT, 0).apply();
    }

    /** Forgets the finished check: counters, token, user info and the caller's screen. */
    public static void clearCache(Context context) {
        prefs(context).edit().clear().apply();
        token = "";
        authKey = "";
        identityStatus = false;
        name = null;
        idCardNum = null;
        activity = null;
    }

    private static SharedPreferences prefs(Context context) {
        Context c = appContext != null ? appContext : context.getApplicationContext();
        return c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
