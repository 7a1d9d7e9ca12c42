/*
 * Forwards an approve tap on a row of AuthCheckAdapter to the adapter's item listener, with action
 * code 1 and that row's position.
 */
package com.jalrivik.adapter;

import android.view.View;

class ApproveClickListener implements View.OnClickListener {
    final AuthCheckAdapter adapter;
    final int position;
    ApproveClickListener(AuthCheckAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the tap is ignored.
        if (adapter.mListener != null)
            adapter.mListener.onBtnItemClick(v, position, 1);
    }
}
