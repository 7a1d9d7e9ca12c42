/*
 * Reacts to a letter picked on the QuickindexBar: it shows the letter through showZimu, then
 * scrolls lv_maillist to the first city whose pinyin starts with that letter.
 */
package com.jalrivik.activity;

import com.jalrivik.model.SortableName;
import com.jalrivik.ui.QuickindexBar;

class CityListLetterListener implements
        QuickindexBar.SlideTouchListener {
    final CityListActivity activity;

    CityListLetterListener(CityListActivity citylistactivity) {
        super();
        activity = citylistactivity;
    }

    @Override
    public void onLetterSelected(String s) {
        activity.showZimu(s);
        for (int i = 0; i < activity.citys.size(); i++)
            if (activity.citys.get(i).getPinyin()
                    .substring(0, 1).equals(s)) {
                // The header view count is added because setSelection takes list positions that
                // include headers; when no city matches, the list stays where it is.
                activity.lv_maillist.setSelection(i + activity.lv_maillist.getHeaderViewsCount());
                return;
            }
    }
}
