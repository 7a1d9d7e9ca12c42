/*
 * Click listener that each search row attaches to its add label; its onClick takes no action.
 */
package com.jalrivik.chat.ui;

import android.view.View;

class SearchAddClickListener implements View.OnClickListener {
    final SearchUserAdapter adapter;

    SearchAddClickListener(SearchUserAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
    }
}
