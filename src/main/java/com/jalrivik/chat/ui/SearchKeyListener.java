/*
 * Key listener for the search field that hides the soft keyboard and runs the search when Enter is
 * released.
 */
package com.jalrivik.chat.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchKeyListener implements View.OnKeyListener {
    final SearchActivity activity;

    SearchKeyListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean handled;
        // Enter key released: hide the keyboard and run the search.
        if (keyCode == 66 && event.getAction() == 1) {
            InputMethodManager inputManager = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The search runs only when the input method is active; otherwise the Enter release is
            // still consumed and nothing happens.
            if (inputManager.isActive()) {
                inputManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                this.activity.search();
            }

            // Only the Enter release returns true, so every other key and action reaches the field
            // as normal.
            handled = true;
        } else {
            handled = false;
        }

        return handled;
    }
}
