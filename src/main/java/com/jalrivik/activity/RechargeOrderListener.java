/*
 * Receives the order created for a recharge and passes it to RechargeActivity to start payment,
 * choosing the path by the recharge type fixed at construction.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取订单事件监听
 */
class RechargeOrderListener implements Response.Listener<JSONObject> {

    final RechargeActivity activity;
    final int type;

    RechargeOrderListener(RechargeActivity activity, int rechargeType) {
        this.activity = activity;
        type = rechargeType;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleOrderResult(response);
    }

    /**
     * 处理订单结果
     */
    public void handleOrderResult(JSONObject response) {
        LogUtil.log("RechargeActivity", response.toString());
        DialogHelper.dismissProgress();
        try {
            int statusCode = response.getInt("statusCode");

            if (statusCode == 200) {

                JSONObject params = response.getJSONObject("params");
                // Type 1 reads orderInfo as a string and calls payV2; any other type reads it as a
                // JSON object and calls payWX, so a reply whose orderInfo has the other shape
                // throws.
                if (type == 1) {
                    String orderInfo = params.getString("orderInfo");
                    activity.payV2(orderInfo);
                } else {
                    JSONObject order = params.getJSONObject("orderInfo");

                    activity.payWX(order);
                }

            } else {
                //失败
                String message = response.getString("message");

                ToastUtils.showToast(activity, message);
            }
        } catch (JSONException e) {
            // Parse errors are only printed, so no payment starts and no toast appears.
            e.printStackTrace();
        }
    }
}
