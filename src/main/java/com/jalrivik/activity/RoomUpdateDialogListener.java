/*
 * Runs when the user picks a new room use for a row on RoomActivity. It writes the new value into
 * the activity's grouped list rfs, then copies all fields from roomBean. From them it builds a
 * signed parameter map and a matching updateRoom GET URL, shows the progress dialog and queues a
 * Volley request. The request's success and error listeners receive this object and reach the
 * activity through it.
 */
package com.jalrivik.activity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import com.jalrivik.model.RoomBean;
import com.jalrivik.ui.RoomTypeDialog;
import com.jalrivik.util.AppConfig;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.RequestSigner;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.request.RequestManager;

class RoomUpdateDialogListener implements RoomTypeDialog.RoomTypeCallback {

    final RoomActivity activity;
    /**
     * groupPosition and childPosition index rfs, which must still hold that row when a choice is
     * made.
     */
    final int groupPosition;
    final int childPosition;
    /**
     * Source of every field sent; the request carries roomBean's values as read below.
     */
    final RoomBean roomBean;

    RoomUpdateDialogListener(RoomActivity outer, int groupPosition, int childPosition, RoomBean roomBean) {
        this.activity = outer;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.roomBean = roomBean;
    }

    @Override
    public void onSelected(String useState, int itemPosition) {
        // Picker positions are shifted by one: choosing the first item (0) stores roomuse 1.
        int newRoomUseid = itemPosition + 1;
        // The change is made in rfs before the request; a non-200 reply leaves it as written.
        activity.rfs.get(groupPosition).get(childPosition).setRoomuse(newRoomUseid);
        String id = roomBean.getId();
        String floor = roomBean.getFloor();
        String room = roomBean.getRoom();
        int roomShowState = roomBean.getRoomshowstate();
        int roomType = roomBean.getRoomtype();
        // roomUse is read from roomBean after rfs is updated; it carries the new value only if
        // roomBean is the same object as the rfs entry.
        int roomUse = roomBean.getRoomuse();
        String roomUseOther = roomBean.getRoomuseother();
        int roomUser = roomBean.getRoomuser();
        int roomState = roomBean.getRoomstate();
        String roomNo = roomBean.getRoomno();
        int roomOrder = roomBean.getRoomorder();

        // Signed map. It holds the same twelve fields as the query string below (its text values
        // URL-encoded), with ints as decimal strings. The two should change together.
        Map<String, String> params = new HashMap<>();
        params.put("lockpackageId", activity.lockpackageId);
        params.put("id", id);
        params.put("floor", floor);
        params.put("room", room);
        params.put("roomshowstate", String.valueOf(roomShowState));
        params.put("roomtype", String.valueOf(roomType));
        params.put("roomuse", String.valueOf(roomUse));
        params.put("roomuseother", roomUseOther);
        params.put("roomuser", String.valueOf(roomUser));
        params.put("roomstate", String.valueOf(roomState));
        params.put("roomno", roomNo);
        params.put("roomorder", String.valueOf(roomOrder));

        // The signature covers the map contents; AppConfig.signKey is the shared key.
        RequestSigner signer = new RequestSigner(params, AppConfig.signKey);
        String sign = signer.sign();

        // floor, room, roomuseother and roomno are URL-encoded, int fields go in as decimal text,
        // lockpackageId and id go in as they are, and sign comes last.
        String url = AppConfig.apiBaseUrl + "/elockpackageroom/updateRoom.do?lockpackageId=" + activity.lockpackageId + "&floor=" + StringUtils.urlEncode(floor) + "&room=" + StringUtils.urlEncode(room) + "&roomshowstate=" + roomShowState + "&roomtype=" + roomType + "&roomuse=" + roomUse + "&roomuseother=" + StringUtils.urlEncode(roomUseOther) + "&roomuser=" + roomUser + "&roomstate=" + roomState + "&roomno=" + StringUtils.urlEncode(roomNo) + "&roomorder=" + roomOrder + "&id=" + id + "&sign=" + sign;
        LogUtil.log("RoomActivity", url);

        // Shown before queuing; either listener below dismisses it.
        DialogHelper.showProgress(activity);

        JsonObjectRequest roomRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new RoomUpdateResponseListener(this),
                new RoomUpdateErrorListener(this));

        // Timeout comes from AppConfig.timeoutMillis, with Volley's default retry count and
        // backoff multiplier.
        roomRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.timeoutMillis, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestManager.getRequestQueue().add(roomRequest);
    }
}
