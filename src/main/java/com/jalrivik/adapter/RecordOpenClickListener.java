/*
 * Handles an avatar tap in the open-record list by asking UserInfoRequester to look up the
 * record's user by ID, passing 0 and the adapter's context.
 */
package com.jalrivik.adapter;

import android.view.View;

import com.jalrivik.model.OpenRecord;
import com.jalrivik.util.UserInfoRequester;

class RecordOpenClickListener implements View.OnClickListener {

    final OpenRecordAdapter adapter;
    final OpenRecord record;

    RecordOpenClickListener(OpenRecordAdapter adapter, OpenRecord record) {
        this.adapter = adapter;
        this.record= record;
    }

    @Override
    public void onClick(View v) {
        UserInfoRequester.requestUserInfoById(record.getUserId(),0,adapter.context);
    }
}
