/*
 * Volley failure callback for revoking a group grant: closes the progress dialog opened before the
 * request, warns that the server could not be reached and logs the error.
 */
package com.jalrivik.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class AuthRevokeErrorListener implements Response.ErrorListener {

    final AuthRevokeListener parent;

    AuthRevokeErrorListener(AuthRevokeListener parent) {
        this.parent = parent;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        DialogHelper.dismissProgress();
        ToastUtils.showToast(parent.auth.getActivity(), "服务器连接失败！");
        LogUtil.log("FragmentAuth", "连接失败：" + volleyError);
    }
}
