/*
 * Handles the about screen's version-check reply. A 200 status reads params.yzversion and passes
 * it to AppVersion.isUpdateAvailable, which picks between the update dialog and an up-to-date
 * toast. Any other status shows the server's message.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.util.AppVersion;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SetAboutResponseListener implements Response.Listener<JSONObject> {
    final SetAboutActivity activity;

    SetAboutResponseListener(SetAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject json) {
        handleResponse(json);
    }
    public void handleResponse(JSONObject json) {
        LogUtil.log("SetAboutActivity", json.toString());
        // This runs before any parsing, so the dialog closes even when a missing key throws a
        // JSONException.
        DialogHelper.dismissProgress();
        try {
            int statusCode = json.getInt("statusCode");
            if (statusCode == 200) {
                JSONObject params = json.getJSONObject("params");
                String lastVersion = params.getString("yzversion");
                if (AppVersion.isUpdateAvailable(lastVersion, activity)) {
                    DialogHelper.showSelectDialog(activity);
                } else {
                    ToastUtils.showToast(activity, "当前已是最新版本");
                }
            }
            else {
                String msg = json.getString("message");
                ToastUtils.showToast(activity, msg);
            }
        }
        catch (JSONException e) {
            // A missing statusCode, params, yzversion or message key ends here; the error is
            // printed and no toast is shown.
            e.printStackTrace();
        }
    }
}
