/*
 * Login-session helpers built on the "UserLogin" preferences. forceLogout clears the logged-in
 * flag and password, then relaunches MainActivity marked as a conflict. The two checkRemoteLogin
 * methods act only when that flag is set: they post the stored userId to "/etuser/findById.do"
 * through ApiClient, one without a callback and one with the caller's.
 */
package com.jalrivik.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jalrivik.activity.MainActivity;
import com.jalrivik.parser.BaseParser;
import com.jalrivik.util.http.ApiClient;
import com.jalrivik.util.http.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 登陆工具类
 * @Path com.jalrivik.util.LoginUtil
 */
public class LoginUtil {
    public LoginUtil() {
    }

    /**
     * 强制登出
     */
    public static void forceLogout(Context context) {
        // Dismisses any progress dialog before leaving the current screen.
        DialogHelper.dismissProgress();

        // 清除用户登录信息
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "UserLogin", 0).edit();
        editor.putBoolean("loginZD", false);
        editor.putString("password", "");
        // commit writes synchronously, so the cleared flag is stored before the activity launch
        // below.
        editor.commit();

        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK lets a non-activity context start it; CLEAR_TOP with SINGLE_TOP reuses an
        // existing MainActivity and removes the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Marks this launch as a forced logout for MainActivity.
        intent.putExtra("conflict", true);
        context.startActivity(intent);
    }

    /**
     * 判断是否远程登陆
     */
    public static void checkRemoteLogin(Context context){
        System.out.println("************判断是否异地登录*************");
        boolean isLogined = UserLoginPrefs.getLoginPrefs(context).getBoolean("loginZD", false);// 登录状态；
        if (isLogined) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", UserLoginPrefs.getLoginPrefs(context).getString("userId", ""));
            ApiClient.request(context, params, new BaseParser(),
                    "/etuser/findById.do", null);
        }
    }

    public static void checkRemoteLoginWithCallback(Context context, ResponseCallback callback) {
        System.out.println("************判断是否异地登录*************");
        boolean isLogined = UserLoginPrefs.getLoginPrefs(context).getBoolean("loginZD", false);// 登录状态；
        // When not logged in, no request is sent and the callback is never invoked.
        if (isLogined) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", UserLoginPrefs.getLoginPrefs(context).getString("userId", ""));
            ApiClient.request(context, params, new BaseParser(),
                    "/etuser/findById.do", callback);
        }
    }
}
