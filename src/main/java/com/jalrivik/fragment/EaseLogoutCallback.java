package com.jalrivik.fragment;

import com.hyphenate.EMCallBack;

/**
 * Result of logging out of the chat server. Success and failure are each logged on the activity's
 * UI thread, and progress is ignored.
 */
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
        fragment.getActivity().runOnUiThread(new EaseLogoutSuccessRunnable(this));
    }

    @Override
    public void onProgress(int i, String s)
    {
    }

    @Override
    public void onError(int i, String s)
    {
        fragment.getActivity().runOnUiThread(new EaseLogoutFailureRunnable(this));
    }
}
