/*
 * Model for checking a phone number: it requests a random code for the number, then confirms the
 * code the user entered, and reports each result through an ICallBack.
 */
package com.jalrivik.mvp.model;

import android.content.Context;

import com.jalrivik.mvp.ICallBack;
import com.jalrivik.util.request.CallBackListener;

public interface CheckPhoneModel extends Model ,CallBackListener {
    void getRandomcode(String mAccount, Context context, ICallBack iCallBack);

    void confirmVaildCode(String mAccount, String vaildCode, Context context, ICallBack iCallBack);
}
