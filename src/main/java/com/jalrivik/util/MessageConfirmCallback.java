/*
 * Callback for the message-confirmation call: any response code other than 200 shows the server's
 * message as a toast, and a 200 does nothing.
 */
package com.jalrivik.util;

import android.content.Context;

import com.jalrivik.response.BaseResponse;
import com.jalrivik.util.http.ResponseCallback;

final class MessageConfirmCallback implements ResponseCallback {
    final Context context;

    MessageConfirmCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(String reqUrl, BaseResponse response) {
        if (response.code != 200) {
            ToastUtils.showToast(context, response.message);
        }
    }
}
