/*
 * Reads the array at params.wallets.content into PurseOrderBean rows in SetPurseActivity.pOrders,
 * then refreshes the activity's adapter. Before the status is read, it closes the progress dialog
 * and the list footer, so the loading UI ends on both success and failure. A status other than 200
 * toasts the server's message and leaves the list unchanged.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.model.PurseOrderBean;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles one page of wallet transactions and adds its rows to activity.pOrders.
 */
class PurseTransactionsListener implements Response.Listener<JSONObject> {

    final SetPurseActivity activity;

    PurseTransactionsListener(SetPurseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        handleTransactions(jsonObject);
    }

    public void handleTransactions(JSONObject jsonObject) {
        LogUtil.log("SetPurseActivity", jsonObject.toString());
        try {
            DialogHelper.dismissProgress();
            activity.lv_mylv.hideFooterView();
            // finish is set true on every reply, including an empty page.
            activity.finish = true;
            // A JSONException here or in any row stops parsing. Rows already added stay in
            // pOrders, and notifyDataSetChanged is skipped.
            int statusCode = jsonObject.getInt("statusCode");
            if (statusCode == 200) {
                JSONObject jObject = jsonObject.getJSONObject("params");
                jObject = jObject.getJSONObject("wallets");
                JSONArray jArray = jObject.getJSONArray("content");
                // Page 1 replaces the list; later pages append, e.g. countPage 2 adds its rows after
                // those of page 1.
                if (activity.pOrders.size() > 0 && activity.countPage == 1) {
                    activity.pOrders.clear();
                }
                if (jArray.length() > 0) {
                    for (int i = 0; i < jArray.length(); i++) {
                        // Each row maps enchashment_id, changetype, money, remark and createTime
                        // to the bean's id, type, amount, summary and time, in that order.
                        JSONObject json = jArray.getJSONObject(i);
                        String id = json.getString("enchashment_id");
                        int type = json.getInt("changetype");
                        double amount = json.getDouble("money");
                        String summary = json.getString("remark");
                        String time = json.getString("createTime");
                        activity.pOrders.add(new PurseOrderBean(id, type, amount, summary, time));
                    }
                }
                // Runs even for an empty page, so a cleared page 1 shows as an empty list.
                activity.adapter.notifyDataSetChanged();
            } else {
                String message = jsonObject.getString("message");
                ToastUtils.showToast(activity, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
