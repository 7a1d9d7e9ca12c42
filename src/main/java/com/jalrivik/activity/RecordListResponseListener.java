/*
 * Parses the device list response for the record list screen and, on success, starts the record
 * query. With statusCode 200 it clears the activity's devices when on page 1. It then appends one
 * DeviceInfo2 for each entry in params.datas, with its password Base64-decoded, and calls
 * loadRecords. Any other status shows the server's message. Records are thus requested only after
 * the device list has been filled.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.model.DeviceInfo2;
import com.jalrivik.util.Base64Util;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RecordListResponseListener implements Response.Listener {
    RecordListResponseListener(RecordListCSActivity activity) {
        this.recordListActivity = activity;
    }

    @Override
    public void onResponse(Object response) {
        this.parseRecordList(((JSONObject) response));
    }

    public void parseRecordList(JSONObject obj) {
        String tag = "RecordListCSActivity";
        // The body carries device passwords, so only the status is logged
        LogUtil.log(tag, "statusCode: " + obj.optInt("statusCode"));
        try {
            if (obj.getInt("statusCode") == 200) {
                // Clearing only on page 1 lets later pages append. A reload of page 1 replaces the
                // old list instead of duplicating it.
                if (this.recordListActivity.devices.size() > 0 && this.recordListActivity.pageNo == 1) {
                    this.recordListActivity.devices.clear();
                }

                JSONArray datas = obj.getJSONObject("params").getJSONArray("datas");
                if (datas.length() > 0) {
                    int i;
                    for (i = 0; i < datas.length(); ++i) {
                        JSONObject item = datas.getJSONObject(i);
                        item.getString("orgid");
                        String lockId = item.getString("lockid");
                        String devId = item.getString("vdevid");
                        String name = item.getString("vname");
                        String uuid = item.getString("vuuid");
                        String prodId = item.getString("vprodid");
                        String userName = item.getString("vusername");
                        String encodedPassword = item.getString("vpwd");
                        String imageDir = item.getString("imagedir");
                        // svtype and sitype are optional. isNull is true both for a missing key
                        // and for JSON null, and either case gives 0 instead of throwing.
                        int svType = 0;
                        if (!item.isNull("svtype")) {
                            svType = item.getInt("svtype");
                        }

                        int siType = item.isNull("sitype") ? 0 : item.getInt("sitype");
                        // vpwd arrives Base64-encoded and is decoded before it is stored in the
                        // device object.
                        String password = Base64Util.decodeBase64(encodedPassword);
                        this.recordListActivity.devices.add(new DeviceInfo2(lockId, devId, name, uuid, prodId, userName, password, imageDir, svType, siType));
                    }
                }

                // loadRecords runs even when datas is empty, so records are still requested with
                // whatever devices the list holds.
                this.recordListActivity.loadRecords();
            } else {
                String message = obj.getString("message");
                ToastUtils.showToast(this.recordListActivity.context, message);
            }
        } catch (JSONException e) {
            // A JSON error, even one partway through datas, leaves the devices parsed before it in
            // the list and skips loadRecords.
            e.printStackTrace();
        }
    }

    final RecordListCSActivity recordListActivity;
}
