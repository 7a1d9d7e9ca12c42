/*
 * Pages the beneficiary record list for AdvertisementlistActivity. Each status-200 reply's
 * params.data.content items become MonthlyRecord objects appended to the activity's advertisements
 * list, which the adapter then displays. Page 1 clears the earlier records and later pages extend
 * them. After either status branch, the progress dialog is closed, the list view's loading state
 * ends and hasMore is set; a missing statusCode or message skips all three.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.model.MonthlyRecord;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AdvertisementListListener
  implements Response.Listener
{

  AdvertisementListListener(AdvertisementlistActivity advertisementlistactivity)
  {
    activity = advertisementlistactivity;
  }

  public void onResponse(Object obj)
  {
    handleResponse((JSONObject)obj);
  }

  public void handleResponse(JSONObject json)
  {
    LogUtil.log("AdvertisementlistActivity", json.toString());
    try
    {
      int statusCode = json.getInt("statusCode");
      if(statusCode == 200)
      {
        // If params, data or content is missing, the lookup below throws before the page-1 clear,
        // so the old records stay visible.
        JSONArray jsonarray = null;
        try
        {
          jsonarray = json.getJSONObject("params").getJSONObject("data").getJSONArray("content");
          if(activity.advertisements.size() > 0 && activity.pageNo == 1)
            activity.advertisements.clear();
          if(jsonarray.length() > 0)
          {
            // A missing field in any item throws. Items already added stay, and
            // the inner catch still calls notifyDataSetChanged.
            for(int j = 0; j < jsonarray.length(); j++)
            {
              JSONObject jsonobj = jsonarray.getJSONObject(j);
              String beneficiary = jsonobj.getString("beneficiary");
              String mobile = jsonobj.getString("beneficmobile");
              String account = jsonobj.getString("beneficaccount");
              String name = jsonobj.getString("beneficname");
              String photo = jsonobj.getString("beneficphoto");
              String time = jsonobj.getString("benefictime");
              String endTime = jsonobj.getString("beneficendtime");
              String lastFlag = jsonobj.getString("lastflag");
              String kfGrantId = jsonobj.getString("kfgrantid");
              String kfUserId = jsonobj.getString("kfuserid");
              String kfUserMemo = jsonobj.getString("kfusermemo");
              String kfUserName = jsonobj.getString("kfusername");
              // Arguments follow the order in which the keys are read above, and MonthlyRecord
              // takes twelve strings in that order.
              activity.advertisements.add(new MonthlyRecord(beneficiary, mobile, account, name, photo, time, endTime, lastFlag, kfGrantId, kfUserId, kfUserMemo, kfUserName));
            }

          }
          activity.adapter.notifyDataSetChanged();
        }
        catch(Exception exception)
        {
          exception.printStackTrace();
          activity.adapter.notifyDataSetChanged();
        }
      } else
      {
        String message = json.getString("message");
        ToastUtils.showToast(activity.context, message);
      }
      DialogHelper.dismissProgress();
      activity.listView.onLoadComplete();
      // Set to true on every reply that reaches this point, however many items it held, including
      // zero.
      activity.hasMore = true;
    }
    catch(JSONException jsonexception)
    {
      jsonexception.printStackTrace();
    }
  }

  private AdvertisementlistActivity activity;
}
