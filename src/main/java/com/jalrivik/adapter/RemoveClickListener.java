/*
 * Passes a remove tap to the listener on ActivatingAdapter, along with the position captured when
 * the row was last bound.
 */
package com.jalrivik.adapter;

import android.view.View;

class RemoveClickListener implements View.OnClickListener {
    final ActivatingAdapter adapter;
    final int position;
    RemoveClickListener(ActivatingAdapter activatingAdapter, final int position) {
        this.adapter = activatingAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // While no listener has been set, remove taps are ignored.
        if (adapter.listener != null)
            adapter.listener.onRemove(v, position);
    }
}
