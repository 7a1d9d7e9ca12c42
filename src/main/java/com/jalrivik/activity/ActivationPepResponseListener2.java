/*
 * Turns one paged server response into activation task records and appends them to the activity's
 * aAuths list, which feeds authlistAdapter. A statusCode of 200 leads into params.data.content,
 * where each array element becomes one AAuthBean. Any other code shows the server's message as a
 * toast. Entries are only appended here and never cleared, so any reset of aAuths between pages
 * has to happen before the request. After either branch the list footer is hidden and the progress
 * dialog dismissed.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.model.AAuthBean;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley success callback that appends the activation tasks from one response to
 * activity.aAuths.
 */
class ActivationPepResponseListener2 implements Response.Listener {
    final ActivationPepActivity activity;

    ActivationPepResponseListener2(ActivationPepActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        // Volley hands the parsed body over as Object; anything other than a JSONObject fails this
        // cast with ClassCastException before parsing starts.
        parseActivationTasks((JSONObject) response);
    }

    public void parseActivationTasks(JSONObject object) {
        LogUtil.log("ActivationPepActivity",
                object.toString());
        try {
            // A missing or non-integer statusCode throws JSONException straight to the outer
            // catch, which skips the toast, the footer hide and the progress dismiss.
            if (object.getInt("statusCode") == 200) {

                try {
                    JSONObject jsonObject1 = object
                            .getJSONObject("params")
                            .getJSONObject("data");
                    JSONArray array = jsonObject1.getJSONArray("content");
                    if (array.length() > 0) {
                        LogUtil.log(
                                "ActivationPepActivity",
                                "*************"
                                        + array.length());
                        // Every field below is read with a throwing getter, so one missing key in
                        // element i stops the loop, and elements 0 to i-1 remain in aAuths.
                        for (int i = 0; i < array
                                .length(); i++) {
                            JSONObject jsonObject = array
                                    .getJSONObject(i);
                            String taskId = jsonObject
                                    .getString("taskId");
                            String opTime = jsonObject
                                    .getString("optime");
                            String execTypeStr = jsonObject
                                    .getString("exectype");
                            // -1 marks an exectype that StringUtils reports as a null string; a
                            // non-numeric value such as "x" makes parseInt throw
                            // NumberFormatException, which lands in the inner catch.
                            int execType = -1;
                            if (!StringUtils
                                    .isNullString(execTypeStr)) {
                                execType = Integer
                                        .parseInt(execTypeStr);
                            }
                            int taskType = jsonObject
                                    .getInt("tasktype");
                            int scope = jsonObject
                                    .getInt("scope");
                            String orgId = jsonObject
                                    .getString("orgId");
                            String orgname = jsonObject
                                    .getString("orgname");
                            String lockpackageId = jsonObject
                                    .getString("lockpackageId");
                            String lockpackageName = jsonObject
                                    .getString("lockpackageName");
                            String roomname = jsonObject
                                    .getString("roomname");
                            String lockgrantId = jsonObject
                                    .getString("lockgrantId");
                            // The server's state field is carried in the alluse variable and
                            // passed in that constructor position.
                            int alluse = jsonObject
                                    .getInt("state");
                            int finishtype = jsonObject
                                    .getInt("finishtype");
                            int reason = jsonObject
                                    .getInt("reason");
                            String reasonother = jsonObject
                                    .getString("reasonother");
                            String userid = jsonObject
                                    .getString("userid");
                            String username = jsonObject
                                    .getString("username");
                            String userimage = jsonObject
                                    .getString("userimage");
                            String image = jsonObject
                                    .getString("image");
                            String operator = jsonObject
                                    .getString("operator");
                            String operatorname = jsonObject
                                    .getString("operatorname");
                            String groupno = jsonObject
                                    .getString("groupno");
                            String finishtime = jsonObject
                                    .getString("finishtime");

                            // Many arguments are Strings passed by position, so a swapped pair
                            // still compiles; the order must match the AAuthBean
                            // constructor.
                            activity.aAuths.add(new AAuthBean(
                                    taskId, opTime, execType, taskType, scope, orgId, orgname, lockpackageId, lockpackageName,
                                    roomname, lockgrantId, alluse, finishtype, reason,
                                    reasonother, userid, username, userimage, image, operator,
                                    operatorname, groupno, finishtime));
                        }
                    }
                    // Reached only when the whole content array parsed; after an inner exception
                    // the adapter is not told about entries already added.
                    activity.authlistAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A non-200 response without a message key throws here and skips the footer hide
                // and progress dismiss below.
                String message = object.getString("message");
                ToastUtils.showToast(activity, message);
            }
            // Runs after the 200 path, even if its inner parsing failed, and after the
            // error-message path.
            activity.lv_authlist.hideFooterView();
            DialogHelper.dismissProgress();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
