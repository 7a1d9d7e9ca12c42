/*
 * Volley success callback for the profile lookup that UserInfoRequester.requestAuthStatus starts.
 * It closes the progress dialog, then checks statusCode. On 200 it copies the returned fields into
 * the caller's UserInfo, builds a string map for PeopleInfoDialog and shows the dialog with a
 * HeadInfoDialogListener that receives this object, the mobile number and the follow flag. On any
 * other code it toasts the server message. Because the UserInfo is changed through its setters,
 * the caller's object holds the new values after a successful response.
 */
package com.jalrivik.util;

import android.content.Context;

import com.android.volley.Response;
import com.jalrivik.activity.R;
import com.jalrivik.model.UserInfo;
import com.jalrivik.ui.PeopleInfoDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class AuthStatusListener implements Response.Listener{
    /**
     * owner, grantId, lockGrantId and flag are only stored in this class; the
     * HeadInfoDialogListener built below is handed this object and can reach them.
     */
    final UserInfoRequester owner;
    final UserInfo userInfo;
    final String userId;
    final int isShow;
    final Context context;
    final String grantId;
    final String lockGrantId;
    final int flag;

    AuthStatusListener(UserInfoRequester owner, UserInfo userInfo, String userId, int isShow, Context context, String grantId, String lockGrantId, int flag) {
        this.owner = owner;
        this.userInfo = userInfo;
        this.userId = userId;
        this.isShow = isShow;
        this.context = context;
        this.grantId = grantId;
        this.lockGrantId = lockGrantId;
        this.flag = flag;
    }

    @Override
    public void onResponse(Object response) {

        JSONObject jsonObject = (JSONObject) response;

        parseAuthStatus(jsonObject);
    }

    public void parseAuthStatus(JSONObject jsonObject){

        LogUtil.info("HeadInfoUtil",jsonObject.toString());

        // Dismissed before parsing, so the spinner that requestAuthStatus showed closes even when
        // parsing throws below.
        DialogHelper.dismissProgress();

        try {
            int statusCode = jsonObject.getInt("statusCode");
            if ( statusCode == 200 ){

                JSONObject data = jsonObject.getJSONObject("params").getJSONObject("data");

                // The dialog gets the photo path with quotes stripped and AppConfig.attachmentsUrl
                // prefixed. UserInfo gets the raw field value (see setPhotoUrl below).
                String photourl = AppConfig.attachmentsUrl + StringUtils.stripQuotes(data.getString("photourl"));

                String mobile   = data.getString("mobile");

                // certstatus goes through objToIntOrDefault with 0 as the fallback, but data.get
                // still throws if the key is absent.
                int certstatus	= StringUtils.objToIntOrDefault(data.get("certstatus"), 0);
                String isFollow = data.getString("isfollow");

                String friendAccount = data.getString("account");

                // certtype falls back to "111" when the key is missing or JSON null, since
                // org.json's isNull is true in both cases.
                String certType = "111";
                if (!data.isNull("certtype")) {
                    certType = data.getString("certtype");
                }

                userInfo.setUserId(userId);
                userInfo.setCertStatus(certstatus);
                userInfo.setCertType(certType);
                userInfo.setPhotoUrl(data.getString("photourl"));

                userInfo.setMobile(mobile);
                userInfo.setAccount(friendAccount);

                LogUtil.info("HeadInfoUtil", photourl);

                // Every dialog value is a string, so the integers certstatus and isShow are
                // converted with String.valueOf.
                Map<String,String> userInfoMap = new HashMap<String,String>();
                userInfoMap.put("headicon"	, photourl);
                userInfoMap.put("username"	, data.getString("username"));
                userInfoMap.put("etnum"		, friendAccount);
                userInfoMap.put("usersign"	, data.getString("usersign"));
                userInfoMap.put("mobile"	, mobile);
                userInfoMap.put("certstatus", String.valueOf(certstatus));

                userInfoMap.put("isShow"	, String.valueOf(isShow));
                userInfoMap.put("sex"	, data.getString("sex"));

                userInfoMap.put("isfollow", isFollow);

                // This path always marks userstate "2" and sends an empty cs value.
                userInfoMap.put("userstate", "2");
                userInfoMap.put("cs", "");

                PeopleInfoDialog.PeopleInfoCallback callback = new HeadInfoDialogListener(this,mobile,isFollow);

                new PeopleInfoDialog(context, callback, R.style.auth_dialog, userInfoMap).show();

            }else{
                String message 	= jsonObject.getString("message");
                ToastUtil.showToast(context, message);
            }
        }catch (JSONException e){
            // Any missing required key (getInt, getString, getJSONObject) lands here. Only a stack
            // trace results, with no toast or dialog, though the progress dialog is already gone.
            e.printStackTrace();
        }
    }
}
