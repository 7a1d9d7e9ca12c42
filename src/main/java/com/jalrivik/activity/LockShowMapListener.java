/*
 * Handles the per-organisation map response. On status 200 it replaces lockInfos with one
 * LockInfoBean per organisation that has a usable longitude, holding its name, coordinates and
 * lock count. It then calls locationDraw with true. Any other status toasts the server message.
 * The progress dialog is dismissed after either branch and also in the JSONException handler.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.model.LockInfoBean;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class LockShowMapListener implements Response.Listener<JSONObject> {

    final LockShowMapActivity activity;

    LockShowMapListener(LockShowMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleMapLocks(response);
    }

    public void handleMapLocks(JSONObject response) {
        LogUtil.log("LockShowMapActivity", response.toString());
        try {
            int statusCode = response.getInt("statusCode");
            if (statusCode == 200) {
                try {
                    JSONObject params = response.getJSONObject("params");
                    JSONObject data = params.getJSONObject("data");
                    org.json.JSONArray array = data.getJSONArray("content");
                    // Cleared only after content has parsed, so a malformed payload keeps the old
                    // list and skips locationDraw.
                    if (activity.lockInfos.size() > 0) { // 收到服务器数据，则清空缓存
                        activity.lockInfos.clear();
                    }
                    if (array.length() > 0) {
                        // 遍历所有机构的坐标并添加到坐标数组中
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            String orgname = item.getString("orgname");
                            int count = item.getInt("locknum");
                            // 经度有效时才添加
                            if(StringUtils.isValidString(item.getString("lng"))){
                                double longitude = item.getDouble("lng");
                                double latitude = item.getDouble("lat");
                                LockInfoBean info = new LockInfoBean(orgname, latitude, longitude, count);
                                activity.lockInfos.add(info);
                            }
                        }
                    }
                    // 添加地图标注
                    activity.locationDraw(activity.lockInfos, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {// 服务器返回错误，显示错误提示
                String msg = response.getString("message");
                ToastUtils.showToast(activity.mContext, msg);
            }
            DialogHelper.dismissProgress();
        } catch (JSONException e) {
            e.printStackTrace();
            DialogHelper.dismissProgress();
        }
    }
}
