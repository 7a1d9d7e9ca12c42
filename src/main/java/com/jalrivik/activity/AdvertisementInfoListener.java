/*
 * Shows one beneficiary's details in AdvertisementActivity. After the progress dialog is closed, a
 * status-200 reply fills the name, account and time text views. It also loads the photo into
 * img_headicon from AppConfig.attachmentsUrl joined with the quote-stripped photo path, passing
 * R.mipmap.auth_people_image_head as the third argument. Other statuses show the server's message,
 * and JSON errors are only printed.
 */
package com.jalrivik.activity;

import com.android.volley.Response;
import com.jalrivik.util.AppConfig;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.ImageLoaderHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.jalrivik.R;

class AdvertisementInfoListener
  implements Response.Listener
{

  AdvertisementInfoListener(AdvertisementActivity advertisementactivity)
  {
    activity = advertisementactivity;
  }

  public void onResponse(Object obj)
  {
    handleResponse((JSONObject)obj);
  }

  public void handleResponse(JSONObject json)
  {
    LogUtil.log("AdvertisementActivity", json.toString());
    try
    {
      // Dismissed before statusCode is read, so the dialog closes even when parsing fails.
      DialogHelper.dismissProgress();
      int statusCode = json.getInt("statusCode");
      if(statusCode == 200)
      {
        // These getString calls discard their values, but each still throws JSONException when its
        // key is missing, which skips every UI update below.
        json.getString("beneficiary");
        json.getString("beneficmobile");
        String account = json.getString("beneficaccount");
        String beneficName = json.getString("beneficname");
        String photo = json.getString("beneficphoto");
        String beneficTime = json.getString("benefictime");
        json.getString("kfgrantid");
        json.getString("kfuserid");
        json.getString("kfusermemo");
        json.getString("kfusername");
        activity.text_username.setText(beneficName);
        activity.text_et.setText("E.T号\uFF1A" + account);
        activity.text_time.setText(beneficTime);
        ImageLoaderHelper.displayImage2(AppConfig.attachmentsUrl + StringUtils.stripQuotes(photo), activity.img_headicon, R.mipmap.auth_people_image_head);
      } else
      {
        String message = json.getString("message");
        ToastUtils.showToast(activity.mContext, message);
      }
    }
    catch(JSONException jsonexception)
    {
      jsonexception.printStackTrace();
    }
  }

  private AdvertisementActivity activity;
}
