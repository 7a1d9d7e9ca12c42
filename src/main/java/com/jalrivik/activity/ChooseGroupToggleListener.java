/*
 * Toggles the tapped group index in the activity's chooselist and refreshes the adapter. Removing
 * an index also sets isChoose false and swaps img_choose to the lock_group_nochoose image; adding
 * one never touches isChoose.
 */
package com.jalrivik.activity;

import android.view.View;

import com.jalrivik.adapter.GroupChooseAdapter;

class ChooseGroupToggleListener
    implements GroupChooseAdapter.OnGroupClickListener
{

    final ChooseGroupActivity activity;

    ChooseGroupToggleListener(ChooseGroupActivity choosegroupactivity)
    {
        activity = choosegroupactivity;
    }

    @Override
    public void onItemClick(View view, int i)
    {
        if(activity.chooselist.contains(Integer.valueOf(i)))
        {
            // Passing Integer.valueOf makes remove() drop the matching value; remove(int) would
            // drop by position, so chooselist [5] with i = 5 would go out of range.
            activity.chooselist.remove(Integer.valueOf(i));
            if(activity.isChoose)
            {
                activity.isChoose = false;
                // Changed only when isChoose was true, so the image is swapped once rather than on
                // every removal.
                activity.img_choose.setBackgroundResource(R.mipmap.lock_group_nochoose);
            }
        } else
        {
            activity.chooselist.add(Integer.valueOf(i));
        }
        activity.adapter.notifyDataSetChanged();
    }
}
