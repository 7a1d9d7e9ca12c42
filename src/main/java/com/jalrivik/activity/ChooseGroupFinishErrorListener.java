/*
 * Handles a failed group-finish request by dismissing progress, showing a fixed connection-failure
 * toast through activity.mContext and logging the Volley error. Unlike the list error listeners,
 * it leaves mylv's footer and the finish field alone.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class ChooseGroupFinishErrorListener
    implements Response.ErrorListener
{

    final ChooseGroupActivity activity;

    ChooseGroupFinishErrorListener(ChooseGroupActivity choosegroupactivity)
    {
        activity = choosegroupactivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror)
    {
        DialogHelper.dismissProgress();
        ToastUtils.showToast(activity.mContext, "\u670D\u52A1\u5668\u8FDE\u63A5\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u60A8\u7684\u7F51\u7EDC\uFF01");
        LogUtil.log("ChooseGroupActivity", (new StringBuilder()).append("\u8FDE\u63A5\u5931\u8D25\uFF1A").append(volleyerror).toString());
    }
}
