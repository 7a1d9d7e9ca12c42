/*
 * Runs on the UI thread after an IM server logout fails and only writes an info log line under the
 * FragmentMe tag.
 */
package com.jalrivik.fragment;

import com.jalrivik.util.LogUtil;

class EaseLogoutFailureRunnable implements Runnable
{
    final EaseLogoutCallback callback;
    
    EaseLogoutFailureRunnable(EaseLogoutCallback easelogoutcallback)
    {
        callback = easelogoutcallback;
    }

    @Override
    public void run()
    {
        LogUtil.info("FragmentMe", "logout ease server: failed");
    }
}
