/*
 * Handles the reply to adding a custom room from RoomCustomActivity. On 200 it either sets the
 * refresh flags of the room screens (tab 0) or writes the new room's floor, id and display text
 * into AddAuth2Activity's static fields (tab 1), then closes the activity. Other codes toast the
 * server message.
 */
package com.jalrivik.activity;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class RoomCustomAddResponseListener implements Response.Listener<JSONObject> {

    final RoomCustomActivity activity;
    /**
     * Floor prefix entered for the new room; "@@@@" marks the "其他" (other) floor.
     */
    final String prefix;
    /**
     * Room name as entered, without the floor prefix.
     */
    final String roomName;

    RoomCustomAddResponseListener(RoomCustomActivity outer, String prefix, String roomName) {
        this.activity = outer;
        this.prefix = prefix;
        this.roomName = roomName;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleCustomAddResponse(response);
    }

    public void handleCustomAddResponse(JSONObject response) {
        LogUtil.log("RoomCustomActivity", response.toString());
        int code;
        DialogHelper.dismissProgress();
        try {
            code = response.getInt("statusCode");
            if (code == 200) {
                ToastUtils.showToast(activity, "添加自定义房间信息成功!");
                if (activity.tab == 0) {
                    RoomActivity.isUpdate = true;
                    LockGroupActivity.isUpdate = true;
                } else  if (activity.tab == 1) {
                    // floor is written before roomid is read, so if "roomid" is missing the floor
                    // is already set while the exception skips finish() and the screen stays open.
                    AddAuth2Activity.floor = prefix;
                    AddAuth2Activity.id = response.getString("roomid");
                    // With prefix "3" and roomName "01" the fields read "3" and "301"; with "@@@@"
                    // they read "其他" and "01".
                    if (prefix.equals("@@@@")) {
                        AddAuth2Activity.edit_floor.setText("其他");
                        AddAuth2Activity.edit_roomNum.setText(roomName);
                    } else {
                        AddAuth2Activity.edit_floor.setText(prefix);
                        AddAuth2Activity.edit_roomNum.setText(prefix + roomName);
                    }
                }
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
