/*
 * Acts on the choice from AddKeyProblemDialog shown by FragmentLife. Index 0 opens
 * ApplyAuthActivity and index 1 opens ProblemActivity, both with the slide-in transition. The
 * string argument is not used, and other indexes do nothing.
 */
package com.jalrivik.fragment;

import android.app.Activity;
import android.content.Intent;

import com.jalrivik.activity.ApplyAuthActivity;
import com.jalrivik.activity.ProblemActivity;
import com.jalrivik.activity.R;
import com.jalrivik.ui.AddKeyProblemDialog;

class LifeMenuCallback implements AddKeyProblemDialog.AddKeyProblemListener
{
    final FragmentLife life;
    
    LifeMenuCallback(FragmentLife fragmentlife)
    {
        life = fragmentlife;
    }

    @Override
    public void onSelected(String s, int i)
    {
        if(i == 0)
        {
            Intent intent = new Intent(life.mContext, ApplyAuthActivity.class);
            life.startActivity(intent);
            // This branch reaches the activity through getActivity(), while the index 1 branch
            // casts mContext, which must be an Activity for that cast.
            life.getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } else if(i == 1)
        {
            Intent intent1 = new Intent(life.mContext, ProblemActivity.class);
            life.startActivity(intent1);
            ((Activity)life.mContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        }
    }
}
