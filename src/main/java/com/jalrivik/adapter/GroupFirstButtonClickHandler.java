/*
 * Forwards a click on a group's first button to the adapter's listener as button index 0, together
 * with the captured group position.
 */
package com.jalrivik.adapter;

import android.view.View;

class GroupFirstButtonClickHandler implements View.OnClickListener {
    final LockAuthAdapter adapter;
    final int groupPosition;

    GroupFirstButtonClickHandler(final LockAuthAdapter _adapter,final int _groupPosition){
        adapter=_adapter;
        groupPosition=_groupPosition;
    }
    @Override
    public void onClick(View view) {
        // When no listener is set, the click is dropped.
        if (null!=adapter.mListener){
            adapter.mListener.onBtnItemClick(view,groupPosition,0);
        }
    }
}
