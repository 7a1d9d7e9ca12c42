/*
 * Forwards a click on a group's second button to the adapter's listener as button index 1, which
 * separates it from the first-button handler's 0.
 */
package com.jalrivik.adapter;

import android.view.View;

class GroupSecondButtonClickHandler implements View.OnClickListener {
    final LockAuthAdapter adapter;
    final int groupPosition;

    GroupSecondButtonClickHandler(final LockAuthAdapter _adapter, final int _groupPosition) {
        adapter = _adapter;
        groupPosition = _groupPosition;
    }

    @Override
    public void onClick(View view) {
        // When no listener is set, the click is dropped.
        if (null != adapter.mListener) {
            adapter.mListener.onBtnItemClick(view, groupPosition, 1);
        }
    }
}
