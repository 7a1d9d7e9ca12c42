package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传图片事件监听
 */
class ImageUploadListener implements Response.Listener<String> {

    final RealNameOutActivity activity;

    ImageUploadListener(RealNameOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        handleUploadResult(response);
    }

    /**
     * 处理上传结果
     */
    public void handleUploadResult(String response) {
        LogUtil.log("RealNameOutActivity", response);
        DialogHelper.dismissProgress();
        try {
            // The body arrives as a plain string and is parsed here; malformed text lands in the
            // catch, which shows a failure toast.
            JSONObject json_main = new JSONObject(response);
            int statusCode = json_main.getInt("statusCode");

            if (statusCode == 200) {
                JSONObject params = json_main.getJSONObject("params");

                // This returned path replaces the card URL (imgPath1 to imgPath3) for the picked
                // slot.
                String filePath = params.getString("filePath");
                // imageTh must be 0 to 2 to store the path. The bitmap shown is whatever
                // thumbnail holds when the response arrives, so it must still be the uploaded
                // photo.
                if (activity.imageTh == 0) {
                    activity.imgPath1 = filePath;
                    activity.img_realimage1.setImageBitmap(activity.thumbnail);
                } else if (activity.imageTh == 1) {
                    activity.imgPath2 = filePath;
                    activity.img_realimage2.setImageBitmap(activity.thumbnail);
                } else if (activity.imageTh == 2) {
                    activity.imgPath3 = filePath;
                    activity.img_realimage3.setImageBitmap(activity.thumbnail);
                }

            } else {
                //失败
                String message = json_main.getString("message");
                ToastUtils.showToast(activity, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(activity, "上传失败");
        }
    }
}
