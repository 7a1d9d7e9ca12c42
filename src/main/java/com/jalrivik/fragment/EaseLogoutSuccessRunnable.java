/*
 * Runs on the UI thread after an IM server logout succeeds and only writes an info log line under
 * the FragmentMe tag.
 */
package com.jalrivik.fragment;

import com.jalrivik.util.LogUtil;

class EaseLogoutSuccessRunnable implements Runnable
{
    final EaseLogoutCallback callback;

    EaseLogoutSuccessRunnable(EaseLogoutCallback easelogoutcallback)
    {
        callback = easelogoutcallback;
    }

    @Override
    public void run()
    {
        LogUtil.info("FragmentMe", "logout ease server: success");
    }
}
