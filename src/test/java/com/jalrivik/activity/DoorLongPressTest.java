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
        run(3500);
        Dialog list = ShadowDialog.getLatestDialog();
        ListView locks = list.findViewById(R.id.lv_locklist);
        assertEquals(1, locks.getCount());
        locks.performItemClick(locks.getChildAt(0), 0, 0);
        run(3000);
        assertEquals(1, lock.getOpenings().size());
        assertEquals(1, records().size());
    }
}
