/*
 * When the search text really changes, compared with the beforeText saved by beforeTextChanged,
 * copies it into the activity's name_char and calls queryStatByPkgname. Unlike the area and group
 * watchers, it resets no page number and clears no list.
 */
package com.jalrivik.activity;

import android.text.Editable;
import android.text.TextWatcher;

class ChoosePackTextWatcher implements TextWatcher
{
    final ChoosePackActivity activity;

    ChoosePackTextWatcher(ChoosePackActivity choosepackactivity)
    {
        activity = choosepackactivity;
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
            activity.name_char = charsequence.toString();
            activity.queryStatByPkgname();
        }
    }
}
