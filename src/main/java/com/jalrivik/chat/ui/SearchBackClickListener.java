/*
 * Back-button click listener for the search screen; any click finishes SearchActivity.
 */
package com.jalrivik.chat.ui;

import android.view.View;

class SearchBackClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchBackClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
