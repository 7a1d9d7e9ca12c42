/*
 * Parses the lock-package list response and, on statusCode 200, rebuilds activity.lgs from
 * params.data.content, passing each entry's needreal value as the bean's last argument. A non-200
 * code shows the server's message instead. The progress dialog started for the request is
 * dismissed after either path.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.model.LockGroupBean;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley success callback for the lock-package list. It replaces activity.lgs and refreshes the
 * adapter.
 */
class ChoosePackListListener implements Response.Listener<JSONObject> {
    final ChoosePackActivity activity;

    ChoosePackListListener(ChoosePackActivity choosepackactivity) {
        super();
        activity = choosepackactivity;
    }

    @Override
    public void onResponse(JSONObject jsonobject) {
        parsePackList(jsonobject);
    }

    public void parsePackList(JSONObject jsonobject)
    {
        LogUtil.log("ChoosePackActivity", jsonobject.toString());
        JSONObject node;
        try {
            int statusCode = jsonobject.getInt("statusCode");
            if(statusCode == 200) {

                try {
                    node = jsonobject.getJSONObject("params").getJSONObject("data");
                    JSONArray content = node.getJSONArray("content");
                    // Clearing first keeps lgs in step with the latest response; with an empty
                    // content array the adapter ends up showing nothing.
                    if(activity.lgs.size() > 0)
                        activity.lgs.clear();
                    if(content.length() > 0)
                    {
                        int k = 0;
                        for(int count = content.length(); k < count; k++)
                        {
                            node = content.getJSONObject(k);
                            String orgId = node.getString("orgId");
                            int sortnum = node.getInt("sortnum");
                            String lockpackageId = node.getString("lockpackageId");
                            String name = node.getString("name");
                            int lockNum = node.getInt("lockNum");

                            // needreal goes through objToIntOrDefault with 0 as the fallback.
                            // node.get still throws if the key is absent, which aborts the
                            // remaining rows through the catch below.
                            int auth = StringUtils.objToIntOrDefault(node.get("needreal"),0);

                            LockGroupBean ecinfo = new LockGroupBean(name, lockpackageId, orgId, sortnum, lockNum,auth);
                            activity.lgs.add(ecinfo);
                        }
                    }
                    // Reached only when every row parsed; it tells the list view to redraw from
                    // the new lgs contents.
                    activity.lockGroupAdapter.notifyDataSetChanged();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                String msg = jsonobject.getString("message");
                ToastUtils.showToast(activity.mContext,msg);
            }
            // This call sits outside the inner try, so a row that fails to parse still lets the
            // dialog close; a missing statusCode or message skips it.
            DialogHelper.dismissProgress();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
