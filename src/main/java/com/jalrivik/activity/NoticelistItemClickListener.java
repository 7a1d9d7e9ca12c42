/*
 * Item-click listener for NoticelistActivity's list; onItemClick has an empty body, so tapping a
 * notice has no effect here.
 */
package com.jalrivik.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 通知 adapter item
 */
class NoticelistItemClickListener implements AdapterView.OnItemClickListener
{
	final NoticelistActivity activity;
	NoticelistItemClickListener(NoticelistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}
