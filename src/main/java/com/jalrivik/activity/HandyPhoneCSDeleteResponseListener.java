/*
 * Handles the reply to deleting one row, where position is the row index captured when the request
 * was built. On 200 it removes that row from handyPhones, renumbers chooselist to match and
 * refreshes the adapter; otherwise it toasts the message.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class HandyPhoneCSDeleteResponseListener implements Response.Listener<JSONObject> {
  final HandyPhoneCSActivity activity;
  final int position;

  HandyPhoneCSDeleteResponseListener(HandyPhoneCSActivity activity, int position) {
    this.activity = activity;
    this.position = position;
  }

  @Override
  public void onResponse(JSONObject response) {
    this.handleDeleteResponse(response);
  }

  public void handleDeleteResponse(JSONObject res) {
    LogUtil.log("HandyPhoneCSActivity", res.toString());
    try {
      int statusCode = res.getInt("statusCode");
      if (statusCode == 200) {
        activity.handyPhones.remove(position);
        // Drop the deleted row from the selection and shift the following ones up
        for (int i = 0; i < activity.chooselist.size(); i++) {
          // position is an int, so this compares by unboxed value. i-- keeps the loop on the
          // element that slid into slot i. Example: position 2 and chooselist [1,2,4]: 2 is
          // removed, then 4 becomes 3, giving [1,3].
          if (activity.chooselist.get(i) == position) {
            activity.chooselist.remove(i);
            i--;
          } else {
            if (activity.chooselist.get(i) > position) {
              activity.chooselist.set(i, (activity.chooselist.get(i) - 1));
            }
          }
        }
        activity.adapter.notifyDataSetChanged();
      } else {
        String msg = res.getString("message");
        ToastUtils.showToast(activity.mContext, msg);
      }
      DialogHelper.dismissProgress();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
