/*
 * Drives real-name verification through AuthSDKApi and reports results to the backend. startVerify
 * only posts to the app-auth endpoint, with an AppAuthCallback holding this object. startAuthPage
 * initialises the SDK and opens its main page, passing IdentityResultCallback as the callback.
 * dispatchVerify sends a sign and result code to one of two endpoints chosen by its type argument.
 * Each backend call shows the progress dialog first and takes the logged-in user id from
 * UserLoginPrefs.
 */
package com.jalrivik.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalrivik.activity.R;
import com.jalrivik.parser.BaseParser;
import com.jalrivik.util.http.ApiClient;
import com.tencent.authsdk.AuthSDKApi;
import com.tencent.authsdk.callback.IdentityCallback;

import java.util.HashMap;
import java.util.Map;

public class IdentityVerifier {

    public Context         context   = null;
    public Intent	     intent  = null;
    public int	         type 	 = 0;
    /**
     * Initialised before the constructor body runs, so the callback already holds this verifier
     * while context and intent are still null.
     */
    public IdentityCallback callback  = new IdentityResultCallback(this);
    public IdentityVerifier(Context context,Intent intent,int type){
        this.context    = context;
        this.intent	    = intent;
        this.type 	    = type;
    }
    public void startVerify(){
        reportAppAuth();
    }
    public void startAuthPage(final String tp){
        // type 1 passes true as the SDK's test-environment flag; any other value passes false.
        boolean isTestEnv = type == 1 ? true : false;
        // The app id given to the SDK is the package name of the generated R class.
        String appid 	  = R.class.getPackage().getName();
        AuthSDKApi.getInstance().init(
                context,"https://iauth.wecity.qq.com/new/cgi-bin/","YOUR_AUTH_APP_ID",
                appid,isTestEnv);
        if (!TextUtils.isEmpty("")) {
            AuthSDKApi.getInstance().setPhoneNum("");
        }
        // The intent from the constructor becomes the SDK's manual-check intent, not the intent
        // that opens the page.
        AuthSDKApi.getInstance().setManualCheckIntent(intent);
        AuthSDKApi.getInstance().setIdentityType(0);
        // The main page is opened with a null intent; only the tp string and the callback vary.
        startMainPage2(context,tp, null);
    }
    public void startMainPage2(Context context, String tp, Intent intent) {
        // context must be an Activity, or this cast throws ClassCastException.
        AuthSDKApi.getInstance().startMainPage((Activity) context, intent, tp, callback);
    }
    /**
     * The type parameter shadows the field. Values 0 and 2 report the user's own verification, 1
     * adds an authorised account, and any other value does nothing.
     */
    public void dispatchVerify(String sign,int code,int type){
        switch (type){
            case 0:
                reportTencentAuth(sign, code);
                break;
            case 1:
                addAuthAccount(sign, code);
                break;
            case 2:
                reportTencentAuth(sign, code);
                break;

        }
    }
    public void reportTencentAuth(String sign,int code){
        DialogHelper.showProgress(context);
        Map<String,String> params = new HashMap<String, String>();
        // The user id is sent as an empty string when none is stored in the login prefs.
        params.put("userId"	, UserLoginPrefs.getLoginPrefs(context).getString("userId", ""));
        params.put("certtype"	, "111");
        params.put("txsign"		, sign);
        params.put("txresult", String.valueOf(code));
        params.put("ostype", String.valueOf(1));
        ApiClient.request(context, params, new BaseParser(),"/etuser/reqTencentCert.do", new RealNameAuthListener(this));
    }
    public void addAuthAccount(String sign,int code){
        DialogHelper.showProgress(context);
        // userRelation and authUserId must already be in the login prefs before an add-account
        // verification; otherwise empty strings are signed into the request.
        String userRelation =  UserLoginPrefs.getLoginPrefs(context).getString("userRelation", "");
        String authUserId  = UserLoginPrefs.getLoginPrefs(context).getString("authUserId", "");
        Map<String,String> params = new HashMap<String, String>();
        params.put("mgrUserId"	, UserLoginPrefs.getLoginPrefs(context).getString("userId", ""));
        params.put("authUserId"	, authUserId);
        params.put("addType"	, "2");
        params.put("userRelation"	, userRelation);
        params.put("certtype"	, "111");
        params.put("txsign"		, sign);
        params.put("txresult", String.valueOf(code));
        ApiClient.request(context, params, new BaseParser(),"/accesscard/addAuthAccount.do", new RealNameAuthCallback(this));
    }
    public void reportAppAuth(){
        DialogHelper.showProgress(context);
        Map<String,String> params = new HashMap<String, String>();
        params.put("userId"	, UserLoginPrefs.getLoginPrefs(context).getString("userId", ""));
        ApiClient.request(context, params, new BaseParser(), "/etuser/reqTencentAppAuth.do", new AppAuthCallback(this));
    }
}
