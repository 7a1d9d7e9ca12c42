package com.jalrivik.activity;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {

    final RecordListCSActivity activity;

    SearchTextWatcher(RecordListCSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // beforeText holds the text from before each change, so an edit that leaves the text the
        // same does not reload.
        activity.beforeText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A changed keyword clears the loaded records and resets paging to page 1 before
        // queryRecordByDate runs.
        if (!s.toString().equals(activity.beforeText)) {
            activity.name_char = s.toString();
            if (activity.recordPeps.size() > 0 && activity.recordPeps != null) {
                activity.recordPeps.clear();
                activity.recordlistAdapter.notifyDataSetChanged();
            }
            activity.finish = true;
            activity.countPage = 1;

            activity.queryRecordByDate();
        }
    }
}
