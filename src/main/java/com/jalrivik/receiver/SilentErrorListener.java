/*
 * Error callback that ignores every Volley error: nothing is logged, stored or retried here.
 */
package com.jalrivik.receiver;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SilentErrorListener implements Response.ErrorListener {
        final AlarmRecevier owner;

        SilentErrorListener(AlarmRecevier receiver) {
            owner = receiver;
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
        }
    }
