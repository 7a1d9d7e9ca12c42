/*
 * Model for checking whether a mobile number is registered, which returns the raw response through
 * an MCallBack.
 */
package com.jalrivik.mvp.model;

import android.content.Context;

import com.jalrivik.mvp.MCallBack;
import com.jalrivik.util.request.CallBackListener;

public interface LoginOneModel extends Model , CallBackListener{
    void checkMobileReg(String mAccount, Context context, MCallBack mCallBack);
}
