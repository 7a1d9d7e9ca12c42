/*
 * Handles the reply to a room-use update. On 200 it toasts success and tells the room list adapter
 * its data changed. Other codes show the server message. The progress dialog is dismissed first in
 * every case.
 */
package com.jalrivik.activity;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class RoomUpdateResponseListener implements Response.Listener<JSONObject> {

    /**
     * Dialog listener that sent the request; gives access to RoomActivity and its adapter.
     */
    final RoomUpdateDialogListener requester;

    RoomUpdateResponseListener(RoomUpdateDialogListener outer) {
        this.requester = outer;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleUpdateResponse(response);
    }

    public void handleUpdateResponse(JSONObject response) {
        LogUtil.log("RoomActivity", response.toString());
        int code;
        DialogHelper.dismissProgress();
        try {
            code = response.getInt("statusCode");
            if (code == 200) {
                ToastUtils.showToast(requester.activity, "修改房间信息成功!");
                // The new roomuse was already written into rfs before sending, so a redraw is all
                // that is needed here.
                requester.activity.adapter.notifyDataSetChanged();
            } else {
                String message = response.getString("message");
                ToastUtils.showToast(requester.activity, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
