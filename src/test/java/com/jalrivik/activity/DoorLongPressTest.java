package com.jalrivik.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** B3: long press lists the locks nearby; the one picked opens. */
public class DoorLongPressTest extends DoorFlowBase {

    @Test
    public void longPressListsNearbyLocksAndOpensThePickedOne() throws Exception {
        free();
        openMain();
        main.findViewById(R.id.lin_btn_open).performLongClick();
        runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lv_locklist) != null
                && ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_locklist)).getCount() == 1);
        Dialog list = ShadowDialog.getLatestDialog();
        ListView locks = list.findViewById(R.id.lv_locklist);
        assertEquals(1, locks.getCount());
        locks.performItemClick(locks.getChildAt(0), 0, 0);
        runUntil(() -> lock.getOpenings().size() == 1 && records().size() == 1);
        assertEquals(1, lock.getOpenings().size());
        assertEquals(1, records().size());
    }
}
