/*
 * Parses one page of open records from a Volley JSON response and appends it to the record list
 * activity. On statusCode 200 it builds OpenRecord objects from params.data.content, keeping only
 * items whose date is among the first seven distinct dates in the activity's recordDates. It sorts
 * the page, appends it to records and refreshes the adapter. Any other status shows the server's
 * message. Unless the outer JSONException path is taken, it then ends the list's load state and
 * sets hasMore to true.
 */
package com.jalrivik.activity;

import android.view.View;

import com.android.volley.Response;
import com.jalrivik.model.OpenRecord;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.ListSorter;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RecordListDataResponseListener implements Response.Listener {
    RecordListDataResponseListener(RecordListCSActivity activity) {
        this.recordListActivity = activity;
    }

    @Override
    public void onResponse(Object response) {
        // The cast expects a JSON object response; any other response type throws
        // ClassCastException here.
        this.parseRecordContent(((JSONObject) response));
    }

    public void parseRecordContent(JSONObject obj) {
        int i;
        LogUtil.log("RecordListCSActivity", obj.toString());
        try {
            // The progress dialog is closed first, so it goes away even if statusCode cannot be
            // read.
            DialogHelper.dismissProgress();
            if (obj.getInt("statusCode") == 200) {
                // This inner catch takes any failure while reading the page. After it, the adapter
                // refresh is skipped, but onLoadComplete and hasMore below still run.
                try {
                    JSONArray content = obj.getJSONObject("params").getJSONObject("data").getJSONArray("content");
                    if (content.length() > 0) {
                        ArrayList<OpenRecord> list = new ArrayList<>();
                        for (i = 0; i < content.length(); ++i) {
                            JSONObject item = content.getJSONObject(i);
                            String id = item.getString("id");
                            String userId = item.getString("userId");
                            String installDate = item.getString("installdate");
                            String installTime = item.getString("installtime");
                            String lockId = item.getString("lockId");
                            String lockGrantId = item.getString("lockgrantId");
                            // These four fields go through StringUtils.toStringOrEmpty instead of
                            // getString. Like getString, get throws when the key is absent, and
                            // one absent key abandons the whole page in the inner catch.
                            String roomName = StringUtils.toStringOrEmpty(item.get("roomname"));
                            String packageName = StringUtils.toStringOrEmpty(item.get("lockpackagename"));
                            String orgName = item.getString("orgname");
                            String userName = StringUtils.toStringOrEmpty(item.get("username"));
                            String userImage = item.getString("userimage");
                            String imgPath = item.getString("imgPath");
                            String mac = item.getString("mac");
                            String imei = item.getString("imei");
                            String recordType = item.getString("recordType");
                            String userMemo = StringUtils.toStringOrEmpty(item.get("usermemo"));
                            String trueName = item.getString("truename");
                            // recordDates belongs to the activity, not to this call. The date
                            // count below therefore includes dates added by earlier responses,
                            // unless the activity clears the list.
                            if (!this.recordListActivity.recordDates.contains(installDate)) {
                                this.recordListActivity.recordDates.add(installDate);
                            }

                            // Only records from the first seven distinct dates are kept
                            if (this.recordListActivity.recordDates.size() <= 7) {
                                // recordDates only grows. Once an eighth date appears, every later
                                // item is skipped, even one whose date was already seen.
                                StringBuilder dateTime = new StringBuilder();
                                dateTime.append(installDate);
                                dateTime.append("-");
                                dateTime.append(installTime);
                                // DateUtil.parseDateTimeDashToTimestamp receives installdate and
                                // installtime joined by a dash. Its result is passed as the
                                // record's timestamp argument.
                                list.add(new OpenRecord(id, userId, installDate, installTime, lockId, lockGrantId, roomName, packageName, orgName, userName, userImage, imgPath, mac, imei, DateUtil.parseDateTimeDashToTimestamp(dateTime.toString()), recordType, userMemo, trueName));
                            }
                        }

                        // Only this page goes through ListSorter.sortList. Records already held by
                        // the activity are not sorted together with it.
                        list = ListSorter.sortList(list);
                        this.recordListActivity.records.addAll(list);
                        // currentDate is static and reads element 0 of the activity's whole
                        // records list, so later pages leave it at the first record's date. If
                        // records and this page are both empty, for example because every item
                        // fell past the seven-date cap, get(0) throws and the inner catch skips
                        // the adapter refresh.
                        RecordListCSActivity.currentDate = ((OpenRecord) this.recordListActivity.records.get(0)).getRecordDate();
                        this.recordListActivity.noDataHint.setVisibility(View.GONE);
                    } else if (this.recordListActivity.pageNo == 1) {
                        this.recordListActivity.noDataHint.setVisibility(View.VISIBLE);
                    }

                    System.out.println("*******************" + this.recordListActivity.records.size());
                    // The adapter is refreshed after every page parsed without error, including
                    // empty ones.
                    this.recordListActivity.adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                String message = obj.getString("message");
                ToastUtils.showToast(this.recordListActivity.context, message);
            }

            // This runs after a 200 page and also after a server error message, so the list's load
            // state is closed in both cases.
            this.recordListActivity.listView.onLoadComplete();
            // hasMore becomes true here even when the page was empty or the status was an error.
            this.recordListActivity.hasMore = true;
        } catch (JSONException e) {
            e.printStackTrace();
            // When statusCode or message cannot be read, onLoadComplete still runs but hasMore
            // keeps its previous value.
            this.recordListActivity.listView.onLoadComplete();
        }
    }

    final RecordListCSActivity recordListActivity;
}
