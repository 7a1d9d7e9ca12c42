/*
 * Reloads the area list when the search box text really changes. beforeTextChanged saves the old
 * text in the activity, and onTextChanged compares against it, so an event that leaves the text
 * equal triggers nothing. A real change stores the keyword and resets pageNo to 1, which makes
 * ChooseAreaResponseListener replace the list, then calls loadAreaList.
 */
package com.jalrivik.activity;

import android.text.Editable;
import android.text.TextWatcher;

class ChooseAreaTextWatcher implements TextWatcher
{
    final ChooseAreaActivity activity;

    ChooseAreaTextWatcher(ChooseAreaActivity chooseareaactivity)
    {
        activity = chooseareaactivity;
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
            activity.pageNo = 1;
            activity.loadAreaList();
        }
    }
}
