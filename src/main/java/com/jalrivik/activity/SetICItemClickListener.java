/*
 * Opens a bottom option sheet when an IC list row is tapped. The OrderInfo at that position in
 * icList is paired with the position in a SetICDialogListener, which carries out the chosen
 * option.
 */
package com.jalrivik.activity;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.jalrivik.model.OrderInfo;
import com.jalrivik.ui.PicOptionDialog;

class SetICItemClickListener implements AdapterView.OnItemClickListener {
    final SetICActivity activity;

    SetICItemClickListener(SetICActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, final View view, final int position, long l) {
        final OrderInfo item=(OrderInfo) activity.icList.get(position);
        SetICDialogListener dialogListener = new SetICDialogListener(this, item, position);
        PicOptionDialog photoDialog = new PicOptionDialog(activity.context, dialogListener, R.style.auth_dialog);
        Window win = photoDialog.getWindow();
        // The window's gravity and animation are set before show(), so the sheet opens anchored to
        // the bottom edge with the mystyle animation.
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.mystyle);
        photoDialog.show();
    }
}
