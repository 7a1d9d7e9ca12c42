/*
 * Handles the per-lock marker response for the map and closes the progress dialog first. On status
 * 200 it replaces lockInfos with LockInfoBeans holding only a name and coordinates, then redraws
 * through locationDraw with false. Any other status toasts the server message.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.model.LockInfoBean;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class LockShowMapMarkersListener implements Response.Listener<JSONObject> {

    final LockShowMapActivity activity;

    LockShowMapMarkersListener(LockShowMapActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleMapMarkers(response);
    }

    public void handleMapMarkers(JSONObject response) {
        LogUtil.log("LockShowMapActivity", response.toString());
        // Dismissed before parsing, so unlike LockShowMapListener no dismiss is needed in the
        // catch handlers.
        DialogHelper.dismissProgress();
        try {
            int statusCode = response.getInt("statusCode");
            if (statusCode == 200) {
                try {
                    JSONObject params = response.getJSONObject("params");
                    JSONObject data = params.getJSONObject("data");
                    org.json.JSONArray array = data.getJSONArray("content");
                    // Cleared only after content has parsed, so a malformed payload keeps the old
                    // markers' list and skips locationDraw.
                    if (activity.lockInfos.size() > 0) { // 收到服务器数据，则清空缓存
                        activity.lockInfos.clear();
                    }
                    if (array.length() > 0) {
                        // 遍历所有门锁的坐标并添加到坐标数组中
                        for (int i = 0; i < array.length(); i++) {
                            // This call is outside the per-item try. An entry that is not an
                            // object throws to the outer catch, and drawing is skipped for the
                            // whole response.
                            JSONObject item = array.getJSONObject(i);
                            // An item with a missing or non-numeric coordinate is skipped; the
                            // remaining items are still added and the markers are redrawn.
                            try {
                                double longitude = item.getDouble("lng");
                                double latitude = item.getDouble("lat");
                                String name = item.getString("name");
                                LockInfoBean info = new LockInfoBean(name, latitude, longitude);
                                activity.lockInfos.add(info);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // 添加地图标注
                    activity.locationDraw(activity.lockInfos, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {// 服务器返回错误，显示错误提示
                // A missing message throws into the outer catch, so no toast appears.
                String msg = response.getString("message");
                ToastUtils.showToast(activity.mContext, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
