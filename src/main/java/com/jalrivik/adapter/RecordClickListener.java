/*
 * Holds a RecordListAdapter reference, but its onClick body is empty, so clicks have no effect.
 */
package com.jalrivik.adapter;

import android.view.View;

class RecordClickListener implements android.view.View.OnClickListener{
	private final RecordListAdapter adapter;

	RecordClickListener(RecordListAdapter adapter){
		super();
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
	}

}
