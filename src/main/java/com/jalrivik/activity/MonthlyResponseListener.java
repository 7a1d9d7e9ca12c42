/*
 * Fills MonthlyActivity's beneficiary panel from a status 200 response. It sets the name, account,
 * time, pay type, mobile and fee labels and loads the head image. Any other status toasts the
 * server message.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.util.AppConfig;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.ImageLoaderHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles beneficiary information responses for the monthly screen.
 */
class MonthlyResponseListener implements Response.Listener<JSONObject> {
    final MonthlyActivity activity;

    MonthlyResponseListener(MonthlyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        showBeneficiary(response);
    }

    /**
     * The whole response is flat; every field is read from the top level of the result.
     */
    public void showBeneficiary(JSONObject result) {
        LogUtil.log("MonthlyActivity", result.toString());
        try {
            // The dialog is dismissed before statusCode is read, so it closes even when that read
            // throws.
            DialogHelper.dismissProgress();
            int statusCode = result.getInt("statusCode");
            if (statusCode == 200) {
                // Every string field is read before any label is set. If one key is missing, the
                // JSONException skips all UI updates.
                String beneficiary = result.getString("beneficiary");
                String beneficmobile = result.getString("beneficmobile");
                String beneficaccount = result.getString("beneficaccount");
                String beneficname = result.getString("beneficname");
                String beneficphoto = result.getString("beneficphoto");
                String benefictime = result.getString("benefictime");
                int paytype = StringUtils.objToIntOrDefault(result.get("paytype"), 0);
                double monthfee = StringUtils.toDoubleOrDefault(result.get("monthfee"), 0);
                String kfgrantid = result.getString("kfgrantid");
                String kfuserid = result.getString("kfuserid");
                String kfusermemo = result.getString("kfusermemo");
                String kfusername = result.getString("kfusername");

                activity.text_username.setText(beneficname);
                activity.text_et.setText("E.T号：" + beneficaccount);
                activity.text_time.setText(benefictime);
                // Only paytype 1 is shown as free. Every other value, including the fallback 0, is
                // shown as a monthly fee.
                if (paytype == 1) {
                    activity.text_type.setText("免费");
                } else {
                    activity.text_type.setText("月租费");
                }
                activity.text_account.setText(beneficmobile);
                // A fee of 30 is shown as "30.0元", because String.valueOf gives one decimal for a
                // whole double.
                activity.text_money.setText(String.valueOf(monthfee) + "元");
                // The photo path has its quotes stripped and is added to attachmentsUrl. The
                // mipmap is used as the placeholder image.
                ImageLoaderHelper.displayImage2(AppConfig.attachmentsUrl + StringUtils.stripQuotes(beneficphoto), activity.img_headicon, R.mipmap.auth_people_image_head);
            } else {
                String recmessage = result.getString("message");
                ToastUtils.showToast(activity, recmessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
