/*
 * Reloads the authorization list when the search field's text actually changes. beforeTextChanged
 * saves the old text in activity.lastText, and onTextChanged compares the new text with it. A real
 * change sets keyword, marks a refresh, resets page to 1, empties authList and calls loadAuthList,
 * so the results start again from the first page.
 */
package com.jalrivik.activity;

import android.text.Editable;
import android.text.TextWatcher;

class ActivationAuthSearchWatcher implements TextWatcher {
    final ActivationAuthActivity activity;

    ActivationAuthSearchWatcher(ActivationAuthActivity activationauthactivity) {
        activity = activationauthactivity;
    }

    // A changed search text restarts loading from the first page
    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // An edit that leaves the text exactly as it was, such as replacing a character with
        // itself, matches lastText and triggers no reload.
        if (!charsequence.toString().equals(activity.lastText)) {
            activity.keyword = charsequence.toString();
            activity.isRefresh = true;
            activity.page = 1;
            if (activity.authList.size() > 0 && activity.authList != null)
                activity.authList.clear();
            activity.loadAuthList(activity);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
        // Android calls this before onTextChanged for the same edit, so lastText holds the text as
        // it stood just before the change.
        activity.lastText = charsequence.toString();
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
