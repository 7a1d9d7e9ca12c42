package com.jalrivik.chat.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalrivik.model.UserInfo2;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserInfo2 user = (UserInfo2)parent.getAdapter().getItem(position);
        // Items must be UserInfo2. The item's getCity() value is passed as the "userId" extra.
        this.activity.startActivity((new Intent(this.activity, UserChatDetailsActivity.class)).putExtra("userId", user.getCity()));
    }
}
