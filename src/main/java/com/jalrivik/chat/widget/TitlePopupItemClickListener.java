/*
 * Handles a tap on a popup menu row. It closes the popup, then hands the matching item and its
 * index to the popup's listener, if one is set.
 */
package com.jalrivik.chat.widget;

import android.view.View;
import android.widget.AdapterView;

class TitlePopupItemClickListener implements AdapterView.OnItemClickListener {
    final TitlePopupWindow popup;//引用上层对象弹窗

    TitlePopupItemClickListener(TitlePopupWindow tpw) {
        this.popup = tpw;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popup.dismiss();
        if (popup.itemClickListener != null) {
            // position indexes popup.items, the list the adapter was built from.
            popup.itemClickListener.onItemClick(popup.items.get(position), position);
        }
    }
}
