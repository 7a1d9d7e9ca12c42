/*
 * Handles the server reply for the lock-timing entry at index in activity.lockTimes. On statusCode
 * 200 it replaces that entry's changeTiming row with one carrying the returned versiontime,
 * activity.lockId and MainActivity.userId. It then removes the entry from the list and refreshes
 * the adapter. Any other status toasts the server message, and JSON errors are only printed.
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

class LockTimingInsertListener implements Response.Listener<JSONObject> {

	final LockTimingActivity activity;
	/**
	 * Position in activity.lockTimes. It must still point at the same entry when the reply
	 * arrives, because both statements and the removal read through it.
	 */
	final int index;

	LockTimingInsertListener(LockTimingActivity activity, int index) {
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
				DatabaseHelper dbHelper = new DatabaseHelper(activity.mContext,
						"jalrivik", null, 11);
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				// Deleting first keeps a single row per locktimeId even if the insert is repeated.
				db.execSQL("delete from changeTiming where locktimeId = ?",
						new Object[] { String.valueOf(activity.lockTimes.get(index).getId()) });
				db.execSQL("insert into changeTiming values(?,?,'1','','','0',?,'0',?)",
						new Object[] { String.valueOf(activity.lockTimes.get(index).getId()),
								String.valueOf(activity.lockId), String.valueOf(versionTime),
								String.valueOf(MainActivity.userId) });
				db.close();
				// Removal waits until after the database work, because the statements above still
				// read the entry through index.
				activity.lockTimes.remove(index);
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
