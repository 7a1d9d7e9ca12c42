/*
 * Copies the tapped country's name into RealNameOutActivity's static edit_country field and closes
 * the country list; position i indexes mAllCountryList directly, with no header offset.
 */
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
		String name = activity.mAllCountryList
				.get(i).countryName;
		String code = activity.mAllCountryList
				.get(i).countryNumber;
		RealNameOutActivity.edit_country
				.setText(name);
		activity.finish();
	}
}
