/*
 * Posts a mobile number to the registration-check endpoint and passes the parsed reply to the
 * stored MCallBack. The public checkMobileReg stores the context and callback before the private
 * overload sends, because that overload and onCallBack read them from fields.
 */
package com.jalrivik.mvp.model;

import android.content.Context;

import com.jalrivik.mvp.MCallBack;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginOneModelImpl implements LoginOneModel {

    private Context mContext;

    private MCallBack mCallBack;

    private void checkMobileReg(String account) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", account);

        DialogUtil.showLoadingDialog(mContext);
        RequestUtil.sendRequest(mContext, map, new ParserBase(),
                "/etuser/checkMobileReg.do", this);
    }

    @Override
    public void checkMobileReg(String mAccount, Context context, MCallBack mCallBack) {
        this.mContext=context;
        this.mCallBack=mCallBack;
        checkMobileReg(mAccount);
    }

    @Override
    public void stopRequest() {

    }

    @Override
    public void onCallBack(String url, ResponseBase response) {
         if(url.equals("/etuser/checkMobileReg.do")){
             // The dialog is dismissed for every reply on this URL, before the status is checked.
             DialogUtil.dismissDialog();
             if (response.statusCode == 200) {
                     mCallBack.result(response);
             } else {
                 ToastUtil.MyToast(mContext, response.message);
             }
         }
    }
}
