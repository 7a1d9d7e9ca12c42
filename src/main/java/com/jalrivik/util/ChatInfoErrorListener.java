/*
 * Handles a Volley failure for the chat-info request by dismissing the progress dialog, showing a
 * connection-failure toast through the requester's context and logging the error.
 */
package com.jalrivik.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ChatInfoErrorListener implements  Response.ErrorListener {
final UserInfoRequester requester;

ChatInfoErrorListener(UserInfoRequester requester) {
this.requester = requester;
}

@Override
public void onErrorResponse(VolleyError error) {
DialogHelper.dismissProgress();
ToastUtils.showToast(this.requester.context, "服务器连接失败！");
LogUtil.log("HeadInfoUtil", "连接失败："+ error);
}
}
