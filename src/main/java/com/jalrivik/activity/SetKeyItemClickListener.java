/*
 * Opens a bottom option sheet for a tapped key row and hands the row's KeyBean and position to
 * SetKeyDialogListener, which carries out the chosen action.
 */
package com.jalrivik.activity;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.jalrivik.model.KeyBean;
import com.jalrivik.ui.KeyOptionDialog;

class SetKeyItemClickListener implements AdapterView.OnItemClickListener {
    final SetKeyActivity activity;

    SetKeyItemClickListener(SetKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, final View view, final int position, long l) {
        // The list position is used directly as the keyBeans index. The item and position are
        // captured for the sheet.
        final KeyBean item=(KeyBean) activity.keyBeans.get(position);
        SetKeyDialogListener dialogListener = new SetKeyDialogListener(this, item, position);
        KeyOptionDialog optionDialog = new KeyOptionDialog(activity.mContext, dialogListener, R.style.auth_dialog);
        Window win = optionDialog.getWindow();
        // Gravity and animation are set on the window before show(), so the sheet opens at the
        // bottom edge with the mystyle animation.
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.mystyle);
        optionDialog.show();
    }
}
