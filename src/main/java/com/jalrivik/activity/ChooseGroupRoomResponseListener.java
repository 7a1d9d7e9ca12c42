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

/**
 * Rebuilds the room list and the floor groups from a room listing and its lock package.
 */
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
        // Dismissed before parsing so the dialog closes even when the body cannot be read.
        DialogHelper.dismissProgress();
        try
        {
            if(jsonobject.getInt("statusCode") == 200)
            {
                // All three lists are emptied only on success; a server error keeps the previous
                // data on screen.
                if(activity.rooms.size() > 0)
                    activity.rooms.clear();
                if(activity.groupNames.size() > 0)
                    activity.groupNames.clear();
                if(activity.groupRooms.size() > 0)
                    activity.groupRooms.clear();
                try
                {
                    JSONObject jsonobject1 = jsonobject.getJSONObject("roomlist");
                    JSONObject jsonobject3 = jsonobject.getJSONObject("lockpackage");
                    // floorarray and roomarray pass through toStringOrEmpty before being stored.
                    activity.floorText = StringUtils.toStringOrEmpty(jsonobject3.get("floorarray"));
                    activity.roomText = StringUtils.toStringOrEmpty(jsonobject3.get("roomarray"));
                    jsonobject3.getString("orgId");
                    JSONArray jsonarray = jsonobject1.getJSONArray("content");
                    if(jsonarray.length() > 0)
                    {
                        for(int i = 0; i < jsonarray.length(); i++)
                        {
                            JSONObject jsonobject4 = jsonarray.getJSONObject(i);
                            // Rooms from every floor are flattened into activity.rooms, and each
                            // room carries its floor from the outer object.
                            String s1 = jsonobject4.getString("floor");
                            JSONArray jsonarray1 = jsonobject4.getJSONArray("floorlist");
                            ArrayList arraylist = new ArrayList();
                            for(int j = 0; j < jsonarray1.length(); j++)
                            {
                                JSONObject jsonobject2 = jsonarray1.getJSONObject(j);
                                String s2 = jsonobject2.getString("id");
                                String s3 = jsonobject2.getString("room");
                                // Numeric fields that cannot be read fall back to a default:
                                // roomshowstate 3, roomtype 1, roomuser 1, and 0 for the rest.
                                int k = StringUtils.objToIntOrDefault(jsonobject2.get("roomshowstate"), 3);
                                int l = StringUtils.objToIntOrDefault(jsonobject2.get("roomtype"), 1);
                                int i1 = StringUtils.objToIntOrDefault(jsonobject2.get("roomuse"), 0);
                                // A missing string field throws and stops the loop, keeping
                                // earlier rooms but skipping the refresh below.
                                String s4 = jsonobject2.getString("roomuseother");
                                int j1 = StringUtils.objToIntOrDefault(jsonobject2.get("roomuser"), 1);
                                int k1 = StringUtils.objToIntOrDefault(jsonobject2.get("roomstate"), 0);
                                String s = jsonobject2.getString("roomno");
                                int l1 = StringUtils.objToIntOrDefault(jsonobject2.get("roomorder"), 0);
                                int i2 = StringUtils.objToIntOrDefault(jsonobject2.get("recordnum"), 0);
                                int j2 = StringUtils.objToIntOrDefault(jsonobject2.get("grantnum"), 0);
                                int k2 = StringUtils.objToIntOrDefault(jsonobject2.get("follownum"), 0);
                                int l2 = StringUtils.objToIntOrDefault(jsonobject2.get("signnum"), 0);
                                RoomBean roombean = new RoomBean(s2, s1, s3, k, l, i1, s4, j1, k1, s, l1, i2, j2, k2, l2);
                                arraylist.add(roombean);
                                activity.rooms.add(roombean);
                            }
                        }
                    }
                    // With no rooms the adapter is refreshed directly so the emptied list is
                    // shown.
                    if(activity.rooms.size() > 0)
                        activity.buildFloorGroups(activity.floorText, activity.roomText);
                    else
                        activity.adapter.notifyDataSetChanged();
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
            } else
            {
                String s5 = jsonobject.getString("message");
                ToastUtils.showToast(activity.context, s5);
            }
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }
}
