/*
 * Parses a 200 reply and works on RoomActivity's shared lists. It first empties roomBeans, floors
 * and rfs, then stores the lock package's floorarray and roomarray strings on the activity. Next
 * it walks the content array: each entry is one floor with a floorlist of rooms, and each room
 * becomes a RoomBean tagged with that floor. Once all rooms are in roomBeans it hands the stored
 * arrays to createRoom. Two nested catches split the errors: a bad statusCode is caught by the
 * outer one, and a failure while parsing the lists by the inner one.
 */
package com.jalrivik.activity;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.jalrivik.model.RoomBean;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;

/**
 * Handles the room list response for RoomActivity. It rebuilds the flat room list and leaves the
 * grouping to createRoom.
 */
class RoomListListener implements Response.Listener<JSONObject> {

    /**
     * Room screen whose lists, adapter and stored arrays this listener reads and rewrites.
     */
    final RoomActivity activity;

    RoomListListener(RoomActivity outer) {
        this.activity = outer;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleRoomList(response);
    }


    /**
     * 处理房间列表请求
     * @param response 响应
     */
    public void handleRoomList(JSONObject response) {
        LogUtil.log("RoomActivity", response.toString());
        int code;
        // Dismissed before parsing, so no error path leaves the dialog open.
        DialogHelper.dismissProgress();
        try {
            code = response.getInt("statusCode");
            if (code == 200) {
                // All three lists are emptied before parsing; if parsing then fails, the screen is
                // left with empty or partly filled lists.
                if (activity.roomBeans.size()>0) {
                    activity.roomBeans.clear();
                }
                if (activity.floors.size()>0) {
                    activity.floors.clear();
                }
                if (activity.rfs.size()>0) {
                    activity.rfs.clear();
                }
                try {
                    JSONObject roomList = response.getJSONObject("roomlist");
                    JSONObject lockPackage = response.getJSONObject("lockpackage");
                    // Stored on the activity first so that createRoom receives the same values
                    // read here.
                    activity.floorarray = StringUtils.toStringOrEmpty(lockPackage.get("floorarray"));
                    activity.roomarray = StringUtils.toStringOrEmpty(lockPackage.get("roomarray"));
                    // A missing orgId throws into the inner catch before any room is read, leaving
                    // roomBeans empty.
                    lockPackage.getString("orgId");

                    JSONArray content = roomList.getJSONArray("content");
                    // Content with two floors of three rooms each adds six beans to roomBeans.
                    if (content.length()>0) {
                        for(int i = 0;i<content.length();i++) {
                            JSONObject jsonObj = content.getJSONObject(i);
                            // Every room bean in this floorlist takes this outer floor value.
                            String floor = jsonObj.getString("floor");
                            JSONArray floorlist = jsonObj.getJSONArray("floorlist");
                            ArrayList<RoomBean> children = new ArrayList<>();
                            for(int j = 0;j<floorlist.length();j++) {
                                JSONObject obj = floorlist.getJSONObject(j);
                                String id = obj.getString("id");
                                String room = obj.getString("room");
                                // obj.get throws for an absent key, so each field here must be
                                // present; the second argument is the fallback given to the
                                // helper, e.g. 3 for roomshowstate and 1 for roomtype.
                                int roomShowState = StringUtils.objToIntOrDefault(obj.get("roomshowstate"), 3);
                                int roomType = StringUtils.objToIntOrDefault(obj.get("roomtype"),1);
                                int roomUse = StringUtils.objToIntOrDefault(obj.get("roomuse"),0);
                                String roomUseOther = obj.getString("roomuseother");
                                int roomUser = StringUtils.objToIntOrDefault(obj.get("roomuser"),1);
                                int roomState = StringUtils.objToIntOrDefault(obj.get("roomstate"),0);
                                String roomNo = obj.getString("roomno");
                                int roomOrder = StringUtils.objToIntOrDefault(obj.get("roomorder"),0);
                                int recordNum = StringUtils.objToIntOrDefault(obj.get("recordnum"), 0);
                                int grantNum = StringUtils.objToIntOrDefault(obj.get("grantnum"), 0);
                                int followNum = StringUtils.objToIntOrDefault(obj.get("follownum"), 0);
                                int signNum = StringUtils.objToIntOrDefault(obj.get("signnum"), 0);
                                // The constructor argument order must match RoomBean's parameter
                                // list; several neighbours are ints of the same type.
                                RoomBean bean = new RoomBean(id, floor, room, roomShowState,
                                        roomType, roomUse, roomUseOther, roomUser, roomState,
                                        roomNo, roomOrder, recordNum, grantNum, followNum, signNum);

                                children.add(bean);
                                activity.roomBeans.add(bean);
                            }
                        }
                    }

                    // With no rooms, createRoom is skipped and the adapter is only told that the
                    // now-empty data changed.
                    if (activity.roomBeans.size()>0) {
                        activity.createRoom(activity.floorarray, activity.roomarray);
                    } else {
                        activity.adapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                String message = response.getString("message");
                ToastUtils.showToast(activity, message);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
