/*
 * Passes a click to CardAdapter's listener as onItemClick with the row position fixed at
 * construction, and does nothing when no listener is set.
 */
package com.jalrivik.adapter;

import android.view.View;

class CardClickListener implements View.OnClickListener {
    final int position;
    final CardAdapter adapter;

    CardClickListener(CardAdapter cardAdapter, int i) {
        this.adapter = cardAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onItemClick(v, this.position);
        }
    }
}
