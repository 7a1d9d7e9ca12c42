/*
 * Error callback for a log request that only writes the Volley error to the log. It stores
 * nothing.
 */
package com.jalrivik.receiver;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.LogUtil;

class LogErrorListener implements Response.ErrorListener {
        final AlarmRecevier owner;

        LogErrorListener(AlarmRecevier receiver) {
            owner = receiver;
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            LogUtil.log(AlarmRecevier.TAG, "连接失败：" + volleyError);
        }
    }
