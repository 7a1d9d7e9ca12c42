/*
 * Handles the notice reply for ApplyAuthActivity. On status 200, content that
 * StringUtils.isValidString accepts is shown in a NoticeDialog, and the notice is marked viewed
 * only once that dialog reports 200. Otherwise there is nothing to show, so the notice is marked
 * viewed at once and a toast says the community has no notice set. Other statuses toast the
 * server's message.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.ui.NoticeDialog;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class AuthNoticeListener implements Response.Listener<JSONObject> {
    final ApplyAuthActivity activity;

    AuthNoticeListener(ApplyAuthActivity a) {
        this.activity = a;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        handleNoticeResult(jsonObject);
    }

    public void handleNoticeResult(JSONObject jsonObject) {
        LogUtil.log("ApplyAuthActivity", jsonObject.toString());
        DialogHelper.dismissProgress();
        try {
            int statusCode = jsonObject.getInt("statusCode");
            if (statusCode == 200) {
                String notice = jsonObject.getString("content");
                if (StringUtils.isValidString(notice)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("notice", notice);
                    // The dialog listener receives this object, not the activity, and reaches the
                    // activity through its activity field.
                    NoticeDialog.NoticeListener listener = new AuthNoticeDialogListener(this);
                    NoticeDialog noticeDialog = new NoticeDialog(this.activity, listener, R.style.auth_dialog, map);
                    noticeDialog.show();
                } else {
                    this.activity.noticeViewed = true;
                    this.activity.logText.setText("已查看");
                    ToastUtils.showToast(this.activity, "该小区未设置公告！");
                }
            } else {
                String msg = jsonObject.getString("message");
                ToastUtils.showToast(this.activity, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
