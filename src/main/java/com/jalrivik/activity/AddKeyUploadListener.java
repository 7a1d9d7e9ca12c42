/*
 * Reads AddKeyActivity's upload reply, which arrives as raw text, and stores the returned file
 * path in activity.picurl. The progress dialog closes before parsing. Status 200 sets picurl from
 * params.filePath, any other status shows the server's message, and a JSON failure shows a fixed
 * toast.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AddKeyUploadListener implements Response.Listener {
    final AddKeyActivity activity;

    AddKeyUploadListener(AddKeyActivity addkeyactivity) {
        activity = addkeyactivity;
    }

    @Override
    public void onResponse(Object obj) {
        // The cast to String means the request must deliver the body as text.
        parseUploadResult((String) obj);
    }

    public void parseUploadResult(String s) {
        LogUtil.log("AddKeyActivity", s);
        DialogHelper.dismissProgress();
        try {
            // Text that is not valid JSON throws, tells the user the upload failed, and filePath
            // keeps its previous value.
            JSONObject jsonobject = new JSONObject(s);
            if (jsonobject.getInt("statusCode") == 200) {
                JSONObject params = jsonobject.getJSONObject("params");
                // A 200 reply without params or filePath throws here and falls to the catch,
                // leaving picurl unchanged.
                activity.picurl = params.getString("filePath");
            } else {
                String message = jsonobject.getString("message");
                ToastUtils.showToast(activity.mContext, message);
            }
        }
        catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
            ToastUtils.showToast(activity.mContext, "\u4e0a\u4f20\u5931\u8d25");
        }
    }
}
