/*
 * Handles the plain-text reply to a head icon upload and parses it into JSON itself, because this
 * listener receives a String. On statusCode 200 it saves the uploaded bitmap as Base64 under
 * "headicon" and shows it as the background of imageview_head. It also applies a circular copy to
 * FragmentMe's static image_set_head when that field is set. Any other code toasts the server's
 * message.
 */
package com.jalrivik.activity;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.android.volley.Response;
import com.jalrivik.fragment.FragmentMe;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.ImageUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class MyInfoHeadIconListener implements Response.Listener<String> {
    final SetMyInfoActivity activity;
    final Bitmap bitmap;

    MyInfoHeadIconListener(SetMyInfoActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void onResponse(String response) {
        parseHeadIcon(response);
    }

    public void parseHeadIcon(String message) {
        LogUtil.log("MyInfoActivity", message);

        // Dismissed before parsing, so a malformed reply still closes the dialog.
        DialogHelper.dismissProgress();

        try {
            // A reply that is not valid JSON throws here and is only printed; no toast is shown.
            JSONObject jsonObject = new JSONObject(message);
            int statusCode = jsonObject.getInt("statusCode");
            if (statusCode == 200) {

                //保存头像到本地
                SharedPreferences.Editor editor = activity.sharedPre.edit();
                editor.putString("headicon", ImageUtil.bitmapToBase64(bitmap));
                editor.commit();

                //将头像更新为选中图片
                activity.imageview_head.setBackgroundResource(0);
                activity.imageview_head.setBackgroundDrawable(new BitmapDrawable(bitmap));
                Drawable myView = ImageUtil.toCircle(bitmap);
                // image_set_head is a static field that can be null; the circular drawable is applied
                // only when it is set.
                if (FragmentMe.image_set_head != null) {
                    FragmentMe.image_set_head.setBackgroundDrawable(myView);
                }
            } else {
                String msg = jsonObject.getString("message");
                ToastUtils.showToast(activity, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
