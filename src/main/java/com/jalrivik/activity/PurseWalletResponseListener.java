/*
 * Reads params.wallet. balance_amount and paytype go through StringUtils helpers with 0 defaults,
 * while payaccount and payname are read directly with getString. The balance is kept both in
 * activity.balance_amount and in a new WalletBean, and it is shown in text_ye before
 * queryByUserIdAndStatusAndMonth starts the bill list request. A failure code toasts the message
 * and dismisses the dialog; a JSONException only dismisses it.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.model.WalletBean;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the wallet reply; on success it fills balance and pay account, then chains the bill list.
 */
class PurseWalletResponseListener implements Response.Listener<JSONObject> {

    final SetPurseActivity activity;

    PurseWalletResponseListener(SetPurseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        handleWallet(jsonObject);
    }

    public void handleWallet(JSONObject jsonObject) {
        LogUtil.log("SetPurseActivity", jsonObject.toString());
        try {
            int statusCode = jsonObject.getInt("statusCode");
            // On success the progress dialog is not dismissed here, so it stays up while
            // the bill list loads.
            if (statusCode == 200) {

                JSONObject json = jsonObject.getJSONObject("params");
                json = json.getJSONObject("wallet");
                // json.get throws JSONException when the key is absent, which reaches the catch
                // below before any field is stored.
                activity.balance_amount = StringUtils.toDoubleOrDefault(json.get("balance_amount"), 0.00);
                String account = json.getString("payaccount");
                String name = json.getString("payname");
                int payTypeCode = StringUtils.objToIntOrDefault(json.get("paytype"), 0);
                activity.walletBean = new WalletBean(activity.balance_amount, account, name, payTypeCode);

                // String.valueOf prints the double in Java's format; for example 12.5 shows "12.5"
                // and 0 shows "0.0".
                activity.text_ye.setText(String.valueOf(activity.balance_amount));
                // The bill list request is started only from this success path, after walletBean
                // and text_ye are set.
                activity.queryByUserIdAndStatusAndMonth();
            } else {
                DialogHelper.dismissProgress();
                String message = jsonObject.getString("message");
                ToastUtils.showToast(activity, message);
            }
        } catch (JSONException e) {
            DialogHelper.dismissProgress();
            e.printStackTrace();
        }
    }
}
