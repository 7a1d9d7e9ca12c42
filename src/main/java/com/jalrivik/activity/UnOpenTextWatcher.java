package com.jalrivik.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the character counter current, e.g. 37 characters shows "37/120".
 */
class UnOpenTextWatcher implements TextWatcher {

    final UnOpenActivity activity;

    UnOpenTextWatcher(UnOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        activity.beforeText = s.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // beforeText holds the text from before the change; the counter is rewritten only when the
        // text differs.
        if (!s.toString().equals(activity.beforeText)) {
            String qString = s.toString();
            activity.text_word.setText(qString.length() + "/120");
        }

    }
}
