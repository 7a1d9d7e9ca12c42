/*
 * Handles the reply to a SIM bind request. On 200 it shows a success toast, saves the IMSI from
 * the constructor under "imsi" in activity.sharedPre, copies it to the static MainActivity.imsi
 * and finishes. Other codes show the server message. The dialog is dismissed after either branch.
 */
package com.jalrivik.activity;

import android.content.SharedPreferences;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class CheckImsiBindResponseListener implements Response.Listener<JSONObject> {
	final CheckImsiActivity activity;
    /**
     * The IMSI that was sent with the bind request. It is saved only after the server accepts it.
     */
    final String imsi;

	CheckImsiBindResponseListener(CheckImsiActivity activity, String imsi) {
		this.activity = activity;
        this.imsi = imsi;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}

	public void handleResponse(JSONObject response) {
        LogUtil.log("CheckImsiActivity", response.toString());

        try {
            int code = response.getInt("statusCode");
            if (code == 200) {
                ToastUtils.showToast(activity, "绑定SIM卡成功！");
                SharedPreferences.Editor editor = activity.sharedPre.edit();
                editor.putString("imsi", imsi);
                editor.commit();
                // The in-memory static copy is updated along with the stored preference, so the
                // two hold the same value.
                MainActivity.imsi = imsi;
                activity.finish();
            } else {
                String msg = response.getString("message");
                ToastUtils.showToast(activity, msg);
            }
            DialogHelper.dismissProgress();
        } catch (JSONException e) {
            e.printStackTrace();
        }

	}

}
