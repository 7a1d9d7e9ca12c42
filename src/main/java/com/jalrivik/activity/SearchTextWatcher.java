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
        // selectedDate holds the text from before each change, so an edit that leaves the text the
        // same does not reload.
        activity.selectedDate = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A changed keyword clears the loaded records and resets paging to page 1 before
        // loadRecords runs.
        if (!s.toString().equals(activity.selectedDate)) {
            activity.keyword = s.toString();
            if (activity.records.size() > 0 && activity.records != null) {
                activity.records.clear();
            }
            activity.hasMore = true;
            activity.pageNo = 1;

            activity.loadRecords();
        }
    }
}
