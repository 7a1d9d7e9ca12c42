package com.jalrivik.activity;

import android.view.View;
import android.widget.AdapterView;

class RealCerttypeItemClickListener implements AdapterView.OnItemClickListener
{
	final RealCerttypeActivity activity;
	RealCerttypeItemClickListener(RealCerttypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// certtypeNames and certtypes are parallel lists; the label and the code at the same position
		// go into RealNameOutActivity's static fields.
		RealNameOutActivity.edit_certtype.setText(activity.certtypeNames.get(position));
		RealNameOutActivity.certtype = activity.certtypes.get(position);
		activity.finish();
	}
}
