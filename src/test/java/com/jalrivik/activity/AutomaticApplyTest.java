package com.jalrivik.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivik.device.Phone;

import org.junit.Test;
import org.robolectric.Robolectric;

/** C6: the application's unit found by scanning for the lock near the phone. */
public class AutomaticApplyTest extends DoorFlowBase {

    @Test
    public void lockNearGivesItsUnitToTheApplication() throws Exception {
        radio = Phone.place(lock);
        try {
            ApplyAuthActivity apply = Robolectric.buildActivity(ApplyAuthActivity.class).setup().get();
            tap(apply, R.id.relative_areaname);
            shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rlAutomatic).performClick();
            Intent asked = started();
            AutomaticApplyActivity a = Robolectric.buildActivity(AutomaticApplyActivity.class, asked).setup().get();
            runUntil(() -> ((ListView) a.findViewById(R.id.mListView)).getAdapter().getCount() == 1);
            ListView list = a.findViewById(R.id.mListView);
            assertEquals(1, list.getAdapter().getCount());
            View row = list.getAdapter().getView(0, null, list);
            assertEquals(org.get("name"), ((TextView) row.findViewById(R.id.tvResidential)).getText().toString());
            row.findViewById(R.id.llItem).performClick();
            tap(a, R.id.tvSure);
            assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
            shadowOf(apply).receiveResult(asked, Activity.RESULT_OK, shadowOf(a).getResultIntent());
            assertEquals(org.get("name"), ((TextView) apply.findViewById(R.id.edit_areaname)).getText().toString());
            assertEquals("1栋", ((TextView) apply.findViewById(R.id.edit_groupname)).getText().toString());
        } finally {
            radio.stop();
        }
    }

    @Test
    public void noLockNearLeavesTheManualChoice() throws Exception {
        AutomaticApplyActivity a = Robolectric.buildActivity(AutomaticApplyActivity.class).setup().get();
        runUntil(() -> a.findViewById(R.id.llFailPage).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.llFailPage).getVisibility());
        tap(a, R.id.nextSelect);
        assertEquals(ChooseAreaActivity.class.getName(), started().getComponent().getClassName());
    }
}
