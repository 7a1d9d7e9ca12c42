// Stand-in for the Tencent AuthSDK: the OCR answer for one side of the card. A result is kept and the
// next side (or the result screen) follows; a refusal is shown and the side is taken again.
package com.tencent.authsdk.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.authsdk.callback.SdkCallback;

import org.json.JSONObject;

class UploadCallback implements SdkCallback {
    final CameraActivity activity;

    UploadCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        activity.dismissLoading();
        JSONObject data = result == null ? null : result.optJSONObject("data");
        CameraActivity.handleOcrResult(activity, data != null ? data : result);
        activity.currentStep++;
        activity.advanceOrFinish();
    }

    @Override
    public void onFailure(int errorCode, String reason, JSONObject result) {
        activity.dismissLoading();
        Toast.makeText(activity, TextUtils.isEmpty(reason) ? "识别失败，请重试" : reason, Toast.LENGTH_SHORT).show();
        activity.setCaptureMode(false);
        activity.startPreview();
    }
}
