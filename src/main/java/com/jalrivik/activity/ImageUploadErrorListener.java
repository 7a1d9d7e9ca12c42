package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

/**
 * 上传图片错误事件监听
 */
class ImageUploadErrorListener implements Response.ErrorListener {

    final RealNameOutActivity activity;

    ImageUploadErrorListener(RealNameOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Logged before the dialog closes; imageTh, the card URLs and the images are left
        // unchanged.
        LogUtil.log("RealNameOutActivity", "连接失败：" + error);
        DialogHelper.dismissProgress();
        ToastUtils.showToast(activity, "服务器连接失败，请检查您的网络！");
    }
}
