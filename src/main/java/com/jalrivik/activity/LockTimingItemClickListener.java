/*
 * While tab is 1, a tap on a timing row opens a SexDialog pinned to the bottom of the window with
 * the mystyle animation. LockTimingDialogListener handles the choice for the tapped index. Taps on
 * any other tab are ignored.
 */
package com.jalrivik.activity;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.jalrivik.ui.SexDialog;

class LockTimingItemClickListener implements AdapterView.OnItemClickListener {

    final LockTimingActivity activity;

    LockTimingItemClickListener(LockTimingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        if (activity.tab == 1) {
            // i is the adapter position, passed through unchanged so that it indexes lockTimes.
            SexDialog sexDialog = new SexDialog(activity.mContext, new LockTimingDialogListener(this, i),
                    R.style.auth_dialog);
            Window dialogWindow = sexDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);// 设置窗口位置
            dialogWindow.setWindowAnimations(R.style.mystyle);
            sexDialog.show();
        }
    }
}
