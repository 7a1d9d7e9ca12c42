/*
 * Offers to delete a key on a long press in FragmentLife's list. Row 0 is skipped, and any other
 * row maps to groupList index position - 1. Only AuthInfo entries reach confirmDeleteKey. Every
 * long press, row 0 included, returns true and so counts as consumed.
 */
package com.jalrivik.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.jalrivik.model.AuthInfo;

class LifeItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    final FragmentLife life;

    LifeItemLongClickListener(FragmentLife fragmentlife)
    {
        life = fragmentlife;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            // 不做处理
        } else {
            int pos = position - 1;
            Object o = life.groupList.get(pos);
            if(o instanceof AuthInfo)
            {
                AuthInfo info = (AuthInfo)life.groupList.get(pos);
                life.confirmDeleteKey(info, pos);
            }
        }
        return true;
    }
}
