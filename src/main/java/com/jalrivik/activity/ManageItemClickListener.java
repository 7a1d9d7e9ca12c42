package com.jalrivik.activity;

import android.view.View;
import android.widget.AdapterView;

class ManageItemClickListener implements AdapterView.OnItemClickListener {

	final ECManageActivity activity;
	
	ManageItemClickListener(ECManageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes ecManageBeen directly, so the list's order must match the adapter's
		// order.
		activity.OnItem(activity.ecManageBeen.get(position));
	}

}
