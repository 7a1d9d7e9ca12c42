/*
 * Parses one page of groups for ChooseGroupActivity. Each content item's orgId, sortnum,
 * lockpackageId, name and lockNum become an EcInfo that is appended to groupList, and the adapter
 * is refreshed. The listener never clears groupList, so a new search relies on
 * ChooseGroupTextWatcher having emptied it first. After either status branch, listView stops
 * loading, hasMore is set true and progress is dismissed.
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

class ChooseGroupListResponseListener
    implements Response.Listener
{

    final ChooseGroupActivity activity;

    ChooseGroupListResponseListener(ChooseGroupActivity choosegroupactivity)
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
                    // Only appends; an empty content array leaves groupList and its earlier pages
                    // unchanged.
                    if(jsonarray.length() > 0)
                    {
                        for(int i = 0; i < jsonarray.length(); i++)
                        {
                            JSONObject item = jsonarray.getJSONObject(i);
                            String orgId = item.getString("orgId");
                            int sortnum = item.getInt("sortnum");
                            String lockpackageId = item.getString("lockpackageId");
                            String name = item.getString("name");
                            int lockNum = item.getInt("lockNum");
                            // Five-argument EcInfo constructor, taking name first and
                            // lockpackageId second, unlike the order the fields are read above.
                            activity.groupList.add(new EcInfo(name, lockpackageId, orgId, sortnum, lockNum));
                        }
                    }
                    activity.adapter.notifyDataSetChanged();
                }
                catch(Exception exception)
                {
                    // A missing field stops the loop with the rows read so far already in
                    // groupList, and the adapter is not refreshed on this path.
                    exception.printStackTrace();
                }
            } else
            {
                String message = jsonobject.getString("message");
                ToastUtils.showToast(activity.context, message);
            }
            // Runs for both 200 and other statuses, but is skipped when the outer catch handles a
            // missing statusCode or message.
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
