/*
 * Handles the server's reply to cancelling an authorization application. On statusCode 200 it
 * deletes the grant's rows for that user from the local lockgroup and locklist tables, broadcasts
 * action.update, shows a success toast and closes AuthingActivity; other codes show the server
 * message. The progress dialog is hidden before either path.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.android.volley.Response;
import com.jalrivik.util.DatabaseHelper;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AuthingDeleteSuccessListener implements Response.Listener<JSONObject> {
	final AuthingDeleteDialogListener listener;
	/**
	 * Both values are the ones put into the delete request, so the local rows removed match the
	 * grant the server deleted.
	 */
	final String lockgrantId;
	final String userId;

	AuthingDeleteSuccessListener(AuthingDeleteDialogListener listener, String lockgrantId, String userId) {
		this.listener = listener;
		this.lockgrantId = lockgrantId;
		this.userId = userId;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}

	public void handleResponse(JSONObject response) {
		LogUtil.log("AuthingActivity", response.toString());
		DialogHelper.dismissProgress();
		try {
			int statusCode = response.getInt("statusCode");
			if (statusCode == 200) {

				// Opens the local "jalrivik" database at version 11.
				DatabaseHelper dbHelper = new DatabaseHelper(listener.activity, "jalrivik",
						null, 11);
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				// The ids are bound as arguments rather than concatenated into the SQL text.
				db.execSQL("delete from lockgroup where lockgrantId = ? and userId = ?",
						new Object[] { lockgrantId, userId });
				db.execSQL("delete from locklist where lockgrantId = ? and userId = ?",
						new Object[] { lockgrantId, userId });
				db.close();

				Intent broadcast = new Intent();
				broadcast.setAction("action.update");

				Bundle mBundle = new Bundle();
				mBundle.putString("updateOrg", "");
				broadcast.putExtras(mBundle);
				listener.activity.sendBroadcast(broadcast);

				ToastUtils.showToast(listener.activity,
						"取消申请成功！");
				listener.activity.finish();

			} else {
				String message = response.getString("message");
				ToastUtils.showToast(listener.activity,
						message);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
}
