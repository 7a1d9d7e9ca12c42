/*
 * Reloads the record list only when the search text really changes. It stores the new text in
 * name_char, clears lockInfos, sets finish to true, resets countPage to 1 and calls getHttp.
 */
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
        // This snapshot is compared in onTextChanged. An edit that leaves the text the same, such
        // as typing over a letter with the same letter, causes no reload.
        activity.beforeText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().equals(activity.beforeText)) {
            // 如果字符串没有变化，视为无效动作
        } else {
            // 用户输入变化后重新加载列表
            activity.name_char = s.toString();
            if (activity.lockInfos.size() > 0 && activity.lockInfos != null) {
                activity.lockInfos.clear();// 清空列表数据
            }
            activity.finish = true;
            // Clearing the list and going back to page 1 make the next response start a fresh
            // list, since LockRecordListener only appends.
            activity.countPage = 1;
            activity.getHttp();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
