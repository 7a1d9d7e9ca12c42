/*
 * Handles the server reply to an activation or unlock request made from ActivationingActivity. It
 * parses the JSON body and branches on its statusCode. On 200 it uses activity.tab to pick which
 * details screen to close, which toast to show and whether to set a static refresh flag, then
 * closes the activity. Any other code shows the server's message.
 */
package com.jalrivik.activity;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class ActivationListener implements Response.Listener<String> {

    /**
     * Screen that sent the request; its tab field picks the success branch and it is the toast
     * context.
     */
    final ActivationingActivity activity;

    ActivationListener(ActivationingActivity outer) {
        this.activity = outer;
    }

    @Override
    public void onResponse(String response) {
        handleActivation(response);
    }

    /**
     * 处理激活请求响应
     * @param response 响应
     */
    public void handleActivation(String response) {
        LogUtil.log("ActivationingActivity", response);
        // The progress dialog is dismissed before parsing, so it closes even when the body is not
        // valid JSON.
        DialogHelper.dismissProgress();
        int code;
        try {
            JSONObject respJson = new JSONObject(response);
            // A missing or non-int statusCode throws into the catch below; the user then sees no
            // toast and no screen closes.
            code = respJson.getInt("statusCode");
            if (code == 200) {
                if (activity.tab == 0) {
                    // tab 0 closes the details screen through its static instance field, so that
                    // screen must still have one set.
                    ActivationDetailsActivity.instance.finish();
                    ToastUtils.showToast(activity, "激活成功，等待物业端审核！");
                } else if (activity.tab == 1) {
                    // tab 1 sets AddAuth2Activity's static update flag before closing the CS
                    // details screen.
                    ActivationAuthActivity.update = true;
                    ActivationDetailsCSActivity.instance.finish();
                    ToastUtils.showToast(activity, "解锁成功！");
                }
                // On 200 the activity closes even when tab is neither 0 nor 1; in that case no
                // toast is shown.
                activity.finish();
            } else {
                String message = respJson.getString("message");
                ToastUtils.showToast(activity, message);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
