/*
 * Sends onBtnItemClick with the captured position and action code 1 to CardCheckAdapter's
 * mListener; a missing listener makes the click a no-op.
 */
package com.jalrivik.adapter;

import android.view.View;

class CardCheckYesClickListener implements View.OnClickListener {
    final int position;
    final CardCheckAdapter adapter;

    CardCheckYesClickListener(CardCheckAdapter cardCheckAdapter, int i) {
        this.adapter = cardCheckAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.mListener != null) {
            this.adapter.mListener.onBtnItemClick(v, this.position, 1);
        }
    }
}
