/*
 * Hides the soft keyboard when the group list is touched, unless the window's soft input mode is
 * already the hidden state.
 */
package com.jalrivik.chat.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardTouchListener implements View.OnTouchListener {
    final GroupsListActivity activity;

    HideKeyboardTouchListener(GroupsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if ((activity.getWindow().getAttributes().softInputMode
                != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)) {
            // With no focused view there is no window token to pass, so the keyboard is left
            // alone.
            if (activity.getCurrentFocus() != null) {
                activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        // Returning false leaves the touch unconsumed, so scrolling and item clicks still work.
        return false;
    }
}
