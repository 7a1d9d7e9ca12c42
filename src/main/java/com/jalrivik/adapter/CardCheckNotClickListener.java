/*
 * Sends onBtnItemClick with the captured position and action code 0 to CardCheckAdapter's
 * mListener, doing nothing when no listener is set.
 */
package com.jalrivik.adapter;

import android.view.View;

class CardCheckNotClickListener implements View.OnClickListener {
    final int position;
    final CardCheckAdapter adapter;

    CardCheckNotClickListener(CardCheckAdapter cardCheckAdapter, int i) {
        this.adapter = cardCheckAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.mListener != null) {
            this.adapter.mListener.onBtnItemClick(v, this.position, 0);
        }
    }
}
