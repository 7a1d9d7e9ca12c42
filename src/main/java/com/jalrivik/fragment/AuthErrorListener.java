/*
 * Volley error callback for a request sent from FragmentAuth: closes the shared progress dialog,
 * shows a connection-failure toast on the fragment's activity and logs the error under the
 * FragmentAuth tag.
 */
package com.jalrivik.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class AuthErrorListener implements Response.ErrorListener
{
    final FragmentAuth auth;
    
    AuthErrorListener(FragmentAuth fragmentauth)
    {
        auth = fragmentauth;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        DialogHelper.dismissProgress();
        ToastUtils.showToast(auth.getActivity(), "服务器连接失败！");
        LogUtil.debug("FragmentAuth", "连接失败：" + error);
    }
}
