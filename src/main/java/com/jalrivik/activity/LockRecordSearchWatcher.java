package com.jalrivik.activity;

import android.text.Editable;
import android.text.TextWatcher;

class LockRecordSearchWatcher implements TextWatcher {
    final LockRecordActivity activity;

    LockRecordSearchWatcher(LockRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Remembers the text before the edit so onTextChanged can ignore events that leave it
        // unchanged.
        activity.filter = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().equals(activity.filter)) {
            // 如果字符串没有变化，视为无效动作
        } else {
            // 用户输入变化后重新加载列表
            activity.lockName = s.toString();
            if (activity.lockList.size() > 0 && activity.lockList != null) {
                activity.lockList.clear();// 清空列表数据
            }
            // A new query restarts paging at page 1 and reloads with the new lockName.
            activity.hasMore = true;
            activity.pageNo = 1;
            activity.loadLocks();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
