package com.jalrivik.activity;

import android.view.View;
import android.widget.AdapterView;

class CountryListItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final CountrylistActivity activity;

	CountryListItemClickListener(CountrylistActivity countrylistactivity) {
		super();
		activity = countrylistactivity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		String name = ((com.jalrivik.model.ContactPhone) (activity.countries)
				.get(i)).name;
		String code = ((com.jalrivik.model.ContactPhone) (activity.countries)
				.get(i)).code;
		// Writes the name into a static view of RealNameOutActivity, then closes this list.
		RealNameOutActivity.countryText
				.setText(name);
		activity.finish();
	}
}
