package com.jalrivik.activity;

import com.jalrivik.ui.SideBar;

class CountryListSectionListener implements SideBar.OnLetterSelectedListener {
    final CountrylistActivity activity;

    CountryListSectionListener(CountrylistActivity countrylistactivity) {
        super();
        activity = countrylistactivity;
    }

    @Override
    public void onSectionChanged(String s) {
        // -1 means no country in that section, and the list is not moved. An empty s throws at
        // charAt(0).
        int i = activity.adapter.getPositionForSection(s.charAt(0));
        if (i != -1) {
            activity.countryList.setSelection(i);
        }
    }
}
