/*
 * Applies a profile edit once the server confirms it. The edited text comes in through the
 * constructor, and activity.tab decides which field it belongs to. Tab 1 saves it as "username"
 * and updates the name labels. Tab 3 saves it as "usersign" and updates the signature label on
 * SetMyInfoActivity. Any other code shows the server message as a toast.
 */
package com.jalrivik.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Response;
import com.jalrivik.fragment.FragmentMe;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ChangeUsreInfoResponseListener implements Response.Listener<JSONObject> {
	final ChangeUsreInfoActivity activity;
    /**
     * The value that was submitted. It is stored only after a 200 reply.
     */
    final String text;

	ChangeUsreInfoResponseListener(ChangeUsreInfoActivity activity, String text) {
		this.activity = activity;
        this.text = text;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}

	public void handleResponse(JSONObject response) {
        LogUtil.log("ChangeUsreInfoActivity", response.toString());

		DialogHelper.dismissProgress();
		try {
			int code = response.getInt("statusCode");
			if (code == 200) {
                SharedPreferences sp = activity.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                if(activity.tab == 1) {
                    editor.putString("username", text);
                    SetMyInfoActivity.text_name.setText(text);
                    // The FragmentMe label is checked for null and skipped when it has not been
                    // set.
                    if(FragmentMe.text_username != null)
                        FragmentMe.text_username.setText(text);
                } else if(activity.tab == 3) {
                    editor.putString("usersign", text);
                    SetMyInfoActivity.text_ss.setText(text);
                }
                // This is reached for every tab value. With a tab other than 1 or 3, the editor
                // holds no changes but the screen still finishes.
                editor.commit();
                activity.finish();
			} else {
				String msg = response.getString("message");
                ToastUtils.showToast(activity, msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
