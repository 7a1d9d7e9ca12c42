/*
 * Runs the two requests of the first registration screen: it asks the server for a random code and
 * then confirms it, with both replies arriving in onCallBack. It matches CheckPhoneModelImpl but
 * uses the etuser endpoints and sends no userId. For confirmation it sends the account, child type
 * and smstype "1" in place of mobile. Status 200 answers the stored ICallBack with true; anything
 * else toasts the message and answers false.
 */
package com.jalrivik.mvp.model;

import android.content.Context;

import com.jalrivik.mvp.ICallBack;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.NetWorkHelper;
import com.jalrivik.util.SystemUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.AppVersion;
import com.jalrivik.util.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 类说明：注册第一个界面
 */
public class RegisterModelImpl implements RegisterModel{
    private Context mContext = null;
    private ICallBack iCallBack;
    @Override
    public void getRandomcode(String mAccount, Context mContext, ICallBack iCallBack) {
        this.mContext=mContext;
        this.iCallBack=iCallBack;
        getRandomcode2(mAccount, mContext);
    }

    /**
     * The version gets a lower-case "a" prefix, so version name 3.0 becomes "a3.0"; the network
     * type and IMEI describe the requesting device.
     */
    public void getRandomcode2(String account, Context context) {
        int child = 3;

        String clientos = "android";

        String version = AppVersion.getVersionName(context);

        String mClientversion = "a" + version;

        String netType = NetWorkHelper.getNetType(context);
        String devId = SystemUtil.getImei(context);
        Map<String, String> params = new HashMap<String, String>();

        params.put("mobile", account);
        params.put("childtype", child + "");
        params.put("clientos",clientos);
        params.put("clientversion", mClientversion);
        params.put("clientnet", netType);
        params.put("clientdevid", devId);

        DialogUtil.showLoadingDialog(context);
        RequestUtil.sendRequest( context, params, new ParserBase(), "/etuser/getRandomcode2.do", this);

    }


    @Override
    public void confirmVaildCode(String mAccount, String vaildCode, Context context, ICallBack iCallBack) {
     // Only the callback is replaced; the context is passed through, not stored.
     this.iCallBack=iCallBack;
     confirmVaildCode(mAccount, vaildCode, context);
    }

    private void confirmVaildCode(String account, String vaildCode, Context context) {
        int child = 3;
        // childtype and smstype are fixed values, sent as the strings "3" and "1".
        String type = "1";

        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("childtype", child + "");
        params.put("smstype", type);
        params.put("vaildCode", vaildCode);


        RequestUtil.sendRequest( context, params, new ParserBase(), "/etuser/confirmVaildCode.do", this);

    }

    @Override
    public void stopRequest() {

    }

    @Override
    public void onCallBack(String url, ResponseBase response) {
        // Replies for other URLs are ignored, and the same callback receives the result of
        // whichever request finished.
        if (url.equals("/etuser/getRandomcode2.do") || url.equals("/etuser/confirmVaildCode.do")) {
            if (response.statusCode == 200) {
                iCallBack.result(true);
            } else {
                ToastUtil.showToast(response.message);
                iCallBack.result(false);
            }
        }
    }
}
