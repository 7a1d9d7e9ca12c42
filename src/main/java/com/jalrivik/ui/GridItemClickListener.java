/*
 * Passes the tapped GridItem's title and type to the dialog's GridSelectListener, then closes the
 * dialog. The position indexes straight into the dialog's items list, the same list the dialog
 * handed to its adapter.
 */
package com.jalrivik.ui;

import android.view.View;
import android.widget.AdapterView;

class GridItemClickListener implements AdapterView.OnItemClickListener {
    final GridDialog dialog;

    GridItemClickListener(GridDialog dialog) {
        this.dialog = dialog;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        dialog.listener.onItemSelected(
                dialog.items.get(position).getTitle(), dialog.items.get(position).getType());
        dialog.dismiss();
    }
}
