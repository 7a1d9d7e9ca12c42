/*
 * Wraps a caller's logout EMCallBack so that the owner ChatManager is reset on both success and
 * error before the caller is told, while progress is passed through unchanged. The wrapped
 * callback may be null, in which case only the reset happens.
 */
package com.jalrivik.chat;

import android.util.Log;

import com.hyphenate.EMCallBack;

/**
 * logout callback
 * 退出环信响应
 */
class LogoutCallback implements EMCallBack {

    ChatManager owner = null;
    EMCallBack callback = null;

    LogoutCallback(ChatManager m, final EMCallBack cb) {
        this.owner = m;
        this.callback = cb;
    }

    @Override
    public void onSuccess() {
        Log.d("DemoHelper", "logout: onSuccess");
        // The reset runs before the caller's onSuccess, so the caller already sees the cleared
        // state.
        owner.reset();

        if (callback != null) {
            callback.onSuccess();
        }

    }

    @Override
    public void onProgress(int progress, String status) {
        if (callback != null) {
            callback.onProgress(progress, status);
        }
    }

    @Override
    public void onError(int code, String error) {
        Log.d("DemoHelper", "logout: onSuccess");
        // A failed logout still resets the owner.
        owner.reset();

        if (callback != null) {
            callback.onError(code, error);
        }
    }

}
