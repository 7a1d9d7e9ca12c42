/*
 * Handles the floor-list reply for RoomCustomActivity. On 200 it empties activity.floors, then
 * refills it from the comma-separated floorarray string. Other codes toast the server message and
 * leave floors as it was.
 */
package com.jalrivik.activity;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;

class RoomFloorResponseListener implements Response.Listener<JSONObject> {

    final RoomCustomActivity activity;

    RoomFloorResponseListener(RoomCustomActivity outer) {
        this.activity = outer;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleFloorResponse(response);
    }

    public void handleFloorResponse(JSONObject response) {
        LogUtil.log("RoomCustomActivity", response.toString());
        int code;
        try {
            // Dismissed inside the try but before any key is read, so it runs even when statusCode
            // is missing.
            DialogHelper.dismissProgress();
            code = response.getInt("statusCode");
            if (code == 200) {
                String floorArray = response.getString("floorarray");
                // Floors are cleared before the string is checked, so an invalid floorarray leaves
                // the list empty.
                if (activity.floors.size()>0) {
                    activity.floors.clear();
                }
                if (StringUtils.isValidString(floorArray)) {
                    // "1,2,3" adds three floors and "5" adds one; String.split drops trailing
                    // empty pieces, so "1,2," gives two.
                    if (floorArray.contains(",")) {
                        String[] array = floorArray.split(",");
                        for(int i=0;i<array.length;i++) {
                            activity.floors.add(array[i]);
                        }
                    } else {
                        activity.floors.add(floorArray);
                    }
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
