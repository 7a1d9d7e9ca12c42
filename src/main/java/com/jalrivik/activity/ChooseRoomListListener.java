/*
 * Parses the room-list response into three parallel lists on ChooseRoomActivity: floors gets each
 * room's display name, floorLabels its id and stateList its roomuser value, so one position
 * identifies the same room in all three. A non-200 statusCode shows the server message as a toast.
 * When the content array is empty, tab 1 reveals hintLayout. On the 200 path the adapter is
 * refreshed even if parsing failed partway.
 */
package com.jalrivik.activity;

import android.view.View;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ChooseRoomListListener implements Response.Listener<JSONObject> {
    final ChooseRoomActivity activity;

    ChooseRoomListListener(ChooseRoomActivity chooseroomactivity) {
        super();
        activity = chooseroomactivity;
    }

    @Override
    public void onResponse(JSONObject jsonobject) {
        parseRoomList(jsonobject);
    }
    public void parseRoomList(JSONObject jsonobject) {
        LogUtil.log("ChooseRoomActivity", jsonobject.toString());
        // i first holds statusCode and is then reused as the loop index.
        int i = 0;
        try {
            // Closing the dialog first means it disappears even when statusCode is missing and the
            // JSONException catch below is taken.
            DialogHelper.dismissProgress();
            i = jsonobject.getInt("statusCode");
            if (i != 200) {
                String msg = jsonobject.getString("message");
                ToastUtils.showToast(activity, msg);

            }else {
                // These lists are cleared before the try, so if parsing then fails, the old rows
                // are still gone when the adapter refreshes.
                if (activity.floors.size() > 0) {
                    activity.floors.clear();
                }
                if (activity.floorLabels.size() > 0) {
                    activity.floorLabels.clear();
                }
                try {
                    JSONObject roomList = jsonobject.getJSONObject("roomlist");
                    // The response must contain both the roomlist and lockpackage objects; if
                    // either is missing, getJSONObject throws into the inner catch and no rooms
                    // are added.
                    JSONObject lockPackage = jsonobject.getJSONObject("lockpackage");
                    StringUtils.toStringOrEmpty(lockPackage.get("floorarray"));
                    StringUtils.toStringOrEmpty(lockPackage.get("roomarray"));
                    lockPackage.getString("orgId");
                    JSONArray content = roomList.getJSONArray("content");
                    if (content.length() > 0) {
                        for (i = 0; i < content.length(); i++) {
                            JSONObject room = content.getJSONObject(i);
                            String id = room.getString("id");
                            String roomName = room.getString("room");
                            StringUtils.objToIntOrDefault(room.get("roomshowstate"), 3);
                            StringUtils.objToIntOrDefault(room.get("roomtype"), 1);
                            StringUtils.objToIntOrDefault(room.get("roomuse"), 0);
                            room.getString("roomuseother");
                            // roomuser falls back to 1 through objToIntOrDefault; tab 3 later
                            // hands this value to AddAuth2Activity.roomUser.
                            int roomUser = StringUtils.objToIntOrDefault(room.get("roomuser"), 1);
                            StringUtils.objToIntOrDefault(room.get("roomstate"), 0);
                            room.getString("roomno");
                            StringUtils.objToIntOrDefault(room.get("roomorder"), 0);
                            // With floor "@@@@" the room name is shown alone; otherwise the floor
                            // is put in front of it, so floor "3" and room "01" give "301".
                            if (activity.floor.equals("@@@@")) {
                                activity.floors.add(roomName);
                            } else {
                                activity.floors.add((new StringBuilder(
                                        String.valueOf(activity.floor))).append(roomName)
                                        .toString());
                            }
                            activity.floorLabels.add(id);
                            activity.stateList.add(Integer.valueOf(roomUser));
                        }

                    } else {
                        if (activity.tab == 1) {
                            // Only tab 1 shows the hint for an empty room list.
                            activity.hintLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // Runs after the inner catch too, so rows added before a failing entry are still
                // shown.
                activity.adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
