/*
 * Works like AuthNotClickListener but sends action code 1, so the receiving listener tells the two
 * buttons apart only by the third argument.
 */
package com.jalrivik.adapter;

import android.view.View;

class AuthYesClickListener implements View.OnClickListener {
    final int position;
    final AuthlistAdapter adapter;

    AuthYesClickListener(AuthlistAdapter authListAdapter, int i) {
        this.adapter = authListAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.mListener != null) {
            this.adapter.mListener.onBtnItemClick(v, this.position, 1);
        }
    }
}
