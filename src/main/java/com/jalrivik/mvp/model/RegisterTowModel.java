/*
 * Model for registering with an account, a password and the received code, which reports the
 * result through an ICallBack.
 */
package com.jalrivik.mvp.model;

import android.content.Context;

import com.jalrivik.mvp.ICallBack;
import com.jalrivik.util.request.CallBackListener;

public interface RegisterTowModel extends Model ,CallBackListener{
    void regByRandomcode(String mAccount, String mPassword, String vaildCode,Context context,ICallBack callBack);
}
