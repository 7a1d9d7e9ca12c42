/*
 * Handles the reply to the request that completes the group choice on ChooseGroupActivity. Status
 * 200 closes the screen through mContext; any other status shows the server's message. The
 * progress dialog is dismissed after either branch, but not when reading statusCode or message
 * throws.
 */
package com.jalrivik.activity;

import android.app.Activity;

import com.android.volley.Response;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ChooseGroupFinishResponseListener
    implements Response.Listener
{

    final ChooseGroupActivity activity;

    ChooseGroupFinishResponseListener(ChooseGroupActivity choosegroupactivity)
    {
        activity = choosegroupactivity;
    }

    @Override
    public void onResponse(Object obj)
    {
        handleResponse((JSONObject)obj);
    }

    public void handleResponse(JSONObject jsonobject)
    {
        LogUtil.log("ChooseGroupActivity", jsonobject.toString());
        try
        {
            if(jsonobject.getInt("statusCode") == 200)
            {
                ((Activity)activity.mContext).finish();
            } else
            {
                String message = jsonobject.getString("message");
                ToastUtils.showToast(activity.mContext, message);
            }
            DialogHelper.dismissProgress();
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }
}
