/*
 * Handles the reply to a room change. On 200 it sets the static AuthListActivity.update flag,
 * shows a success toast, broadcasts action.updateAuthUI and finishes. Other codes show the server
 * message as a toast.
 */
package com.jalrivik.activity;

import android.content.Intent;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ChangeRoomResponseListener implements Response.Listener<JSONObject> {
	final ChangeRoomActivity activity;

	ChangeRoomResponseListener(ChangeRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}

	public void handleResponse(JSONObject response) {
		LogUtil.log("ChangeRoomActivity", response.toString());
		DialogHelper.dismissProgress();
		try {
			int code = response.getInt("statusCode");
			if (code == 200) {
				// This is a static flag on AuthListActivity. It is set before the broadcast and
				// before the screen closes.
				AuthListActivity.update = true;

                ToastUtils.showToast(activity.mContext, "更换房间成功！");

                Intent intent1 = new Intent();
                intent1.setAction("action.updateAuthUI");
                // The Intent carries only an action, so any receiver registered for
                // action.updateAuthUI will get it.
                activity.mContext.sendBroadcast(intent1);

				activity.finish();
			} else {
				String msg = response.getString("message");
                ToastUtils.showToast(activity.mContext, msg);
			}
		} catch (JSONException e) {
			// A missing statusCode or message is only printed; the screen stays open with no
			// toast.
			e.printStackTrace();
		}

	}

}
