/*
 * Handles the reply after a lock-timing entry's valid state was changed. On statusCode 200 it
 * writes the valid flag, the returned versiontime and status '0' to the changeTiming row for that
 * entry's id. It then copies activity.valid onto the entry at index in activity.lockTimes and
 * refreshes the adapter. Other statuses toast the server message; JSON errors are only printed.
 */
package com.jalrivik.activity;

import android.database.sqlite.SQLiteDatabase;

import com.android.volley.Response;
import com.jalrivik.util.DatabaseHelper;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class LockTimingUpdateListener implements Response.Listener<JSONObject> {

	final LockTimingActivity activity;
	final int index;

	LockTimingUpdateListener(LockTimingActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}

	public void handleResponse(JSONObject response) {
		LogUtil.log("LockTimingActivity", response.toString());
		DialogHelper.dismissProgress();
		try {
			int statusCode = response.getInt("statusCode");
			if (statusCode == 200) {
				int versionTime = response.getInt("versiontime");
				// The stored flag is the inverse of activity.valid: true writes 0 and false
				// writes 1.
				int valid = 0;
				if (activity.valid)
					valid = 0;
				else
					valid = 1;
				DatabaseHelper dbHelper = new DatabaseHelper(activity.mContext,
						"jalrivik", null, 11);
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				// Matches by locktimeId; if no row has that id, the update changes nothing.
				db.execSQL("update changeTiming set valid = ?,version = ?,status = '0' where locktimeId = ?",
						new Object[] { String.valueOf(valid), String.valueOf(versionTime),
								String.valueOf(activity.lockTimes.get(index).getId()) });
				db.close();
				// The in-memory entry changes only after a 200 reply and the database write.
				activity.lockTimes.get(index).setValid(activity.valid);
				activity.lockTimingAdapter.notifyDataSetChanged();
			} else {
				String message = response.getString("message");
				ToastUtils.showToast(activity.mContext, message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
