/*
 * Handles the reply to setting a lock group's ad beneficiary. On status 200 it acts according to
 * the activity's tab, raises the static isUpdate flags the list screens read, and finishes the
 * activity. On any other status it toasts the server message.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SetAdResponseListener implements Response.Listener<JSONObject> {
    final SetADActivity activity;

    SetAdResponseListener(SetADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject json) {
        handleResponse(json);
    }
    public void handleResponse(JSONObject json) {
        LogUtil.log("SetMonthlyActivity", json.toString());
        try {
            // This sits inside the try ahead of reading statusCode, so the dialog closes even when
            // parsing fails.
            DialogHelper.dismissProgress();
            int statusCode = json.getInt("statusCode");
            if (statusCode == 200) {
                // Tab 0 is the batch path and also finishes the static
                // ChooseGroupActivity.instance, so that instance must be set whenever tab is 0.
                // Tab 1 flags AdvertisementActivity for update. Any other tab shows no toast but
                // still finishes.
                if (activity.tab==0) {
                    ChooseGroupActivity.instance.finish();
                    ToastUtils.showToast(activity.mContext,"批量设置锁包的广告收益人成功！");
                }else if (activity.tab==1){
                    AdvertisementActivity.isUpdate=true;
                    ToastUtils.showToast(activity.mContext,"设置锁包的广告收益人成功！");
                }

                LockGroupActivity.isUpdate = true;
                activity.finish();
            }
            else {
                String msg = json.getString("message");
                ToastUtils.showToast(activity.mContext, msg);

            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
