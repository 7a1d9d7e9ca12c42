/*
 * Volley error callback for a photo upload that only logs the error and the file's path. The file
 * is not deleted here.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.LogUtil;

import java.io.File;

class MainUploadErrorListener implements Response.ErrorListener {

	final MainActivity activity;
	final File file;

	MainUploadErrorListener(MainActivity activity, File file) {
		this.activity = activity;
		this.file = file;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtil.log("MainActivity", "图片上传连接失败：" + error);
		LogUtil.log("MainActivity", "Path = "+file.getPath());
	}
}
