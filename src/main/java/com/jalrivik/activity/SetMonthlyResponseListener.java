/*
 * Handles the reply to setting a lock group's fee information. On status 200 it acts according to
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

class SetMonthlyResponseListener implements Response.Listener<JSONObject> {
    final SetMonthlyActivity activity;

    SetMonthlyResponseListener(SetMonthlyActivity activity) {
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
                // Tab 0 is the batch path and also finishes ChooseGroupActivity.instance, which
                // must be set at that point. Tab 1 flags MonthlyActivity for refresh. Any other
                // tab skips the toast but still finishes.
                if (this.activity.tab==0) {
                    ChooseGroupActivity.instance.finish();
                    ToastUtils.showToast(this.activity.mContext,"批量设置锁包的缴费信息成功！");
                }
                else if (this.activity.tab==1){
                    MonthlyActivity.isUpdate=true;
                    ToastUtils.showToast(this.activity.mContext,"设置锁包的缴费信息成功！");
                }
                // This flag is set whichever tab ran, so LockGroupActivity is marked for update
                // after every successful save.
                LockGroupActivity.isUpdate=true;
                this.activity.finish();


            } else {

                String msg = json.getString("message");
                ToastUtils.showToast(this.activity.mContext, msg);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
