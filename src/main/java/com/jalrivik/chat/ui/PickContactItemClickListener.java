/*
 * Makes a tap anywhere on a contact row toggle its checkbox. The toggle runs that checkbox's
 * change listener, which records the state or forces existing members back to checked.
 */
package com.jalrivik.chat.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import top.zibin.luban.R;

class PickContactItemClickListener implements AdapterView.OnItemClickListener {
    final GroupPickContactsActivity activity;

    PickContactItemClickListener(GroupPickContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((CheckBox) view.findViewById(R.id.checkbox)).toggle();
    }
}
