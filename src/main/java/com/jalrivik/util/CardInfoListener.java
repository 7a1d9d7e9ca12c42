/*
 * Volley success callback for the profile lookup that UserInfoRequester.requestUserInfoById
 * starts. It closes the progress dialog, then on statusCode 200 reads the profile and
 * identity-card fields and shows PeopleInfoDialog with an AuthResultListener, which can dial the
 * user or open real-name verification. Any other status code toasts the server message.
 */
package com.jalrivik.util;

import android.content.Context;

import com.android.volley.Response;
import com.jalrivik.activity.R;
import com.jalrivik.model.RealNameInfo;
import com.jalrivik.ui.PeopleInfoDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class CardInfoListener implements Response.Listener{
    /**
     * requestUserInfoById passes its flag here. It reaches the dialog only as the string "isShow"
     * entry.
     */
    final int 	  isShow;
    /**
     * context and userId are also read by AuthResultListener when the dialog reports a choice, so
     * they must remain set for the dialog's lifetime.
     */
    final Context context;
    final String  userId;

    CardInfoListener(int isShow, Context context, String userId){
        this.isShow  = isShow;
        this.context = context;
        this.userId  = userId;
    }

    @Override
    public void onResponse(Object response) {

        JSONObject jsonObject = (JSONObject) response;

        parseCardInfo(jsonObject);
    }

    public void parseCardInfo(JSONObject jsonObject){

        LogUtil.info("HeadInfoUtil",jsonObject.toString());

        DialogHelper.dismissProgress();

        try {
            int statusCode = jsonObject.getInt("statusCode");
            if ( statusCode == 200 ){

                JSONObject data = jsonObject.getJSONObject("params").getJSONObject("data");

                // Only the dialog's headicon uses the prefixed, quote-stripped photo URL.
                String photourl = AppConfig.attachmentsUrl + StringUtils.stripQuotes(data.getString("photourl"));

                String mobile   	= data.getString("mobile");

                // Each getString throws JSONException if its key is absent. A 200 response without
                // all card fields therefore shows no dialog at all.
                String cardno   	= data.getString("cardno");
                String truename		= data.getString("truename");
                String cardurl1		= data.getString("cardurl1");
                String cardurl2		= data.getString("cardurl2");
                String cardurl3		= data.getString("cardurl3");
                String certreqtime	= data.getString("certreqtime");
                String certaprtime	= data.getString("certaprtime");

                int certstatus	= StringUtils.objToIntOrDefault(data.get("certstatus"), 0);

                RealNameInfo realNameInfo = new RealNameInfo(cardno, truename, cardurl1, cardurl2, cardurl3, certreqtime, certaprtime, certstatus);

                LogUtil.info("HeadInfoUtil", photourl);

                Map<String,String> userInfoMap = new HashMap<String,String>();
                userInfoMap.put("headicon"	, photourl);
                userInfoMap.put("username"	, data.getString("username"));
                userInfoMap.put("etnum"		, data.getString("account"));
                userInfoMap.put("usersign"	, data.getString("usersign"));
                userInfoMap.put("mobile"	, mobile);
                userInfoMap.put("certstatus", String.valueOf(certstatus));

                userInfoMap.put("isShow"	, String.valueOf(isShow));
                userInfoMap.put("sex"	, data.getString("sex"));

                // The callback keeps a reference to this listener, from which it reads context and
                // userId.
                PeopleInfoDialog.PeopleInfoCallback callback = new AuthResultListener(this, mobile);

                new PeopleInfoDialog(context,callback, R.style.auth_dialog , userInfoMap).show();

            }else{
                String message 	= jsonObject.getString("message");
                ToastUtil.showToast(context, message);
            }
        }catch (JSONException e){
            // Parse failures are only printed: no toast or dialog is shown, and the progress
            // dialog has already been dismissed above.
            e.printStackTrace();
        }
    }
}
