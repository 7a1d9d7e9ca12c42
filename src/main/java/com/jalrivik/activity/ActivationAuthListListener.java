/*
 * Handles the server's JSON reply to the activation-authorization list request for
 * ActivationAuthActivity. onResponse casts the Volley result and passes it to handleResponse,
 * which closes the progress dialog and then branches on statusCode. Status 701 logs the user out
 * through LoginUtil. Status 200 turns each item of params.data.content into an ActivationAuthInfo,
 * appends it to the activity's authList and refreshes authAdapter; any other status shows the
 * server's message. The listener reads and writes the activity's authList, pageNo, authAdapter,
 * listView and hasMore, so pageNo must already be 1 when the first page is requested for the old
 * list to be replaced.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.model.ActivationAuthInfo;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.LoginUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ActivationAuthListListener
    implements Response.Listener {

  ActivationAuthListListener(ActivationAuthActivity activationauthactivity) {
    activity = activationauthactivity;
  }

  /**
   * Volley hands the result over as Object, so the cast needs the request to have been a JSON
   * object request; any other type throws ClassCastException.
   */
  public void onResponse(Object obj) {
    handleResponse((JSONObject)obj);
  }

  public void handleResponse(JSONObject json) {
    LogUtil.log("ActivationAuthActivity", json.toString());
    // The dialog is dismissed before any parsing, so it also closes when statusCode is missing and
    // the outer catch runs.
    DialogHelper.dismissProgress();
    try {
      int statusCode = json.getInt("statusCode");
      // On 701 nothing else is done: authList, listView and hasMore are left as they were.
      if (statusCode == 701) {
        LoginUtil.forceLogout(activity);
      } else {
        if (statusCode == 200) {
          // Only page 1 replaces the list. For pageNo 2 and up, items are appended, so 10 items
          // followed by another 10 give 20 rows.
          if (activity.authList.size() > 0 && activity.pageNo == 1) {
            activity.authList.clear();
          }
          JSONArray datasArray;
          try {
            // If params, data or content is missing, this throws into the inner catch, and
            // authList keeps whatever was left after the page-1 clear.
            datasArray = json.getJSONObject("params").getJSONObject("data")
                             .getJSONArray("content");
            if (datasArray.length() > 0) {
              for (int j = 0; j < datasArray.length(); j++) {
                JSONObject authjson = datasArray.getJSONObject(j);
                String taskId = authjson.getString("taskId");
                String optime = authjson.getString("optime");
                String exectype = authjson.getString("exectype");
                int type = -1;
                // When isNullString accepts exectype, type stays -1. Otherwise exectype must parse
                // as an integer; a non-numeric value throws NumberFormatException into the inner
                // catch, which keeps the items already added and skips the adapter refresh.
                type = !StringUtils.isNullString(exectype) ? Integer
                    .parseInt(exectype) : type;
                int taskType = authjson.getInt("tasktype");
                int scope = authjson.getInt("scope");
                String orgId = authjson.getString("orgId");
                String orgName = authjson.getString("orgname");
                String lockpackageId = authjson.getString("lockpackageId");
                String lockpackageName = authjson.getString("lockpackageName");
                String roomName = authjson.getString("roomname");
                String lockgrantId = authjson.getString("lockgrantId");
                int state = authjson.getInt("state");
                int finishType = authjson.getInt("finishtype");
                int reason = authjson.getInt("reason");
                String reasonother = authjson.getString("reasonother");
                String userId = authjson.getString("userid");
                String userName = authjson.getString("username");
                String userImage = authjson.getString("userimage");
                String image = authjson.getString("image");
                String operator = authjson.getString("operator");
                String operatorName = authjson.getString("operatorname");
                String groupNo = authjson.getString("groupno");
                String finishTime = authjson.getString("finishtime");
                LogUtil.log("ActivationAuthActivity", (new StringBuilder("*************")).append(state).toString());
                ActivationAuthInfo ati = new ActivationAuthInfo(taskId, optime, type, taskType, scope, orgId, orgName, lockpackageId, lockpackageName, roomName, lockgrantId, state, finishType, reason, reasonother, userId, userName, userImage, image, operator, operatorName, groupNo, finishTime);
                activity.authList.add(ati);
              }

            }
            activity.authAdapter.notifyDataSetChanged();
          } catch (Exception jsonexception1) {
            jsonexception1.printStackTrace();
          }
        } else {
          String message = json.getString("message");
          ToastUtils.showToast(activity, message);
        }
        // Runs after both the 200 branch and the message branch, including when the inner catch
        // swallowed a parse error. It is skipped only when statusCode or message itself cannot be
        // read.
        activity.listView.onLoadComplete();
          activity.hasMore = true;
      }
    } catch (JSONException jsonexception) {
      jsonexception.printStackTrace();
    }
  }

  private ActivationAuthActivity activity;
}
