/*
 * Registers a new account and then logs it in, chaining two requests through one onCallBack. The
 * public regByRandomcode stores the account, password, context and callback in fields and sends
 * the registration as one JSON string under the "data" key. On status 200 it sends the login
 * request with the stored credentials. A login reply with status 200 copies the LoginInfoBean into
 * shared preferences and reports true. A failure at either step toasts the server message and
 * reports false, so the callback fires at most once per flow.
 */
package com.jalrivik.mvp.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrivik.model.LoginInfoBean;
import com.jalrivik.mvp.ICallBack;
import com.jalrivik.parser.LoginInfoParser;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResLoginInfo;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.SystemUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.AppVersion;
import com.jalrivik.util.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：注册成功后自动登录
 */
public class RegisterTowModelImpl implements RegisterTowModel {
    private String account;
    private String password;
    private Context mContext = null;
    private ICallBack iCallBack;
    /**
     * 注册接口
     *
     * @param account    手机号码
     * @param password   密码
     * @param randomCode 验证码
     */
    public void regByRandomcode(String account, String password,
                                String randomCode) {

        // The registration fields are nested in one JSON object, with childtype as the number 3
        // and the account sent again as mobile; email is sent empty.
        int child = 3;

        // This reads mContext, which the five-argument overload sets before calling here; the same
        // fields serve onCallBack later.
        String imsi = SystemUtil.getImsi02(mContext);

        Map<String, String> params = new HashMap<String, String>();
        final String TAG_DATA = "data";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account", account);
            jsonObject.put("password", password);
            jsonObject.put("randomcode", randomCode);
            jsonObject.put("mobile", account);
            jsonObject.put("email", "");
            jsonObject.put("simcardno", imsi);
            jsonObject.put("childtype", child);

            params.put(TAG_DATA, jsonObject.toString());


        } catch (JSONException e) {

            e.printStackTrace();

            // If building the JSON throws, the request is still sent, with an empty data value.
            params.put(TAG_DATA, "");
        }

        DialogUtil.showLoadingDialog(mContext);
        RequestUtil.sendRequest(mContext, params, new ParserBase(), "/etuser/regByRandomcode.do", this);


    }


    /**
     * Same login request as LoginModelImpl: the topic name is the IMEI plus "3", and the version
     * carries an upper-case "A" prefix, so 2.0 becomes "A2.0".
     */
    private void login(String account, String password) {

        String imei = SystemUtil.getImei(mContext);

        String topicName = imei + "3";

        int child = 3;
        String version = AppVersion.getVersionName(mContext);
        String version2 = "A" + version;

        Map<String, String> sendStringRequest = new HashMap<String, String>();
        sendStringRequest.put("account", account);
        sendStringRequest.put("password", password);
        sendStringRequest.put("childtype", child + "");
        sendStringRequest.put("topicname", topicName);
        sendStringRequest.put("clientversion", version2);

        DialogUtil.showLoadingDialog(mContext);

        RequestUtil.sendRequest(mContext, sendStringRequest, new LoginInfoParser(), "/etuser/login.do", this);

    }


    @Override
    public void regByRandomcode(String mAccount, String mPassword, String vaildCode, Context context, ICallBack callBack) {
        this.account=mAccount;
        this.password=mPassword;
        this.mContext=context;
        this.iCallBack=callBack;
        regByRandomcode(mAccount, mPassword, vaildCode);
    }

    @Override
    public void stopRequest() {

    }

    @Override
    public void onCallBack(String url, ResponseBase response) {
        if (url.equals("/etuser/regByRandomcode.do")) {
            // Dismissing before the status check closes the dialog for both outcomes; on success,
            // login then shows a new one.
            DialogUtil.dismissDialog();
            if (response.statusCode == 200) {

                // Uses the account and password saved by the public overload, so the new user logs
                // in with exactly the credentials just registered.
                login(account,password);

            } else {
                ToastUtil.MyToast(mContext, response.message);
                iCallBack.result(false);
            }

        }else if (url.equals("/etuser/login.do")) {
            DialogUtil.dismissDialog();
            if (response.statusCode == 200) {
                // The cast holds because login sent LoginInfoParser as the parser for this URL.
                ResLoginInfo responseLoginInfo = (ResLoginInfo) response;

                LoginInfoBean loginInfo = responseLoginInfo.getLoginInfo();


                SharedPreferences preferences = SharedPreUtil.init(mContext);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("loginZD", true);
                editor.putBoolean("isRemember", true);
                editor.putString("username", loginInfo.getUsername());
                editor.putInt("sex", loginInfo.getSex());
                editor.putString("city", loginInfo.getCity());
                editor.putString("birthday", loginInfo.getBirthday());
                editor.putString("address", loginInfo.getAddress());
                editor.putString("usersign", loginInfo.getUsersign());
                editor.putString("account", loginInfo.getMobile());
                editor.putString("etnum", loginInfo.getEtnum());
                // loginname keeps the account as entered, while account stores the mobile number
                // from the server reply.
                editor.putString("loginname", account);

                editor.putString("password", password);

                editor.putString("userlocknine", loginInfo.getUserlocknine());
                editor.putString("userlockpwd", loginInfo.getUserlockpwd());

                // Both spellings, isLogin and islogin, are written because preference keys are
                // case-sensitive.
                editor.putBoolean("isLogin", true);
                editor.putBoolean("islogin", true);
                editor.putBoolean("isFirstIn", false);

                editor.putString("userId", loginInfo.getUserId());
                editor.putString("topicname", loginInfo.getTopicname());
                // Organisation, head icon and message count are reset, so nothing from a previous
                // user remains in these keys.
                editor.putString("neworgId", "");
                editor.putString("neworgname", "");


                editor.putString("imsi", loginInfo.getSimcardno());

                editor.putInt("grantcount", loginInfo.getGrantcount());
                editor.putInt("certstatus", loginInfo.getCertstatus());
                editor.putString("truename", loginInfo.getTruename());
                editor.putString("certtype", loginInfo.getCerttype());
                editor.putString("photourl", loginInfo.getPhotourl());
                editor.putString("headicon", "");
                editor.putString("__loginRandomcode", loginInfo.get__loginRandomcode());

                editor.putInt("msgnum", 0);

                // commit finishes the write before the callback reports true, so the caller can
                // read the stored profile right away.
                editor.commit();
                iCallBack.result(true);
            } else {
                ToastUtil.MyToast(mContext, response.message);
                iCallBack.result(false);
            }
        }
    }

}
