/*
 * Volley error callback for a SetMyInfoActivity request: it logs the error under the
 * MyInfoActivity tag, shows a short connection-failure toast without the network hint, then
 * dismisses the progress dialog.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class MyInfoPlainErrorListener implements Response.ErrorListener {

        final SetMyInfoActivity activity;

        MyInfoPlainErrorListener(SetMyInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtil.log("MyInfoActivity", "连接失败：" + error);

            ToastUtils.showToast(activity, "服务器连接失败!");

            DialogHelper.dismissProgress();
        }
    }
