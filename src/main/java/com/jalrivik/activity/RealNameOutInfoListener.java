/*
 * Parses the user's real-name record from the server and fills RealNameOutActivity with it. Each
 * field is copied to the activity, bundled into a RealNameInfo, then written to its text views.
 * The three card images load from the attachment server, and the status line follows certstatus.
 * Status 2 is also saved to the activity's preferences.
 */
package com.jalrivik.activity;

import android.content.SharedPreferences;
import android.view.View;

import com.android.volley.Response;
import com.jalrivik.model.RealNameInfo;
import com.jalrivik.util.AppConfig;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.ImageLoaderHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息事件监听
 */
class RealNameOutInfoListener implements Response.Listener<JSONObject> {

    final RealNameOutActivity activity;

    RealNameOutInfoListener(RealNameOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        parseUserInfo(response);
    }

    /**
     * 解析用户信息
     */
    public void parseUserInfo(JSONObject response) {
        // The raw reply is logged and the dialog closed before parsing, so the dialog goes away
        // even when parsing fails.
        LogUtil.log("RealNameOutActivity", response.toString());
        DialogHelper.dismissProgress();
        try {
            // A reply without statusCode throws at once and ends in the parse-failure toast.
            int statusCode = response.getInt("statusCode");

            if (statusCode == 200) {

                // Any missing key under "user" throws JSONException, which skips every view update
                // below; the catch prints a stack trace and shows a toast.
                JSONObject user = response.getJSONObject("user");

                // Values are written to activity fields one by one, so a throw partway through
                // leaves the earlier fields updated and the later ones with their old values.
                activity.cardNo = user.getString("cardno");
                activity.trueName = user.getString("truename");
                String cardUrl1 = user.getString("cardurl1");
                String cardUrl2 = user.getString("cardurl2");
                String cardUrl3 = user.getString("cardurl3");
                activity.cardUrl1 = cardUrl1;
                activity.cardUrl2 = cardUrl2;
                activity.cardUrl3 = cardUrl3;
                // The request and approval times are kept only in the RealNameInfo built below.
                String reqtime = user.getString("certreqtime");
                String aprtime = user.getString("certaprtime");
                activity.certStatus = user.getInt("certstatus");
                // certType is static on RealNameOutActivity, so all instances share it, and
                // RealNameOutSubmitListener saves this value to prefs on submit.
                RealNameOutActivity.certType = user.getString("certtype");
                activity.surnameEn = user.getString("surnameen");
                activity.country = user.getString("country");
                activity.birthDate = user.getString("birthdate");
                activity.certSex = user.getString("certsex");
                activity.validDate = user.getString("validdate");
                activity.localTel = user.getString("localtel");

                // rejectreason is shown only when certStatus is 3.
                String rejectreason = user.getString("rejectreason");

                activity.realNameInfo = new RealNameInfo(activity.cardNo, activity.trueName, cardUrl1, cardUrl2, cardUrl3, reqtime, aprtime, activity.certStatus, RealNameOutActivity.certType, activity.surnameEn, activity.country, activity.birthDate, activity.certSex, activity.validDate, activity.localTel);

                // Each view is set only when its value passes isValidString, so an invalid value
                // leaves the view's previous text in place. certTypeText and countryText are
                // reached through the class, not the instance.
                if (StringUtils.isValidString(RealNameOutActivity.certType)) RealNameOutActivity.certTypeText.setText(RealNameOutActivity.certType);
                if (StringUtils.isValidString(activity.cardNo)) activity.cardNoText.setText(activity.cardNo);
                if (StringUtils.isValidString(activity.trueName)) activity.trueNameText.setText(activity.trueName);
                if (StringUtils.isValidString(activity.surnameEn)) activity.surnameEnText.setText(activity.surnameEn);
                if (StringUtils.isValidString(activity.country)) RealNameOutActivity.countryText.setText(activity.country);
                if (StringUtils.isValidString(activity.birthDate)) activity.birthDateText.setText(activity.birthDate);
                if (StringUtils.isValidString(activity.certSex)) activity.certSexText.setText(activity.certSex);
                if (StringUtils.isValidString(activity.validDate)) activity.validDateText.setText(activity.validDate);
                if (StringUtils.isValidString(activity.localTel)) activity.localTelText.setText(activity.localTel);

                // Each image URL is attachmentsUrl followed by the relative path from the reply,
                // so a cardurl1 of "a/b.jpg" loads attachmentsUrl + "a/b.jpg"; realname_loading is
                // passed with each call.
                ImageLoaderHelper.displayImage2(AppConfig.attachmentsUrl + cardUrl1, activity.cardImage1, R.mipmap.realname_loading);
                ImageLoaderHelper.displayImage2(AppConfig.attachmentsUrl + cardUrl2, activity.cardImage2, R.mipmap.realname_loading);
                ImageLoaderHelper.displayImage2(AppConfig.attachmentsUrl + cardUrl3, activity.cardImage3, R.mipmap.realname_loading);

                // The image rows and the status line become visible for every status, including
                // values that have no branch below.
                activity.imageLayout1.setVisibility(View.VISIBLE);
                activity.imageLayout2.setVisibility(View.VISIBLE);
                activity.imageLayout3.setVisibility(View.VISIBLE);

                activity.statusText.setVisibility(View.VISIBLE);

                // Statuses 1 and 2 hide the hint view, while status 3 keeps it and appends the
                // reason. Any other status leaves statusText with its previous text.
                if (activity.certStatus == 1) {
                    activity.statusText.setText("等待审核……");
                    activity.statusHintView.setVisibility(View.GONE);
                } else if (activity.certStatus == 2) {
                    //已认证
                    SharedPreferences.Editor editor = activity.prefs.edit();
                    editor.putInt("certstatus", activity.certStatus);
                    editor.putString("truename", activity.trueName);
                    editor.commit();
                    activity.statusText.setText("已认证");
                    activity.statusHintView.setVisibility(View.GONE);
                } else if (activity.certStatus == 3) {
                    activity.statusText.setText("认证不通过，原因为：" + rejectreason);
                }

            } else {
                //失败
                String message = response.getString("message");
                // A non-200 status shows the server's "message"; if that key is missing, the catch
                // prints a trace and shows a toast.
                ToastUtils.showToast(activity, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(activity, "数据解析失败");
        }
    }
}
