/*
 * Model for signing in with an account and password, which reports the outcome through an
 * ICallBack.
 */
package com.jalrivik.mvp.model;

import android.content.Context;

import com.jalrivik.mvp.ICallBack;
import com.jalrivik.util.request.CallBackListener;

public interface LoginModel extends Model ,CallBackListener{
    void getLoginUser(String mAccount, String mpassword, Context context, ICallBack iCallBack);
}
