/*
 * Runs the identity check against the backend's tencent endpoints for one screen, using the tab
 * given at construction to pick the appid and the follow-up activity. startRealNameToAuthSDK
 * requests an appauth sign from /tencent/reqTencentAppAuth.do and hands it to startAuthSDK.
 * goToHttp takes a txsign and result code and submits them either as the user's own certification
 * or as an added account. Each request shows a loading dialog that its callback dismisses and
 * reads userId from SharedPreferences. The two submit requests close setup screens through their
 * static instance fields.
 */
package com.jalrivik.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.jalrivik.activity.ECManageActivity;
import com.jalrivik.activity.ECRealNameTrueActivity;
import com.jalrivik.activity.ECRealNameTrueOthersActivity;
import com.jalrivik.activity.ECRelationActivity;
import com.jalrivik.activity.RealNameOutActivity;
import com.jalrivik.activity.SetRealActivity;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// AuthSDKUtil 调用腾讯实名认证SDK的类

public class AuthSDKUtil {

    public Context mContext;
    public Intent intent;
    /**
     * Selects the appid sent with each request: 0 uses APP_ID_PHONE, 1 uses APP_ID, and any other
     * value sends an empty string. A value of 2 also makes a successful reqTencentCert open
     * ECRealNameTrueActivity.
     */
    public int tab;

    public AuthSDKUtil(Context context, Intent intent, int tab) {
        this.mContext = context;
        this.intent = intent;
        this.tab = tab;
    }

    /**
     * 开启实名认证SDK
     */
    public void startRealNameToAuthSDK() {

        // Only starts the sign request; the rest of the flow continues in that request's callback.
        reqTencentAppAuth();
    }

    public void startAuthSDK(String sign) {

    }

    /**
     * 把智能证件信息传给后台, 更新缓存
     *
     * @param txsign 此字段为腾讯返回的key, 取自访问实名认证SDK成功回调
     * @param result 此字段为腾讯实名认证回调结果码, 取自访问实名认证SDK成功回调
     * @param type   1 添加认证账户, 0 或 2 提交本人认证
     */
    public void goToHttp(String txsign, int result, int type) {

        // Types 0 and 2 share one request through the fall-through from case 2. Any other type
        // sends nothing and shows no dialog.
        switch (type) {

            case 1:
                //  1    和当前用户的关系
                addAuthAccount(txsign, result);
                break;
            case 2:
                //  2   type为0或者2时接口是一样的
            case 0:
                reqTencentCert(txsign, result);
                break;
        }
    }

    /**
     * 提交本人实名认证信息
     * 由 goToHttp() 方法调用
     */
    public void reqTencentCert(String txsign, int result) {

        DialogUtil.showLoadingDialog(mContext);

        String appId = "";
        if (tab == 0) {
            appId = AppConfig.APP_ID_PHONE;
        } else if (tab == 1) {
            appId = AppConfig.APP_ID;
        }

        Map<String, String> xMap = new HashMap<String, String>();
        // The userId has an empty default, so a missing entry is sent as an empty string.
        xMap.put("userId", SharedPreferencesUtil.getInstance(mContext).getString("userId", ""));
        // 证件类型 111
        xMap.put("certtype", "111");
        // 返回的key, 取自访问实名认证SDK成功回调
        xMap.put("txsign", txsign);
        // 实名认证回调结果码, 取自访问实名认证SDK成功回调
        xMap.put("txresult", String.valueOf(result));
        //安卓客户端传1
        xMap.put("ostype", String.valueOf(1));

        xMap.put("appid", appId);

        RequestUtil.sendRequest(mContext, xMap, new ParserBase(), "/tencent/reqTencentCert.do", new CallBackListener() {
            @Override
            public void onCallBack(String s, ResponseBase response) {

                // The dismiss comes first, so the dialog closes on both the success and the
                // failure path.
                DialogUtil.dismissDialog();

                // Only status 200 counts as success. The stored status, type and name then come
                // from the server's params object.
                if (response.statusCode == 200) {
                    //提交认证信息成功
                    try {
                        Log.i("AuthSDKUtil", response.jsonObject.toString());
                        JSONObject param = response.jsonObject.getJSONObject("params");
                        String truename = param.getString("truename");
                        String certType = param.getString("certtype");
                        int certStatus = param.getInt("certstatus");
                        // commit writes the three values synchronously. If any getter above throws
                        // JSONException, nothing is stored, and the toast, broadcast and screen
                        // closing below are skipped as well.
                        SharedPreferences.Editor editor = SharedPreferencesUtil.getInstance(mContext).edit();
                        editor.putInt("certstatus", certStatus);
                        editor.putString("certtype", certType);
                        editor.putString("truename", truename);
                        editor.commit();
                        ToastUtil.MyToast(mContext, "您申请的实名认证信息已提交，请等待审核！");

                        // Sends the action.updateme broadcast, then finishes each setup screen
                        // whose static instance is non-null. The null checks skip screens with no
                        // instance set.
                        mContext.sendBroadcast(new Intent().setAction("action.updateme"));
                        if (SetRealActivity.instance != null) {
                            SetRealActivity.instance.finish();
                        }
                        if (RealNameOutActivity.instance != null) {
                            RealNameOutActivity.instance.finish();
                        }
                        if (tab == 2) {
                            mContext.startActivity(new Intent(mContext, ECRealNameTrueActivity.class));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // On failure the server message is shown and the same two screens are closed,
                    // but nothing is stored.
                    Log.i("AuthSDKUtil", "false");
                    ToastUtil.MyToast(mContext, response.message);
                    if (SetRealActivity.instance != null) {
                        SetRealActivity.instance.finish();
                    }
                    if (RealNameOutActivity.instance != null) {
                        RealNameOutActivity.instance.finish();
                    }
                }
            }
        });


    }

    /**
     * 添加授权账户
     *
     * @param txsign
     * @param result
     */
    public void addAuthAccount(String txsign, int result) {

        DialogUtil.showLoadingDialog(mContext);

        //当前用户类型
        String userRelation = SharedPreferencesUtil.getInstance(mContext).getString("userRelation", "");
        //租客id
        String authUserId = SharedPreferencesUtil.getInstance(mContext).getString("authUserId", "");

        String appId = "";
        if (tab == 0) {
            appId = AppConfig.APP_ID_PHONE;
        } else if (tab == 1) {
            appId = AppConfig.APP_ID;
        }

        // mgrUserId is the logged-in userId and authUserId is the stored tenant id. addType is
        // always 2 here, and missing preferences are sent as empty strings.
        Map<String, String> xMap = new HashMap<String, String>();
        xMap.put("mgrUserId", SharedPreferencesUtil.getInstance(mContext).getString("userId", ""));
        xMap.put("authUserId", authUserId);
        xMap.put("addType", "2");
        xMap.put("userRelation", userRelation);
        // 证件类型 111
        xMap.put("certtype", "111");
        // 返回的key, 取自访问实名认证SDK成功回调
        xMap.put("txsign", txsign);
        // 实名认证回调结果码, 取自访问实名认证SDK成功回调
        xMap.put("txresult", String.valueOf(result));

        xMap.put("appid", appId);

        RequestUtil.sendRequest(mContext, xMap, new ParserBase(), "/tencent/addAuthAccount.do", new CallBackListener() {
            @Override
            public void onCallBack(String s, ResponseBase response) {

                DialogUtil.dismissDialog();

                if (response.statusCode == 200) {
                    //提交认证信息成功
                    try {
                        Log.i("AuthSDKUtil", response.jsonObject.toString());
                        JSONObject params = response.jsonObject.getJSONObject("params");
                        // This authUserId comes from the response and shadows the one read from
                        // preferences; it is passed on to ECRealNameTrueOthersActivity.
                        // ECManageActivity.isUpdate is set before that activity starts.
                        String authUserId = params.getString("authUserId");
                        ECManageActivity.isUpdate = true;
                        Intent intent = new Intent(mContext, ECRealNameTrueOthersActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("authUserId", authUserId);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // These closes sit outside the try, so they still run when the response lacks
                    // params or authUserId.
                    if (ECRelationActivity.ins != null) {
                        ECRelationActivity.ins.finish();
                    }
                    if (SetRealActivity.instance != null) {
                        SetRealActivity.instance.finish();
                    }

                    if (RealNameOutActivity.instance != null) {
                        RealNameOutActivity.instance.finish();
                    }

                } else {
                    // The failure path shows the server message and closes the same three screens
                    // without starting any activity.
                    Log.i("AuthSDKUtil", "false");
                    ToastUtil.MyToast(mContext, response.message);
                    if (ECRelationActivity.ins != null) {
                        ECRelationActivity.ins.finish();
                    }
                    if (SetRealActivity.instance != null) {
                        SetRealActivity.instance.finish();
                    }
                    if (RealNameOutActivity.instance != null) {
                        RealNameOutActivity.instance.finish();
                    }
                }
            }
        });
    }

    /**
     * 请求获取appauth
     * 在 startRealNameToAuthSDK() 方法中调用
     */
    public void reqTencentAppAuth() {

        String appId = "";
        if (tab == 0) {
            appId = AppConfig.APP_ID_PHONE;
        } else if (tab == 1) {
            appId = AppConfig.APP_ID;
        }

        DialogUtil.showLoadingDialog(mContext);

        Map<String, String> xMap = new HashMap<String, String>();
        xMap.put("userId", SharedPreferencesUtil.getInstance(mContext).getString("userId", ""));
        //安卓客户端传1
        xMap.put("version", String.valueOf(1));
        xMap.put("appid", appId);

        RequestUtil.sendRequest(mContext, xMap, new ParserBase(), "/tencent/reqTencentAppAuth.do", new CallBackListener() {
            @Override
            public void onCallBack(String s, ResponseBase response) {

                DialogUtil.dismissDialog();

                if (response.statusCode == 200) {

                    try {
                        Log.i("AuthSDKUtil", response.jsonObject.toString());
                        // The appauth value under params is the sign passed to startAuthSDK. A
                        // missing key only prints the JSONException.
                        JSONObject param = response.jsonObject.getJSONObject("params");
                        String sign = param.getString("appauth");
                        //获取sign后开启实名sdk认证过程
                        startAuthSDK(sign);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Log.i("AuthSDKUtil", "false");
                    // On failure only the server message is shown, and no screen is closed.
                    ToastUtil.MyToast(mContext, response.message);
                }
            }
        });

    }

}
