/*
 * Turns the monthly payment detail response into MonthlyBean rows on MonthlyDetailsActivity and
 * refreshes its adapter. On status 200 it replaces the list with the entries in params.datas. On
 * any other status it shows the server message.
 */
package com.jalrivik.activity;

import com.android.volley.Response;

import com.jalrivik.model.MonthlyBean;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles response payloads for monthly payment detail queries.
 */
class MonthlyDetailsResponseListener implements Response.Listener<JSONObject> {
    final MonthlyDetailsActivity activity;

    MonthlyDetailsResponseListener(MonthlyDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        showMonthlyDetails(response);
    }

    /**
     * Closes the progress dialog before parsing, so it is gone even if parsing throws.
     */
    public void showMonthlyDetails(JSONObject data) {
        LogUtil.log("MonthlyDetailsActivity", data.toString());
        DialogHelper.dismissProgress();
        try {
            int statusCode = data.getInt("statusCode");
            if (statusCode == 200) {
                // Each successful response replaces the whole list and is not merged with older
                // data.
                if (activity.monthlys.size() > 0) {
                    activity.monthlys.clear();
                }
                JSONObject params = data.getJSONObject("params");
                JSONArray array = params.getJSONArray("datas");
                // An empty datas array leaves the list cleared, and the adapter still redraws it
                // as empty.
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        int year = StringUtils.objToIntOrDefault(json.get("year"), 0);
                        int month = StringUtils.objToIntOrDefault(json.get("month"), 0);
                        // A missing or unreadable paytype becomes 1, while the other numeric
                        // fields fall back to 0.
                        int paytype = StringUtils.objToIntOrDefault(json.get("paytype"), 1);
                        int paymethod = StringUtils.objToIntOrDefault(json.get("paymethod"), 0);
                        int paytime = 0;
                        // Only paytime and payfee are optional. year, month, paytype and paymethod
                        // are read with get, which throws if the key is absent.
                        if (json.has("paytime")) {
                            paytime = StringUtils.toSecondsOrDefault(json.get("paytime"), 0);
                        }
                        double payfee = 0;
                        if (json.has("payfee")) {
                            payfee = StringUtils.toDoubleOrDefault(json.get("payfee"), 0);
                        }
                        activity.monthlys.add(new MonthlyBean(paytype, year, month, paymethod, paytime, payfee));
                    }
                }
                // The notify must come after the list changes or the adapter would draw stale
                // rows.
                activity.adapter.notifyDataSetChanged();
            } else {
                // On a non-200 status the list is not changed.
                String message = data.getString("message");
                ToastUtils.showToast(activity, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
