/*
 * Turns the floor response into the activity's floors list and refreshes its adapter. The
 * comma-separated floorarray string is split into one entry per floor, and a fixed extra entry is
 * appended unless the list already holds "@@@@". A non-200 statusCode shows the server message
 * instead.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ChooseRoomFloorListener implements Response.Listener<JSONObject> {
    final ChooseRoomActivity activity;

    ChooseRoomFloorListener(ChooseRoomActivity chooseroomactivity) {
        super();
        activity = chooseroomactivity;
    }

    @Override
    public void onResponse(JSONObject jsonobject) {
        parseFloorList(jsonobject);
    }

    public void parseFloorList(JSONObject jsonobject)
    {
        LogUtil.log("ChooseRoomActivity", jsonobject.toString());
        try {
            // The dialog is dismissed before any parsing, so it closes even if reading the
            // response throws.
            DialogHelper.dismissProgress();
            int statusCode = jsonobject.getInt("statusCode");
            if(statusCode == 200)
            {
                String floorArray = jsonobject.getString("floorarray");
                if(activity.floors.size() > 0)
                    activity.floors.clear();
                if(StringUtils.isValidString(floorArray))
                {
                    // Example: "1,2,3" becomes three entries "1", "2" and "3", while "5" has no
                    // comma and is added as one entry. split drops trailing empty pieces, so
                    // "1,2," yields two entries.
                    if(floorArray.contains(","))
                    {
                        String floorNames[] = floorArray.split(",");
                        int k = 0;
                        int count = floorNames.length;
                        while(k < count)
                        {
                            String floorName = floorNames[k];
                            activity.floors.add(floorName);
                            k++;
                        }
                    } else
                    {
                        activity.floors.add(floorArray);
                    }
                }
                // The extra entry is appended even when floorarray fails isValidString, so after a
                // 200 response the list is never empty.
                if(!activity.floors.contains("@@@@"))
                    activity.floors.add("\u5176\u4ED6");
                activity.adapter.notifyDataSetChanged();

            }else{
                String msg = jsonobject.getString("message");
                ToastUtils.showToast(activity,msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
