/*
 * Restarts the lock search whenever the search text really changes. beforeTextChanged saves the
 * old text. onTextChanged compares against it, stores the new text in name_char, empties lockInfos
 * and requests page 1 again.
 */
package com.jalrivik.activity;

import android.text.Editable;
import android.text.TextWatcher;

class LockManageSearchWatcher implements TextWatcher {
    final LockManageActivity activity;

    LockManageSearchWatcher(LockManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        activity.beforeText = s.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Equal text, such as the same string being set again, triggers no request.
        if (!s.toString().equals(activity.beforeText)) {
            activity.name_char = s.toString();
            if(LockManageActivity.lockInfos.size()>0 && LockManageActivity.lockInfos!=null){
                LockManageActivity.lockInfos.clear();
                activity.lmAdapter.notifyDataSetChanged();
            }
            activity.finish = true;
            // countPage 1 makes the response listener clear the list before adding the first page.
            activity.countPage = 1;
            activity.getHttp();

        }
    }
}
