/*
 * Handles a failed lock-group request on ChooseGroupActivity exactly as
 * ChooseGroupListErrorListener does: footer hidden, finish field set, progress dismissed, fixed
 * toast shown and the Volley error logged.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class ChooseGroupLockErrorListener
    implements Response.ErrorListener
{

    final ChooseGroupActivity activity;

    ChooseGroupLockErrorListener(ChooseGroupActivity choosegroupactivity)
    {
        activity = choosegroupactivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror)
    {
        activity.mylv.hideFooterView();
        activity.finish = true;
        DialogHelper.dismissProgress();
        ToastUtils.showToast(activity.mContext, "\u670D\u52A1\u5668\u8FDE\u63A5\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u60A8\u7684\u7F51\u7EDC\uFF01");
        LogUtil.log("ChooseGroupActivity", (new StringBuilder()).append("\u8FDE\u63A5\u5931\u8D25\uFF1A").append(volleyerror).toString());
    }
}
