/*
 * Hands a tapped city to the screen selected by activity.tab, by writing that screen's static
 * fields or text view, then finishes the city list.
 */
package com.jalrivik.activity;

import android.view.View;
import android.widget.AdapterView;
import com.jalrivik.model.SortableName;

class CityListItemClickListener implements AdapterView.OnItemClickListener {
    final CityListActivity activity;

    CityListItemClickListener(CityListActivity citylistactivity) {
        super();
        activity = citylistactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // Position 0 does nothing and leaves the list open; other positions map to cities at i -
        // 1, so position 1 picks cities.get(0).
        if (i != 0) {
            if (activity.tab == 0) {
                ChooseAreaActivity.selectedCity = ((SortableName) activity.cities
                        .get(i - 1)).getName();
                ChooseAreaActivity.shouldReload = true;
            } else if (activity.tab == 1) {
                (ChangeCityActivity.cityText)
                        .setText(((SortableName) activity.cities.get(i - 1))
                                .getName());
            } else if (activity.tab == 2) {
                LockShowMapActivity.currentCity = ((SortableName) activity.cities
                        .get(i - 1)).getName();
                LockShowMapActivity.cityChanged = true;
            }
            // The list finishes for every position except 0, including tab values outside 0 to 2.
            activity.finish();
        }
    }
}
