/*
 * Forwards list item clicks in LockGroupActivity to its OnItem method, passing only the clicked
 * position; the view and the row id are ignored.
 */
package com.jalrivik.activity;

import android.view.View;
import android.widget.AdapterView;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
    final LockGroupActivity activity;

    GroupItemClickListener(LockGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.OnItem(position);
    }
}
