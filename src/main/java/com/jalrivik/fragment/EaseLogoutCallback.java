/*
 * Hyphenate EMCallBack for a logout from the IM server started by FragmentMe. Success and error
 * each post a runnable to the UI thread that only logs the result. If the fragment is no longer
 * attached to an activity, nothing is posted. Progress reports are ignored.
 */
package com.jalrivik.fragment;

import android.app.Activity;

import com.hyphenate.EMCallBack;

class EaseLogoutCallback implements EMCallBack
{
    final FragmentMe fragment;
    
    EaseLogoutCallback(FragmentMe fragmentme)
    {
        fragment = fragmentme;
    }

    @Override
    public void onSuccess()
    {
        Activity activity = fragment.getActivity();
        if (activity == null)
        {
            return;
        }
        activity.runOnUiThread(new EaseLogoutSuccessRunnable(this));
    }

    @Override
    public void onProgress(int i, String s)
    {
    }

    @Override
    public void onError(int i, String s)
    {
        Activity activity = fragment.getActivity();
        if (activity == null)
        {
            return;
        }
        activity.runOnUiThread(new EaseLogoutFailureRunnable(this));
    }
}
