/*
 * Handles the reply to a photo upload, after first dismissing the progress dialog. It parses the
 * string body as JSON. On statusCode 200 it deletes the uploaded file and the lockimage row for
 * MainActivity.userId and the stored timestamp; other statuses are only logged.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.util.DatabaseHelper;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.ImageFileUtil;
import com.jalrivik.util.LogUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class MainUploadResponseListener implements Response.Listener<String> {

	final MainActivity activity;
	final File file;
	/**
	 * Matched against the num column of lockimage when the row is deleted.
	 */
	final long timestamp;

	MainUploadResponseListener(MainActivity activity, File file, long time) {
		this.activity = activity;
		this.file = file;
		this.timestamp = time;
	}

	@Override
	public void onResponse(String response) {
		handleResponse(response);
	}

	public void handleResponse(String response) {
		LogUtil.log("MainActivity", response);
		DialogHelper.dismissProgress();
		try {
			// A body that is not valid JSON throws here, leaving both the file and the row in
			// place.
			JSONObject object = new JSONObject(response);
			int statusCode = object.getInt("statusCode");
			if (statusCode == 200) {
				LogUtil.log("MainActivity", "图片上传成功" + object.toString());
				ImageFileUtil.deleteFile(file);
				DatabaseHelper.execSql("delete from lockimage where userId = '"
						+ MainActivity.userId + "' and num = '" + timestamp + "'", activity);
			} else {
				LogUtil.log("MainActivity", "图片上传连接失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
