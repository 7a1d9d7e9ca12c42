/*
 * Volley error callback used by requestUserInfoByGrant. It closes the shared progress dialog,
 * shows a fixed failure toast on the stored context and logs the VolleyError.
 */
package com.jalrivik.util;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ConnectionErrorListener implements Response.ErrorListener{
    final Context context;

    ConnectionErrorListener(Context context){
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

        DialogHelper.dismissProgress();

        ToastUtil.showToast(context, "服务器连接失败！");

        LogUtil.info("HeadInfoUtil","连接失败："+volleyError);
    }
}
