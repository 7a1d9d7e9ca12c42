/*
 * Parses one page of the area search reply into OrgInfo objects held in the activity's areaList,
 * then refreshes the adapter. A reply for pageNo 1 replaces the list, and later pages are appended
 * to it. Every path that gets past reading statusCode, and the outer JSONException catch, ends the
 * same way: progress dismissed, listView loading stopped and hasMore set true. A non-200 status
 * shows the server's message and leaves areaList untouched.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.model.OrgInfo;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ChooseAreaResponseListener
    implements Response.Listener
{

    final ChooseAreaActivity activity;

    ChooseAreaResponseListener(ChooseAreaActivity chooseareaactivity)
    {
        activity = chooseareaactivity;
    }

    @Override
    public void onResponse(Object obj)
    {
        parseResponse((JSONObject)obj);
    }

    public void parseResponse(JSONObject jsonobject)
    {
        LogUtil.log("ChooseAreaActivity", jsonobject.toString());
        try
        {
            // A missing statusCode or message throws JSONException; the catch below still ends the
            // progress and list loading state.
            if(jsonobject.getInt("statusCode") == 200)
            {
                try
                {
                    JSONArray jsonarray = jsonobject.getJSONObject("params").getJSONObject("data").getJSONArray("content");
                    // Cleared only when pageNo is 1, for example after ChooseAreaTextWatcher
                    // resets it for a new keyword. A page 2 reply therefore appends after page 1's
                    // rows.
                    if(activity.areaList.size() > 0 && activity.pageNo == 1)
                        activity.areaList.clear();
                    // An empty content array adds nothing, so on page 1 the list ends up empty,
                    // and on later pages it stays as it was.
                    if(jsonarray.length() > 0)
                    {
                        for(int i = 0; i < jsonarray.length(); i++)
                        {
                            JSONObject item = jsonarray.getJSONObject(i);
                            String id = item.getString("id");
                            String orgname = item.getString("orgname");
                            String cityid = item.getString("cityid");
                            int usernum = item.getInt("usernum");
                            int packnum = item.getInt("packnum");
                            // item.get still throws if "distance" is absent; -1 is only the
                            // default handed to the helper for values it does not convert.
                            double distance = StringUtils.toDoubleOrDefault(item.get("distance"), -1D);
                            String orgaddress = item.getString("orgaddress");
                            activity.areaList.add(new OrgInfo(id, orgname, cityid, usernum, packnum, distance, orgaddress));
                        }
                    }
                    // Prints the running total of areaList, not this page's count, to standard
                    // output.
                    System.out.println((new StringBuilder()).append("\u603B\u957F\u5EA6 = ").append(activity.areaList.size()).toString());
                    // A missing field in any row throws, keeping the rows already added; the catch
                    // still refreshes the list and the cleanup below still runs.
                    activity.adapter.notifyDataSetChanged();
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                    activity.adapter.notifyDataSetChanged();
                }
            } else
            {
                String message = jsonobject.getString("message");
                ToastUtils.showToast(activity, message);
            }
            DialogHelper.dismissProgress();
            activity.listView.stopLoad();
            // Set true on both the 200 and the non-200 path, whatever the page contained.
            activity.hasMore = true;
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            DialogHelper.dismissProgress();
            activity.listView.stopLoad();
            activity.hasMore = true;
        }
    }
}
