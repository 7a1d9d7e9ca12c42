/*
 * Reloads LockGroupActivity's group list when the search text really changes: beforeTextChanged
 * saves the old text, and onTextChanged compares the new text with it.
 */
package com.jalrivik.activity;

import android.text.Editable;
import android.text.TextWatcher;

class GroupSearchWatcher implements TextWatcher {
    final LockGroupActivity activity;

    GroupSearchWatcher(LockGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An edit that leaves the text the same skips the reload; otherwise the search resets to
        // page 1 and getHttp runs.
        if (!s.toString().equals(this.activity.beforeText)) {
            this.activity.name_char = s.toString();
            this.activity.finish = true;
            this.activity.countPage = 1;
            this.activity.getHttp();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.activity.beforeText = s.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
