/*
 * Error path of the user-info request: it dismisses any progress dialog through DialogHelper and
 * logs the error.
 */
package com.jalrivik.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class UserProfileErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        DialogHelper.dismissProgress();
        com.jalrivik.util.LogUtil.log("MqttUtil", "连接失败：" + error);
    }
}
