/*
 * Handles the String reply to an AuthFastActivity image upload. It parses the reply as JSON, and
 * on statusCode 200 stores params.filePath on the activity and shows the activity's thumbnail
 * bitmap. Any other code toasts the server message.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AuthFastUploadResponseListener implements Response.Listener {
    final AuthFastActivity activity;

    AuthFastUploadResponseListener(AuthFastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }

    public void handleResponse(String data) {
        LogUtil.log("AuthFastActivity", data);
        // The dialog is dismissed before parsing, so it closes even when the reply is not valid
        // JSON.
        DialogHelper.dismissProgress();
        try {
            JSONObject jsonObject = new JSONObject(data);
            int statusCode = jsonObject.getInt("statusCode");
            if (statusCode == 200) {
                JSONObject jo = jsonObject.getJSONObject("params");
                activity.filePath = jo.getString("filePath");
                // The bitmap shown is the activity's existing thumbnail, which must be set before
                // the upload reply arrives; the reply supplies only filePath.
                activity.img_headimage.setImageBitmap(activity.thumbnail);
            } else {
                String msg = jsonObject.getString("message");
                ToastUtils.showToast(activity, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
