/*
 * Restarts AuthListActivity's search whenever the search text really changes. beforeTextChanged
 * saves the old text in selectedGroup, and onTextChanged compares the new text with it. On a
 * difference, the new text goes into lastKeyword, paging returns to page 1 with hasMore set, and
 * loadAuthList fetches again. The rows are replaced because the response handler clears people on
 * page 1.
 */
package com.jalrivik.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 搜索框内容变化监听
 */
class AuthListSearchWatcher implements TextWatcher {
    final AuthListActivity activity;

    AuthListSearchWatcher(AuthListActivity act) {
        activity = act;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        activity.selectedGroup = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!s.toString().equals(activity.selectedGroup)) {
            activity.lastKeyword = s.toString();
            activity.hasMore = true;
            activity.pageNo = 1;// 重新请求列表
            activity.loadAuthList();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
