/*
 * Sends the two phone-check requests through RequestUtil and gets both replies in onCallBack,
 * because this object is passed as the listener for each. The ICallBack from the latest call is
 * kept in a field. It receives true on status 200, or false after any non-empty server message has
 * been toasted. The userId sent with each request is read from shared preferences, and an empty
 * string is sent when none is stored.
 */
package com.jalrivik.mvp.model;

import android.content.Context;

import com.jalrivik.mvp.ICallBack;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.NetWorkHelper;
import com.jalrivik.util.SharedPreferencesUtil;
import com.jalrivik.util.SystemUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.AppVersion;
import com.jalrivik.util.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

public class CheckPhoneModelImpl implements CheckPhoneModel{
    private Context mContext = null;
    private ICallBack iCallBack;

    @Override
    public void getRandomcode(String mAccount, Context context, ICallBack iCallBack) {
        this.mContext=context;
        this.iCallBack=iCallBack;
        getRandomcode2(mAccount, context);
    }

    public void getRandomcode2(String account, Context context) {

        // Client details sent with the code request: child type 3, the OS name, the version name
        // with an "a" prefix (version 2.1 becomes "a2.1"), the network type and the device IMEI.
        int child = 3;

        String clientos = "android";

        String version = AppVersion.getVersionName(context);

        String mClientversion = "a" + version;

        String netType = NetWorkHelper.getNetType(context);
        String devId = SystemUtil.getImei(context);

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", SharedPreferencesUtil.getInstance(context).getString("userId", ""));
        params.put("mobile", account);
        params.put("childtype", child + "");
        params.put("clientos", clientos);
        params.put("clientversion", mClientversion);
        params.put("clientnet", netType);
        params.put("clientdevid", devId);

        DialogUtil.showLoadingDialog(context);
        RequestUtil.sendRequest(context, params, new ParserBase(), "/tencent/sdk/getRandomcode.do", this);

    }


    @Override
    public void confirmVaildCode(String account, String vaildCode, Context context, ICallBack iCallBack) {
        // Unlike getRandomcode, this stores no context; only the callback is replaced.
        this.iCallBack=iCallBack;
        confirmVaildCode(account, vaildCode, context);
    }

    private void confirmVaildCode(String account, String vaildCode, Context context) {
        Map<String, String> Params = new HashMap<String, String>();
        Params.put("userId", SharedPreferencesUtil.getInstance(context).getString("userId", ""));
        Params.put("mobile", account);
        Params.put("randomCode", vaildCode);


        RequestUtil.sendRequest(context, Params, new ParserBase(), "/tencent/sdk/confirmRandomcode.do", this);
    }

    @Override
    public void stopRequest() {

    }

    @Override
    public void onCallBack(String url, ResponseBase response) {
        // Both endpoints share one reply path, so the boolean alone doesn't say which request
        // finished; replies for other URLs are ignored.
        if (url.equals("/tencent/sdk/confirmRandomcode.do") || url.equals("/tencent/sdk/getRandomcode.do")) {
            if (response.statusCode == 200) {
                iCallBack.result(true);
            } else {
                // A null or empty message skips the toast, but false is still reported.
                if (response.message != null && !response.message.isEmpty()) {
                    ToastUtil.showToastCertainly(response.message);
                }
                iCallBack.result(false);
            }
        }
    }
}
