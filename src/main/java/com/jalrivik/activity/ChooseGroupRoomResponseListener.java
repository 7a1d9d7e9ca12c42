/*
 * Rebuilds ChooseGroupRoomActivity's room data from a single reply. On status 200 it empties
 * rooms, groupNames and groupRooms, then stores the lockpackage's floorarray and roomarray as
 * floorText and roomText. It walks roomlist.content, where each entry is a floor with a floorlist
 * of rooms, turning every room into a RoomBean tagged with that floor and adding it to rooms in
 * reply order. If any room was read, buildFloorGroups does the grouping with the two stored
 * strings; otherwise the adapter is only refreshed. A non-200 status shows the server's message
 * without clearing anything.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.model.RoomBean;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ChooseGroupRoomResponseListener
    implements Response.Listener
{

    final ChooseGroupRoomActivity activity;

    ChooseGroupRoomResponseListener(ChooseGroupRoomActivity choosegrouproomactivity)
    {
        activity = choosegrouproomactivity;
    }

    @Override
    public void onResponse(Object obj)
    {
        parseResponse((JSONObject)obj);
    }

    public void parseResponse(JSONObject jsonobject)
    {
        LogUtil.log("ChooseGroupRoomActivity", jsonobject.toString());
        // Dismissed first, so neither a parse failure nor a non-200 reply leaves the dialog
        // showing.
        DialogHelper.dismissProgress();
        try
        {
            if(jsonobject.getInt("statusCode") == 200)
            {
                // The lists are emptied before any parsing, so a failure inside the inner try
                // leaves them empty or partly refilled.
                if(activity.rooms.size() > 0)
                    activity.rooms.clear();
                if(activity.groupNames.size() > 0)
                    activity.groupNames.clear();
                if(activity.groupRooms.size() > 0)
                    activity.groupRooms.clear();
                try
                {
                    JSONObject roomlist = jsonobject.getJSONObject("roomlist");
                    JSONObject lockpackage = jsonobject.getJSONObject("lockpackage");
                    // get() throws if the key is absent; the helper only turns the value it
                    // receives into a string, with an empty string as its fallback.
                    activity.floorText = StringUtils.toStringOrEmpty(lockpackage.get("floorarray"));
                    activity.roomText = StringUtils.toStringOrEmpty(lockpackage.get("roomarray"));
                    lockpackage.getString("orgId");
                    JSONArray jsonarray = roomlist.getJSONArray("content");
                    if(jsonarray.length() > 0)
                    {
                        for(int i = 0; i < jsonarray.length(); i++)
                        {
                            JSONObject floorItem = jsonarray.getJSONObject(i);
                            // Read once per floor and copied into every RoomBean of that floor.
                            String floor = floorItem.getString("floor");
                            JSONArray floorlist = floorItem.getJSONArray("floorlist");
                            ArrayList floorRooms = new ArrayList();
                            for(int j = 0; j < floorlist.length(); j++)
                            {
                                JSONObject roomItem = floorlist.getJSONObject(j);
                                String id = roomItem.getString("id");
                                String room = roomItem.getString("room");
                                // These defaults, roomshowstate 3, roomtype 1, roomuser 1 and 0
                                // for the rest, apply only when the helper cannot convert the
                                // value; an absent key still throws from get().
                                int roomshowstate = StringUtils.objToIntOrDefault(roomItem.get("roomshowstate"), 3);
                                int roomtype = StringUtils.objToIntOrDefault(roomItem.get("roomtype"), 1);
                                int roomuse = StringUtils.objToIntOrDefault(roomItem.get("roomuse"), 0);
                                // roomuseother and roomno use getString, so a room lacking either
                                // aborts the whole parse at that point.
                                String roomuseother = roomItem.getString("roomuseother");
                                int roomuser = StringUtils.objToIntOrDefault(roomItem.get("roomuser"), 1);
                                int roomstate = StringUtils.objToIntOrDefault(roomItem.get("roomstate"), 0);
                                String roomno = roomItem.getString("roomno");
                                int roomorder = StringUtils.objToIntOrDefault(roomItem.get("roomorder"), 0);
                                int recordnum = StringUtils.objToIntOrDefault(roomItem.get("recordnum"), 0);
                                int grantnum = StringUtils.objToIntOrDefault(roomItem.get("grantnum"), 0);
                                int follownum = StringUtils.objToIntOrDefault(roomItem.get("follownum"), 0);
                                int signnum = StringUtils.objToIntOrDefault(roomItem.get("signnum"), 0);
                                RoomBean roombean = new RoomBean(id, floor, room, roomshowstate, roomtype, roomuse, roomuseother, roomuser, roomstate, roomno, roomorder, recordnum, grantnum, follownum, signnum);
                                floorRooms.add(roombean);
                                activity.rooms.add(roombean);
                            }
                        }
                    }
                    // Two floors with empty floorlists leave rooms empty, so only
                    // notifyDataSetChanged runs and the grid shows nothing.
                    if(activity.rooms.size() > 0)
                        activity.buildFloorGroups(activity.floorText, activity.roomText);
                    else
                        activity.adapter.notifyDataSetChanged();
                }
                catch(Exception exception)
                {
                    // After a failure the adapter is not refreshed and buildFloorGroups is not
                    // called.
                    exception.printStackTrace();
                }
            } else
            {
                String message = jsonobject.getString("message");
                ToastUtils.showToast(activity.context, message);
            }
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }
}
