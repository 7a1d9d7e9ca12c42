/*
 * Handles a failed area-list request for ChooseAreaActivity by dismissing the progress dialog,
 * hiding the list footer, setting the activity's finish field and showing a fixed
 * connection-failure toast. The Volley error is logged under the activity's tag.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class ChooseAreaErrorListener
    implements Response.ErrorListener
{

    final ChooseAreaActivity activity;

    ChooseAreaErrorListener(ChooseAreaActivity chooseareaactivity)
    {
        activity = chooseareaactivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror)
    {
        DialogHelper.dismissProgress();
        activity.lv_arealist.hideFooterView();
        // Assigns the activity's boolean field named finish, not Activity.finish(), so the screen
        // stays open.
        activity.finish = true;
        ToastUtils.showToast(activity, "\u670D\u52A1\u5668\u8FDE\u63A5\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u60A8\u7684\u7F51\u7EDC\uFF01");
        LogUtil.log("ChooseAreaActivity", (new StringBuilder()).append("\u8FDE\u63A5\u5931\u8D25\uFF1A").append(volleyerror).toString());
    }
}
