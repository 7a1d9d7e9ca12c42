/*
 * Handles a Volley request failure by dismissing the progress dialog, showing a connection-failure
 * toast in the stored context and logging the error.
 */
package com.jalrivik.util;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class UnfollowErrorListener implements Response.ErrorListener {
final Context context;

UnfollowErrorListener(Context context) {
this.context = context;
}

@Override
public void onErrorResponse(VolleyError error) {
	DialogHelper.dismissProgress();
	ToastUtils.showToast(this.context, "服务器连接失败！");
	LogUtil.log("HeadInfoUtil", "连接失败："+ error);
	}
}
