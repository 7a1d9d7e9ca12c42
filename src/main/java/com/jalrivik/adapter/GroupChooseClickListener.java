/*
 * Forwards a tap on a row's choose icon to GroupChooseAdapter's listener with the row position; it
 * changes no selection itself and does nothing without a listener.
 */
package com.jalrivik.adapter;

import android.view.View;

class GroupChooseClickListener implements View.OnClickListener {
    final int position;
    final GroupChooseAdapter adapter;

    GroupChooseClickListener(GroupChooseAdapter groupChooseAdapter, int i) {
        this.adapter = groupChooseAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onItemClick(v, this.position);
        }
    }
}
