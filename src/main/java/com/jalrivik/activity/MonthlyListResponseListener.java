/*
 * Loads one page of the monthly beneficiary list into MonthlylistActivity. It appends entries from
 * params.data.content, or replaces the list on page 1, and then ends the loading state. A failed
 * page moves the page counter back so that page can be fetched again.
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
 * Parses monthly lists and refreshes the UI accordingly.
 */
class MonthlyListResponseListener implements Response.Listener<JSONObject> {
    final MonthlylistActivity activity;

    MonthlyListResponseListener(MonthlylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        loadMonthlyList(response);
    }

    /**
     * Progress, footer and finish are only updated once statusCode has been read. A response
     * without it skips them.
     */
    public void loadMonthlyList(JSONObject json) {
        LogUtil.log("MonthlylistActivity", json.toString());
        try {
            int statusCode = json.getInt("statusCode");
            if (statusCode == 200) {
                // This inner catch takes any failure in the content fields. Rows added before the
                // failure stay, and the adapter is still notified.
                try {
                    JSONObject params = json.getJSONObject("params");
                    JSONObject data = params.getJSONObject("data");
                    JSONArray array = data.getJSONArray("content");
                    // On page 1 old rows are cleared before the new ones go in. On page 2 or later
                    // the rows are appended, so countPage 2 adds its items after those of page 1.
                    if (activity.monthlys.size() > 0 && activity.countPage == 1) {
                        activity.monthlys.clear();
                    }
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json1 = array.getJSONObject(i);
                            // Every text field is read with getString and is required. A missing
                            // key ends the loop through the inner catch.
                            String beneficiary = json1.getString("beneficiary");
                            String beneficmobile = json1.getString("beneficmobile");
                            String beneficaccount = json1.getString("beneficaccount");
                            String beneficname = json1.getString("beneficname");
                            String beneficphoto = json1.getString("beneficphoto");
                            String benefictime = json1.getString("benefictime");
                            String beneficendtime = json1.getString("beneficendtime");
                            String lastflag = json1.getString("lastflag");
                            // A missing or unparseable paytype or monthfee falls back to 0 and
                            // does not stop the row.
                            int paytype = StringUtils.objToIntOrDefault(json1.get("paytype"), 0);
                            double monthfee = StringUtils.toDoubleOrDefault(json1.get("monthfee"), 0);
                            String kfgrantid = json1.getString("kfgrantid");
                            String kfuserid = json1.getString("kfuserid");
                            String kfusermemo = json1.getString("kfusermemo");
                            String kfusername = json1.getString("kfusername");
                            activity.monthlys.add(new MonthlyBean(beneficiary, beneficmobile, beneficaccount,
                                    beneficname, beneficphoto, benefictime, beneficendtime, lastflag,
                                    paytype, monthfee, kfgrantid, kfuserid, kfusermemo, kfusername));
                        }
                    }
                    activity.adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.adapter.notifyDataSetChanged();
                }
            } else {
                String recmessage = json.getString("message");
                ToastUtils.showToast(activity, recmessage);
                // The page counter is moved back so the next load asks for the same page again.
                // For example, countPage 3 becomes 2, while page 1 is never moved below 1.
                if (activity.countPage > 1) activity.countPage--;
            }
            // These steps run for status 200 and for the error branch alike, so the footer is
            // always hidden once a response is handled.
            DialogHelper.dismissProgress();
            activity.lv_mylv.hideFooterView();
            // finish is set to true after every load, even when a page comes back empty.
            activity.finish = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
