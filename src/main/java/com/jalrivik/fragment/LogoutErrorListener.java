/*
 * Error side of FragmentMe's logout request: closes the progress dialog, shows a
 * connection-failure toast on mContext and logs the error. Saved login state is kept, so the user
 * stays logged in.
 */
package com.jalrivik.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class LogoutErrorListener implements Response.ErrorListener
{
    final FragmentMe fragment;
    
    LogoutErrorListener(FragmentMe fragmentme)
    {
        fragment = fragmentme;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        DialogHelper.dismissProgress();
        ToastUtils.showToast(fragment.mContext, "服务器连接失败！");
        LogUtil.debug("FragmentMe", (new StringBuilder()).append("连接失败：").append(error).toString());
    }
}
