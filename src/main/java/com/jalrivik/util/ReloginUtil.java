/*
 * Handles a login taken over elsewhere. relogin clears the saved password and auto-login flag and
 * brings MainActivity back with a conflict extra. isLogin, only when auto-login is on, asks the
 * server for the saved user id's record; the response goes to ParserBase, RequestUtil or the given
 * callback.
 */
package com.jalrivik.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jalrivik.activity.MainActivity;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

public class ReloginUtil {
    public static void relogin(Context context){
        DialogUtil.dismissDialog();
        SharedPreferences userLogin = context.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = userLogin.edit();
        editor1.putBoolean("loginZD",false);
        editor1.putString("password", "");
        editor1.putString("headicon", "");
        // commit writes synchronously, so the cleared values are stored before MainActivity
        // starts.
        editor1.commit();
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and drops activities above it;
        // NEW_TASK allows starting it from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("conflict", true);
        context.startActivity(intent);
    }

    /**
     * 判断是否已经在异地登录
     */
    public static  void isLogin(Context context) {
        System.out.println("************判断是否异地登录*************");
        if(!SharedPreferencesUtil.getInstance(context).getBoolean("loginZD", false)){
            return;
        }
        Map<String, String> parmes = new HashMap<>();
        parmes.put("id", SharedPreferencesUtil.getInstance(context).getString("userId", ""));
        RequestUtil.sendRequest(context, parmes, new ParserBase(), "/etuser/findById.do", null);
    }
    public static  void isLogin(Context context,CallBackListener onbackListener) {
        System.out.println("************判断是否异地登录*************");
        if(!SharedPreferencesUtil.getInstance(context).getBoolean("loginZD", false)){
            return;
        }
        Map<String, String> parmes = new HashMap<>();
        parmes.put("id", SharedPreferencesUtil.getInstance(context).getString("userId", ""));
        RequestUtil.sendRequest(context, parmes, new ParserBase(), "/etuser/findById.do", onbackListener);
    }
}
