/*
 * Error callback for an upload request that only logs the Volley error. Unlike the record error
 * listeners, it saves nothing locally.
 */
package com.jalrivik.receiver;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.LogUtil;

    class UploadErrorListener implements Response.ErrorListener {
        final AlarmRecevier owner;

        UploadErrorListener(AlarmRecevier receiver) {
            owner = receiver;
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            LogUtil.log(AlarmRecevier.TAG, "上传连接失败：" + volleyError);
        }
    }
