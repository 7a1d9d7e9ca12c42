/*
 * Handles the answer to the delete-key dialog raised from FragmentLife. On choice "1" it builds
 * the grant's parameters, signs them with AppConfig.signKey and sends a GET to the grant delete
 * endpoint on the fragment's shared request queue. The reply goes to DeleteGrantResponseListener
 * or DeleteGrantErrorListener, which read life and position back through this object. Any other
 * choice does nothing.
 */
package com.jalrivik.fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalrivik.model.AuthInfo;
import com.jalrivik.ui.HintDialog;
import com.jalrivik.util.AppConfig;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.RequestSigner;

import java.util.HashMap;
import java.util.Map;

class DeleteGrantCallback implements HintDialog.HintListener
{
    final FragmentLife life;
    final AuthInfo authInfo;
    /**
     * Index into life.groupList of the grant to delete; the response listener removes that entry
     * on success.
     */
    final int position;

    DeleteGrantCallback(FragmentLife fragmentlife, AuthInfo authinfo, int i)
    {
        life = fragmentlife;
        authInfo = authinfo;
        position = i;
    }

    @Override
    public void onChoice(String s, int i)
    {
        if(s == "1")
        {
            try
            {
                String lockgrantId = authInfo.getLockgrantId();
                LogUtil.debug("FragmentLife", "lockgrantId = " + lockgrantId);
                Map<String, String> param = new HashMap<String, String>();
                param.put("lockgrantId", lockgrantId);
                param.put("userId", life.userId);
                param.put("orgId", FragmentLife.orgId);
                param.put("deltype", "1");
                param.put("delreason", "");
                // The sign covers the same five values written into the URL below, including the
                // empty delreason, so the map and the URL must stay in step.
                RequestSigner signer = new RequestSigner(param, AppConfig.signKey);
                String sign = signer.sign();
                String url = (new StringBuilder()).append(AppConfig.apiBaseUrl).append("/elock/grant/delete.do?").append("lockgrantId=").append(lockgrantId).append("&userId=").append(life.userId).append("&orgId=").append(FragmentLife.orgId).append("&deltype=1&delreason=&").append("sign=").append(sign).toString();
                LogUtil.debug("FragmentLife", url);
                DialogHelper.showProgress(life.context);
                // Method 0 is a GET in Volley; the progress dialog shown just before is closed by
                // whichever listener runs.
                JsonObjectRequest request = new JsonObjectRequest(0, url, null, new DeleteGrantResponseListener(this, lockgrantId), new DeleteGrantErrorListener(this));
                // One retry, with a backoff multiplier of 1 and the app-wide timeout.
                request.setRetryPolicy(new DefaultRetryPolicy(AppConfig.timeoutMillis, 1, 1.0F));
                life.requestQueue.add(request);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
    }
}
