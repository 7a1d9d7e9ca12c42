/*
 * Response callback that reacts only to the /question/insert.do api. It dismisses the progress
 * dialog, then on code 200 toasts success and closes UnOpenActivity; any other code toasts
 * response.message.
 */
package com.jalrivik.activity;

import com.jalrivik.response.BaseResponse;
import com.jalrivik.util.http.ResponseCallback;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.ToastUtils;

class UnOpenFeedbackListener implements ResponseCallback {

    final UnOpenActivity activity;

    UnOpenFeedbackListener(UnOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String api, BaseResponse response) {
        if (api.equals("/question/insert.do")) {
            DialogHelper.dismissProgress();
            if (response.code == 200) {
                ToastUtils.showToast(activity, "提交成功！");
                activity.finish();
            } else {
                ToastUtils.showToast(activity, response.message);
            }
        }
    }
}
