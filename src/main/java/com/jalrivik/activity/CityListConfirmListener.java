/*
 * Confirms the city shown on cityButton and hands it to the screen chosen by activity.tab through
 * that screen's static fields, then closes the city list.
 */
package com.jalrivik.activity;

import android.view.View;

class CityListConfirmListener implements android.view.View.OnClickListener {
    final CityListActivity activity;

    CityListConfirmListener(CityListActivity citylistactivity) {
        super();
        activity = citylistactivity;
    }

    @Override
    public void onClick(View view) {
        String city;
        city = activity.cityButton
                .getText().toString();
        if (activity.tab == 0) {
            // Tabs 0 and 1 write only when the city actually changed, so confirming the same city
            // doesn't set shouldReload; tab 2 always sets cityChanged.
            if (!city.equals(ChooseAreaActivity.selectedCity)) {
                ChooseAreaActivity.selectedCity = city;
                ChooseAreaActivity.shouldReload = true;
            }
        } else if (activity.tab == 1) {
            if (!city.equals((ChangeCityActivity.cityText)
                    .getText().toString()))
                (ChangeCityActivity.cityText).setText(city);
        } else if (activity.tab == 2) {
            LockShowMapActivity.currentCity = city;
            LockShowMapActivity.cityChanged = true;
        }
        activity.finish();
    }
}
