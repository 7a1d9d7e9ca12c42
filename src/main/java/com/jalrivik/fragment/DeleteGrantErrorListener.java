/*
 * Error side of the grant delete request: closes the progress dialog opened by
 * DeleteGrantCallback, shows a connection-failure toast on the FragmentLife context and logs the
 * error. The list and database are left unchanged.
 */
package com.jalrivik.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class DeleteGrantErrorListener implements Response.ErrorListener
{
    final DeleteGrantCallback callback;
    
    DeleteGrantErrorListener(DeleteGrantCallback deletegrantcallback)
    {
        callback = deletegrantcallback;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        DialogHelper.dismissProgress();
        ToastUtils.showToast(callback.life.context, "服务器连接失败！");
        LogUtil.debug("FragmentLife", (new StringBuilder()).append("连接失败：").append(error).toString());
    }
}
