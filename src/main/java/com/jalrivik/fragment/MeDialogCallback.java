/*
 * Acts on FragmentMe's confirm dialog. Choice "1" calls fragment.logout(). Choice "2" signs the
 * analytics profile off and finishes MainActivity through its static instance. Other choices and
 * the int argument are ignored.
 */
package com.jalrivik.fragment;

import com.jalrivik.activity.MainActivity;
import com.jalrivik.ui.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

class MeDialogCallback implements ConfirmDialog.ConfirmListener
{
    final FragmentMe fragment;

    MeDialogCallback(FragmentMe fragmentme)
    {
        fragment = fragmentme;
    }

    @Override
    public void onChoice(String s, int i)
    {
        if(s == "1")
        {
            fragment.logout();
        } else if(s == "2")
        {
            MobclickAgent.onProfileSignOff();
            MainActivity.instance.finish();
        }
    }
}
