/*
 * Restarts the lock search in AddGroupActivity when the search text changes. beforeTextChanged
 * saves the old text in nameFilter. onTextChanged reloads only if the new text differs: it stores
 * the text in nameChar, clears lockItems, resets paging to page 1 with hasMore true, and calls
 * loadLocks.
 */
package com.jalrivik.activity;

import android.text.Editable;
import android.text.TextWatcher;

class AddGroupSearchWatcher implements TextWatcher {
    final AddGroupActivity activity;

    AddGroupSearchWatcher(AddGroupActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Comparing with the text captured before the edit avoids reloading when an edit leaves
        // the text unchanged.
        if (!s.toString().equals(this.activity.nameFilter)) {
            this.activity.nameChar = s.toString();
            if (this.activity.lockItems.size() > 0 && this.activity.lockItems != null) {
                this.activity.lockItems.clear();
            }
            this.activity.hasMore = true;
            this.activity.pageNo = 1;
            this.activity.loadLocks();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.activity.nameFilter = s.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
