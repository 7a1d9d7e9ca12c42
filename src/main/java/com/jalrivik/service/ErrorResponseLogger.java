/*
 * Volley error listener that only logs the failure under the service tag, prefixed with a
 * connection-failed message; it never reads or changes service state.
 */
package com.jalrivik.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.LogUtil;

/**
 * Volley请求失败回调
 */
class ErrorResponseLogger implements Response.ErrorListener {

    private final VideoOpenLockService service;

    ErrorResponseLogger(VideoOpenLockService service) {
        this.service = service;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        LogUtil.log(VideoOpenLockService.TAG, "连接失败：" + volleyerror);
    }
}
