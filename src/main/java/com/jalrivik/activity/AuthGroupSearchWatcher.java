/*
 * Reloads AuthGroupActivity's list as the search text changes. beforeTextChanged saves the old
 * text in extraKey, and onTextChanged compares the new text with it, so only a real change
 * triggers a reload. On a change, the text goes into pkgName, any shown rows are cleared and
 * loadList is called.
 */
package com.jalrivik.activity;

import android.text.Editable;
import android.text.TextWatcher;

class AuthGroupSearchWatcher implements TextWatcher {
    final AuthGroupActivity activity;

    AuthGroupSearchWatcher(AuthGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        activity.extraKey = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An edit that leaves the text equal to extraKey, such as retyping the same character over
        // itself, causes no reload.
        if (!s.toString().equals(activity.extraKey)) {
            activity.pkgName = s.toString();
            if (activity.records.size() > 0) {
                activity.records.clear();
                activity.adapter.notifyDataSetChanged();
            }
            activity.loadList();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
