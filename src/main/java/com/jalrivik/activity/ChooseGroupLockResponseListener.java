package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.model.EcInfo;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Appends lock-pack groups and marks the ones flagged true in "isvaild" as selected.
 */
class ChooseGroupLockResponseListener
    implements Response.Listener
{

    final ChooseGroupActivity activity;

    ChooseGroupLockResponseListener(ChooseGroupActivity choosegroupactivity)
    {
        activity = choosegroupactivity;
    }

    @Override
    public void onResponse(Object obj)
    {
        parseResponse((JSONObject)obj);
    }

    public void parseResponse(JSONObject jsonobject)
    {
        LogUtil.log("ChooseGroupActivity", jsonobject.toString());
        try
        {
            if(jsonobject.getInt("statusCode") == 200)
            {
                try
                {
                    JSONArray jsonarray = jsonobject.getJSONObject("params").getJSONObject("data").getJSONArray("content");
                    if(jsonarray.length() > 0)
                    {
                        for(int i = 0; i < jsonarray.length(); i++)
                        {
                            JSONObject jsonobject1 = jsonarray.getJSONObject(i);
                            String s = jsonobject1.getString("lockpackageId");
                            String s1 = jsonobject1.getString("name");
                            boolean flag = jsonobject1.getBoolean("isvaild");
                            int j = jsonobject1.getInt("lockNum");
                            activity.groupList.add(new EcInfo(s, s1, j, flag));
                            if(flag)
                                activity.selectedPositions.add(Integer.valueOf(i));
                        }
                    }
                    activity.adapter.notifyDataSetChanged();
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
            } else
            {
                String s2 = jsonobject.getString("message");
                ToastUtils.showToast(activity.context, s2);
            }
            // Runs on both the success and the server-error path, so the list footer and spinner
            // always end.
            activity.listView.stopLoad();
            activity.hasMore = true;
            DialogHelper.dismissProgress();
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }
}
