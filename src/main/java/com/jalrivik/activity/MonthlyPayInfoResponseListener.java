/*
 * Shows the monthly fee and the account balance on MonthlyPayActivity. It turns the pay button on
 * or off depending on whether the balance covers the fee. On a non-200 status it only toasts the
 * server message.
 */
package com.jalrivik.activity;

import android.view.View;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses monthly fee info and enables or disables the pay button.
 */
class MonthlyPayInfoResponseListener implements Response.Listener<JSONObject> {
    final MonthlyPayActivity activity;

    MonthlyPayInfoResponseListener(MonthlyPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        updatePayInfo(response);
    }

    public void updatePayInfo(JSONObject json) {
        LogUtil.log("MonthlyPayActivity", json.toString());
        DialogHelper.dismissProgress();
        try {
            int status = json.getInt("statusCode");
            if (status == 200) {
                // A missing or unparseable fee or balance is read as 0.
                double monthfee = StringUtils.toDoubleOrDefault(json.get("monthfee"), 0);
                double balance = StringUtils.toDoubleOrDefault(json.get("balance"), 0);
                // String.valueOf on a double shows at least one decimal, so 30 is shown as "30.0".
                activity.text_monthly.setText(String.valueOf(monthfee));
                activity.text_money.setText(String.valueOf(balance));
                // The button is off only when the fee is strictly greater than the balance. For
                // example, fee 30 with balance 20 disables it and shows the hint, while 30 and 30
                // enable it.
                if (monthfee > balance) {
                    activity.btn_submit.setBackgroundResource(R.drawable.btn3_shape);
                    // Both clickable and enabled are set, and the background is changed along with
                    // them so the look matches the state.
                    activity.btn_submit.setClickable(false);
                    activity.btn_submit.setEnabled(false);
                    activity.text_paytype.setVisibility(View.VISIBLE);
                } else {
                    activity.btn_submit.setBackgroundResource(R.drawable.submit_btn);
                    activity.btn_submit.setClickable(true);
                    activity.btn_submit.setEnabled(true);
                    activity.text_paytype.setVisibility(View.GONE);
                }
            } else {
                String message = json.getString("message");
                ToastUtils.showToast(activity, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
