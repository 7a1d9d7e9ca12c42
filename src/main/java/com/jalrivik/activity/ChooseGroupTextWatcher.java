/*
 * Restarts the group search when the search text really changes, using beforeText the same way as
 * the other watchers. A change stores the keyword, empties groupList, sets hasMore, resets pageNo
 * to 1 and reloads by mode. Mode 0 calls loadPackList, mode 1 calls loadLockPackList, and any
 * other mode loads nothing even though the list was already cleared.
 */
package com.jalrivik.activity;

import android.text.Editable;
import android.text.TextWatcher;

class ChooseGroupTextWatcher
    implements TextWatcher
{

    final ChooseGroupActivity activity;

    ChooseGroupTextWatcher(ChooseGroupActivity choosegroupactivity)
    {
        activity = choosegroupactivity;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        activity.beforeText = charsequence.toString();
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        if(!charsequence.toString().equals(activity.beforeText))
        {
            activity.keyword = charsequence.toString();
            // Clearing happens here because both group response listeners only append to
            // groupList.
            if(activity.groupList.size() > 0)
                activity.groupList.clear();
            activity.hasMore = true;
            activity.pageNo = 1;
            if(activity.mode == 0)
            {
                activity.loadPackList();
                // Ends the method after the mode 0 load, so the mode 1 check below is not reached.
                return;
            }
            if(activity.mode == 1)
                activity.loadLockPackList();
        }
    }
}
