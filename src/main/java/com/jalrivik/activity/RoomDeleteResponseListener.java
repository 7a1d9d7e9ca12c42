/*
 * Handles the reply to a delete-room request. On 200 it toasts success and asks RoomActivity to
 * reload the floors; on any other code it closes the progress dialog and toasts the server
 * message.
 */
package com.jalrivik.activity;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class RoomDeleteResponseListener implements Response.Listener<JSONObject> {

    /**
     * Dialog listener that sent the request; gives access to RoomActivity.
     */
    final RoomDeleteDialogListener requester;

    RoomDeleteResponseListener(RoomDeleteDialogListener outer) {
        this.requester = outer;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleDeleteResponse(response);
    }

    public void handleDeleteResponse(JSONObject response) {
        LogUtil.log("RoomActivity", response.toString());
        int code;
        try {
            // A missing statusCode throws into the catch below, which does not dismiss the
            // progress dialog.
            code = response.getInt("statusCode");
            // Progress is not dismissed here on success; the floor query runs with it still open. Only
            // a non-200 dismisses it below.
            if (code == 200) {
                ToastUtils.showToast(requester.activity, "删除自定义房间信息成功!");
                requester.activity.queryFloorByLockPackageId();
            } else {
                DialogHelper.dismissProgress();
                String message = response.getString("message");
                ToastUtils.showToast(requester.activity, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
