/*
 * Item click listener tied to a FragmentRecord; its onItemClick takes no action on a tapped
 * record.
 */
package com.jalrivik.fragment;

import android.view.View;
import android.widget.AdapterView;

class RecordItemClickListener implements AdapterView.OnItemClickListener
{
    final FragmentRecord record;
    
    RecordItemClickListener(FragmentRecord fragmentrecord)
    {
        record = fragmentrecord;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int postion, long id)
    {

    }
}
