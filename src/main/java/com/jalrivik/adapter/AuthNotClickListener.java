package com.jalrivik.adapter;

import android.view.View;

class AuthNotClickListener implements View.OnClickListener {
    final int position;
    final AuthListAdapter adapter;

    AuthNotClickListener(AuthListAdapter authListAdapter, int i) {
        this.adapter = authListAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onAuthClick(v, this.position, 0);
        }
    }
}
