/*
 * Handles the reply to saving room details. On 200 it toasts success, sets RoomActivity's static
 * isUpdate flag and closes the details screen. Other codes show the server message and leave the
 * screen open.
 */
package com.jalrivik.activity;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class RoomDetailsSaveResponseListener implements Response.Listener<JSONObject> {

    final RoomDetailsActivity activity;

    RoomDetailsSaveResponseListener(RoomDetailsActivity outer) {
        this.activity = outer;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleSaveResponse(response);
    }

    public void handleSaveResponse(JSONObject response) {
        LogUtil.log("RoomDetailsActivity", response.toString());
        int code;
        // Dismissed before parsing, so the dialog closes even if the body lacks statusCode.
        DialogHelper.dismissProgress();
        try {
            code = response.getInt("statusCode");
            if (code == 200) {
                ToastUtils.showToast(activity, "修改房间信息成功!");
                // A static flag rather than a callback, so RoomActivity must read it later to
                // learn of the change.
                RoomActivity.isUpdate = true;
                activity.finish();
            } else {
                String message = response.getString("message");
                ToastUtils.showToast(activity, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
