/*
 * On a failed lock-list request, closes the loading UI and reports the failure. It then reorders
 * the lockInfos already loaded: entries whose identifier is in activity.dAddress move to the front
 * with open set true, and the rest move to the back with open set false. Finally it refreshes the
 * adapter.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.model.LockInfoBean;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import java.util.ArrayList;

class LockOpenErrorListener implements Response.ErrorListener {

    final LockOpenActivity activity;

    LockOpenErrorListener(LockOpenActivity activity){
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.lv_locklist.hideFooterView();
        DialogHelper.dismissProgress();
        ToastUtils.showToast(activity.mContext, "服务器连接失败，请检查您的网络！");
        LogUtil.log("LockOpenActivity", "连接失败：" + error);
        // 判断locks中的mac在不在允许的hashset（allowedMacs）中，将符合条件的放在前面，不符合条件的放在后面
        ArrayList<LockInfoBean> needRemove = new ArrayList<>();
        for (int i = 0; i < activity.lockInfos.size(); i++) {
            if (!activity.dAddress.contains(activity.lockInfos.get(i).getUniqueIdentiy())) {
                activity.lockInfos.get(i).setOpen(false);
                needRemove.add(activity.lockInfos.get(i));
                // Removing at i shifts the next element into slot i, so i-- makes the loop check
                // that slot again. Example: [A in, B out, C in] leaves [A, C] with B in
                // needRemove, and the loop below then gives [A, C, B]. Order within each group is
                // kept.
                activity.lockInfos.remove(i);
                i--;
            } else {
                activity.lockInfos.get(i).setOpen(true);
            }
        }
        //需要将remove从locks中移除的，添加到locks的后边
        for (int i = 0; i < needRemove.size(); i++) {
            activity.lockInfos.add(needRemove.get(i));
        }
        activity.loAdapter.notifyDataSetChanged();// 刷新列表数据
    }
}
