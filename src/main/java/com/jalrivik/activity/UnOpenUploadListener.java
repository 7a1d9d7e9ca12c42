/*
 * Handles the upload task's result string for UnOpenActivity. On statusCode 200 the fileurl array
 * is joined into one comma-separated string and passed to questionInsert. Other codes toast the
 * server's message, and a reply that is not valid JSON toasts an upload failure.
 */
package com.jalrivik.activity;

import com.jalrivik.util.ToastUtils;
import com.jalrivik.util.UploadTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UnOpenUploadListener implements UploadTask.UploadListener {

    final UnOpenActivity activity;

    UnOpenUploadListener(UnOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUploadResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int statusCode = jsonObject.getInt("statusCode");
            if (statusCode == 200) {
                JSONArray jArray = jsonObject.getJSONArray("fileurl");
                String pictures = "";
                for (int i = 0; i < jArray.length(); i++) {
                    // The first URL starts the string and each later one is prefixed by a comma,
                    // so ["a","b","c"] becomes "a,b,c". An empty array leaves "" and still calls
                    // questionInsert.
                    if (i == 0) {
                        pictures = jArray.getString(i);
                    } else {
                        pictures = pictures + "," + jArray.getString(i);
                    }
                }
                activity.questionInsert(pictures);
            } else {
                String message = jsonObject.getString("message");
                ToastUtils.showToast(activity, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(activity, "上传失败");
        }
    }
}
