/*
 * Runs when the user answers the delete-room confirmation on RoomActivity. Only choice "1"
 * proceeds: it signs the room id, builds the deleteCustomRoom GET URL, shows the progress dialog
 * and queues a Volley request. The request's success and error listeners receive this object and
 * reach the activity through its activity field.
 */
package com.jalrivik.activity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import com.jalrivik.ui.HintDialog;
import com.jalrivik.util.AppConfig;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.RequestSigner;
import com.jalrivik.util.request.RequestManager;

class RoomDeleteDialogListener implements HintDialog.HintListener {

    final RoomActivity activity;
    /**
     * Id of the room to delete; it is both the only signed parameter and the id query value.
     */
    final String roomId;

    RoomDeleteDialogListener(RoomActivity outer, String roomId) {
        this.activity = outer;
        this.roomId = roomId;
    }

    @Override
    public void onChoice(String choice, int index) {
        // Any other choice string does nothing and sends no request.
        if ("1".equals(choice)) {

            Map<String, String> params = new HashMap<>();
            params.put("id", roomId);
            RequestSigner signer = new RequestSigner(params, AppConfig.signKey);
            String sign = signer.sign();

            String url = AppConfig.apiBaseUrl + "/elockpackageroom/deleteCustomRoom.do?id=" + roomId + "&sign=" + sign;
            LogUtil.log("RoomActivity", url);

            // Progress is shown before queuing; the error listener or a non-200 reply dismisses
            // it.
            DialogHelper.showProgress(activity);
            JsonObjectRequest roomRequest = new JsonObjectRequest(Request.Method.GET, url, null, new RoomDeleteResponseListener(this), new RoomDeleteErrorListener(this));
            // Timeout comes from AppConfig.timeoutMillis, with Volley's default retry count and
            // backoff multiplier.
            roomRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.timeoutMillis, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestManager.getRequestQueue().add(roomRequest);
        }
    }
}
