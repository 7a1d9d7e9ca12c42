/*
 * Reacts to a pick in the city dialog only when the level argument is 2. It stores the picked city
 * as the activity's filter, shows it in text_city, resets _pageNo to 1 and reruns
 * queryByLngAndLat.
 */
package com.jalrivik.activity;

import com.jalrivik.ui.CityPickerDialog;

class ChooseAreaSelectListener
    implements CityPickerDialog.OnCityPickListener
{

    final ChooseAreaActivity activity;

    ChooseAreaSelectListener(ChooseAreaActivity chooseareaactivity)
    {
        activity = chooseareaactivity;
    }

    @Override
    public void onCityPicked(String s, int i)
    {
        if(i != 1 && i == 2)
        {
            // "whole city" clears the city filter
            if(s.equals("\u5168\u57CE"))
                activity.city = "";
            else
                activity.city = s;
            activity.text_city.setText(s);
            // Paging restarts so the new city's results begin at the first page.
            activity._pageNo = 1;
            activity.queryByLngAndLat();
        }
    }
}
