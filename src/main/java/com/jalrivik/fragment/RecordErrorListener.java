/*
 * Error side of FragmentRecord's record request. It closes the progress dialog, resets the list
 * footer, sets hasMore to true, shows a network-check toast and sets requestOk to false.
 */
package com.jalrivik.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

class RecordErrorListener implements Response.ErrorListener
{
    final FragmentRecord record;
    
    RecordErrorListener(FragmentRecord fragmentrecord)
    {
        record = fragmentrecord;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        DialogHelper.dismissProgress();
        record.listView.resetFooter();
        record.hasMore = true;
        ToastUtils.showToast(record.context, "服务器连接失败，请检查您的网络！");
        LogUtil.debug("FragmentRecord", (new StringBuilder()).append("连接失败：").append(error).toString());
        record.requestOk = false;
    }
}
