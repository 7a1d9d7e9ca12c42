/*
 * Logs in by posting the account, password and client details to the login endpoint. On status 200
 * it copies the returned LoginInfoBean into shared preferences and then reports true. getLoginUser
 * keeps the account, password, context and callback in fields because onCallBack needs them later:
 * the context to open preferences, and the account and password to save as typed. Any other status
 * toasts the server message and reports false.
 */
package com.jalrivik.mvp.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrivik.model.LoginInfoBean;
import com.jalrivik.mvp.ICallBack;
import com.jalrivik.parser.LoginInfoParser;
import com.jalrivik.response.ResLoginInfo;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.SystemUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.AppVersion;
import com.jalrivik.util.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginModelImpl implements  LoginModel {
    private Context context;
    private String account;
    private String password;
    private ICallBack iCallBack;

    @Override
    public void getLoginUser(String mAccount, String mpassword, Context context, ICallBack iCallBack) {
        this.account=mAccount;
        this.password=mpassword;
        this.context=context;
        this.iCallBack=iCallBack;
        login(account,password,context);
    }
    private void login(String account, String password, Context context) {
        String imei = SystemUtil.getImei(context);

        // The topic name is the IMEI with "3" appended, the same value sent as childtype; an IMEI
        // of 123 gives "1233".
        String topicName = imei + "3";

        LogUtil.i("LoginModelImpl", "  IMEI=" + topicName);
        int child = 3;
        String version = AppVersion.getVersionName(context);
        // Login uses an upper-case "A" prefix, while the code requests in the register and
        // phone-check models use a lower-case "a".
        String version2 = "A" + version;

        Map<String, String> sendStringRequest = new HashMap<String, String>();
        sendStringRequest.put("account", account);
        sendStringRequest.put("password", password);
        sendStringRequest.put("childtype", child + "");
        sendStringRequest.put("topicname", topicName);
        sendStringRequest.put("clientversion", version2);

        DialogUtil.showLoadingDialog(context);
        RequestUtil.sendRequest(context, sendStringRequest, new LoginInfoParser(), "/etuser/login.do", this);
    }


    @Override
    public void onCallBack(String action, ResponseBase response) {
        if (action.equals("/etuser/login.do")) {
            if (response.statusCode == 200) {
                // The cast relies on LoginInfoParser, sent with this request, producing a
                // ResLoginInfo for this URL.
                ResLoginInfo responseLoginInfo = (ResLoginInfo) response;

                LoginInfoBean loginInfo = responseLoginInfo.getLoginInfo();


                SharedPreferences preferences = SharedPreUtil.init(context);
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
                // loginname stores the account as the user typed it, while account holds the
                // mobile number from the server reply.
                editor.putString("loginname", account);

                editor.putString("password", password);

                editor.putString("userlocknine", loginInfo.getUserlocknine());
                editor.putString("userlockpwd", loginInfo.getUserlockpwd());

                // Both isLogin and islogin are set; preference keys are case-sensitive, so readers
                // of either spelling see the logged-in state.
                editor.putBoolean("isLogin", true);
                editor.putBoolean("islogin", true);
                editor.putBoolean("isFirstIn", false);

                editor.putString("userId", loginInfo.getUserId());
                editor.putString("topicname", loginInfo.getTopicname());
                // Organisation and head-icon values are cleared, and the message count is reset to
                // 0, on every login, so these keys hold nothing from an earlier account.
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

                // commit writes synchronously and finishes before the callback fires, so a caller
                // reacting to true can read the new values at once.
                editor.commit();

                iCallBack.result(true);

            } else {
                // On any non-200 status, nothing is written to preferences.
                ToastUtil.MyToast(context, response.message);
                iCallBack.result(false);
            }
        }
    }


    @Override
    public void stopRequest() {

    }
}
