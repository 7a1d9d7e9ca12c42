/*
 * Toggles a tapped row's position in chooselist when that row's bean is usable, then refreshes the
 * adapter; taps on unusable rows are ignored.
 */
package com.jalrivik.activity;

import android.view.View;
import android.widget.AdapterView;

class AuthChooseItemClickListener implements AdapterView.OnItemClickListener {

	final ECAuthChooseActivity activity;

	AuthChooseItemClickListener(ECAuthChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		if (activity.ecBeen.get(pos).isUse()) {
			if (activity.chooselist.contains(pos)) {
				// The position is boxed so remove works by value; remove(int) would drop by index
				// instead.
				activity.chooselist.remove(Integer.valueOf(pos));
			} else {
				activity.chooselist.add(pos);
			}
			activity.ecAuthChooseAdapter.notifyDataSetChanged();
		}
	}
}
