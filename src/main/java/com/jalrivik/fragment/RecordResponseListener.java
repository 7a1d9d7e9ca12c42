/*
 * Turns a page of open records from the server into FragmentRecord's list. The statusCode picks
 * the path: 701 forces a logout, 200 parses params.data.content into OpenRecord objects, and any
 * other code shows the server's message. Page 1 replaces the held records, while later pages
 * append. Only records whose install dates are among the first seven distinct dates in
 * record.loadedDates are kept. Except on 701, each path ends by closing the progress dialog,
 * resetting the footer and setting hasMore to true.
 */
package com.jalrivik.fragment;

import com.android.volley.Response;
import com.jalrivik.model.OpenRecord;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.ListSorter;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.LoginUtil;
import com.jalrivik.util.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RecordResponseListener implements Response.Listener
{
    final FragmentRecord record;
    
    RecordResponseListener(FragmentRecord fragmentrecord)
    {
        record = fragmentrecord;
    }

    @Override
    public void onResponse(Object obj)
    {
        handleRecordResponse((JSONObject)obj);
    }

    public void handleRecordResponse(JSONObject obj) {
        LogUtil.debug("FragmentRecord", obj.toString());
        // Set before parsing, so requestOk is true for any reply that arrives, whatever its
        // statusCode.
        this.record.requestOk = true;
        try {
            int stateCode = obj.getInt("statusCode");
            // On 701 only the progress dialog is closed; the footer and hasMore keep their values.
            if (stateCode == 701) {
                DialogHelper.dismissProgress();
                LoginUtil.forceLogout(this.record.context);
            } else {
                if (stateCode == 200) {
                    // This inner catch takes any failure while parsing the data, so the cleanup
                    // after it still runs.
                    try {
                        JSONObject responseObject = obj.getJSONObject("params");
                        JSONObject dataObject = responseObject.getJSONObject("data");
                        JSONArray mBasicInfoArray = dataObject.getJSONArray("content");
                        if (this.record.records.size() > 0) {
                            // Only page 1 clears the held list; later pages are added after what
                            // is already shown.
                            if (this.record.pageNo == 1) {
                                record.records.clear();
                            }
                        }
                        if (mBasicInfoArray.length() > 0) {
                            ArrayList newRecords = new ArrayList();

                            for (int i = 0; i < mBasicInfoArray.length(); ++i) {
                                JSONObject subBasicInfoArray = mBasicInfoArray.getJSONObject(i);
                                String userId = subBasicInfoArray.getString("userId");
                                String installDate = subBasicInfoArray.getString("installdate");
                                String installTime = subBasicInfoArray.getString("installtime");
                                String lockId = subBasicInfoArray.getString("lockId");
                                String lockName = subBasicInfoArray.getString("lockname");
                                String lockgrantId = subBasicInfoArray.getString("lockgrantId");
                                String roomName = subBasicInfoArray.getString("roomname");
                                String lockPackageName = subBasicInfoArray.getString("lockpackagename");
                                String orgName = subBasicInfoArray.getString("orgname");
                                String username = subBasicInfoArray.getString("username");
                                String userImage = subBasicInfoArray.getString("userimage");
                                String imgPath = subBasicInfoArray.getString("imgPath");
                                String recordType = subBasicInfoArray.getString("recordType");
                                String truename = subBasicInfoArray.getString("truename");
                                // loadedDates is not reset here, so it also holds distinct
                                // installDate values from earlier replies.
                                boolean isLoad = !this.record.loadedDates.contains(installDate);
                                if (isLoad) {
                                    this.record.loadedDates.add(installDate);
                                }

                                // at most 7 distinct dates are kept
                                if (this.record.loadedDates.size() <= 7) {
                                    // The test runs after the add. With dates A to G held (size
                                    // 7), a record on A passes. A record on a new date H raises
                                    // the size to 8 and is dropped. A later record on A is dropped
                                    // too, because the size stays above 7.
                                    OpenRecord record = new OpenRecord(userId, installDate, installTime, lockId, lockName,
                                            lockgrantId, roomName, lockPackageName, orgName, username, userImage, imgPath,
                                            DateUtil.parseDateTimeToTimestamp(installDate + " " + installTime), recordType, truename);
                                    newRecords.add(record);
                                }
                            }

                            // Only this reply's kept records go through ListSorter.sortList before
                            // being appended, so records from different pages are not sorted
                            // together.
                            ArrayList<OpenRecord> sortedRecords = ListSorter.sortList(newRecords);
                            this.record.records.addAll(sortedRecords);
                        }
                        // Runs even when content is empty, so a page-1 reply with no records shows
                        // an empty list.
                        this.record.adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    String message = obj.getString("message");
                    ToastUtils.showToast(this.record.context, message);
                }
                DialogHelper.dismissProgress();
                this.record.listView.resetFooter();
                this.record.hasMore = true;
            }
        } catch (JSONException e) {
            // Reached when statusCode or message is missing; it does the same cleanup as the
            // normal path.
            e.printStackTrace();
            DialogHelper.dismissProgress();
            this.record.listView.resetFooter();
            this.record.hasMore = true;
        }
    }

}
