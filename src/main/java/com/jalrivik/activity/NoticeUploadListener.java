/*
 * Handles the result of a notice photo upload. On status 200 it joins the returned file URLs into
 * the activity's photoUrl and then publishes the notice behind a progress dialog. Other statuses
 * toast the server message, and a result that cannot be parsed toasts a connection failure.
 */
package com.jalrivik.activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.ToastUtils;
import com.jalrivik.util.UploadTask;

/**
 * Stores uploaded image URLs before dispatching the notice data.
 */
class NoticeUploadListener implements UploadTask.UploadListener {
    final NoticeActivity.PhotoUploadTask host;

    NoticeUploadListener(NoticeActivity.PhotoUploadTask host) {
        this.host = host;
    }

    @Override
    public void onUploadResult(String result) {
        try {
            // A result that is not valid JSON is printed and a toast is shown.
            JSONObject json = new JSONObject(result);
            int stateCode = json.getInt("statusCode");
            if (stateCode == 200) {
                JSONArray array = json.getJSONArray("fileurl");
                // URLs are joined with commas and no trailing comma, so ["a","b","c"] becomes
                // "a,b,c". An empty array leaves photoUrl unchanged.
                for (int i = 0; i < array.length(); i++) {
                    if (i == 0) {
                        host.activity.photoUrl = array.getString(i);
                    } else {
                        host.activity.photoUrl = host.activity.photoUrl + "," + array.getString(i);
                    }
                }
                // A progress dialog is shown before publishNotice, because the publish listeners
                // dismiss it when they finish.
                DialogHelper.showProgress(host.activity.context);
                host.activity.publishNotice();
            } else {
                String message = json.getString("message");
                ToastUtils.showToast(host.activity.context, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(host.activity.context, "服务器连接失败，请检查您的网络！");
        }
    }
}
