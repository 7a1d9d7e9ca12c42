/*
 * Model for the first registration step: it requests a random code for a phone number, then
 * confirms the entered code, and reports each result through an ICallBack.
 */
package com.jalrivik.mvp.model;

import android.content.Context;

import com.jalrivik.mvp.ICallBack;
import com.jalrivik.util.request.CallBackListener;

public interface RegisterModel extends Model,CallBackListener {

    void confirmVaildCode(String mAccount, String vaildCode, Context context, ICallBack iCallBack);

    void getRandomcode(String mAccount, Context context, ICallBack iCallBack);
}
