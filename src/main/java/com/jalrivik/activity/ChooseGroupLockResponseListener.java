/*
 * Parses one page of groups for ChooseGroupActivity using the four-argument EcInfo built from
 * lockpackageId, name, lockNum and isvaild, and appends them to groupList. It also pre-selects
 * items by adding to selectedPositions the index of each item whose isvaild is true. Afterwards it
 * refreshes the adapter, stops listView loading, sets hasMore and dismisses progress, as the other
 * group listener does.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.model.EcInfo;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
                            JSONObject item = jsonarray.getJSONObject(i);
                            String lockpackageId = item.getString("lockpackageId");
                            String name = item.getString("name");
                            boolean isvaild = item.getBoolean("isvaild");
                            int lockNum = item.getInt("lockNum");
                            activity.groupList.add(new EcInfo(lockpackageId, name, lockNum, isvaild));
                            // i is the index within this reply's content array; it equals the
                            // groupList position only when groupList was empty beforehand. For
                            // example, valid items at 0 and 2 add {0, 2}.
                            if(isvaild)
                                activity.selectedPositions.add(Integer.valueOf(i));
                        }
                    }
                    activity.adapter.notifyDataSetChanged();
                }
                catch(Exception exception)
                {
                    // A missing field leaves earlier rows and their selections in place, and the
                    // adapter is not refreshed here.
                    exception.printStackTrace();
                }
            } else
            {
                String message = jsonobject.getString("message");
                ToastUtils.showToast(activity.context, message);
            }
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
