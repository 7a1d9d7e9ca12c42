/*
 * Handles a tap on a row of a DirListPopup list. It notifies the popup's listener if one is set,
 * then records the tapped entry's file name as the popup's selected name.
 */
package com.jalrivik.ui;

import android.view.View;
import android.widget.AdapterView;

class DirItemClickListener implements AdapterView.OnItemClickListener {
    final DirListPopup popup;

    DirItemClickListener(DirListPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (popup.listener != null) {
            popup.listener.onDirSelected(popup.items.get(position), position);
        }
        // Runs even when no listener is set. DirListAdapter compares rows against this name when
        // it binds them.
        popup.selectedName = popup.items.get(position).getFileName();
    }
}
