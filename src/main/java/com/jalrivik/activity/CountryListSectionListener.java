/*
 * Scrolls the country list to the first entry for the touched sidebar letter, using the adapter's
 * section lookup on the letter's first character; a result of -1 leaves the list where it is.
 */
package com.jalrivik.activity;

import com.jalrivik.ui.views.SideBar;

class CountryListSectionListener implements SideBar.OnTouchingLetterChangedListener {
    final CountrylistActivity activity;

    CountryListSectionListener(CountrylistActivity countrylistactivity) {
        super();
        activity = countrylistactivity;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        int i = activity.adapter.getPositionForSection(s.charAt(0));
        if (i != -1) {
            activity.country_lv_countryList.setSelection(i);
        }
    }
}
