package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

/**
 * 获取结果事件监听
 */
class RecordListErrorListener implements Response.ErrorListener {

    final RecordListCSActivity activity;

    RecordListErrorListener(RecordListCSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DialogHelper.dismissProgress();
        // The refresh indicator stops and finish is set back to true, so loading the same page
        // can be tried again.
        activity.lv_recordlist.hideFooterView();
        activity.finish = true;
        ToastUtils.showToast(activity, "服务器连接失败！");
        LogUtil.log("RecordListCSActivity", "连接失败：" + error);
    }
}
