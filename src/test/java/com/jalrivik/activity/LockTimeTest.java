package com.jalrivik.activity;

import android.content.Intent;

import com.jalrivik.ui.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** C4: a time slot added to a lock is kept with a new lock version. */
public class LockTimeTest extends DevicesFlowBase {

    @Test
    public void slotIsAddedToTheLock() throws Exception {
        loggedIn();
        String lockId = String.valueOf(ec.get("lockId"));
        AddTimingActivity a = Robolectric.buildActivity(AddTimingActivity.class,
                new Intent().putExtra("lockId", lockId)).setup().get();
        ((WheelView) a.findViewById(R.id.wv_ehour)).setCurrentItem(8);
        tap(a, R.id.text_right);
        settle(500);
        synchronized (backend.store) {
            List<Map<String, Object>> slots = dev.all("times", "lockId", lockId);
            assertEquals(1, slots.size());
            assertEquals("00:00:00", slots.get(0).get("beginTime"));
            assertEquals("08:00:00", slots.get(0).get("endTime"));
            assertEquals(2, dev.lock(lockId).get("versiontime"));
        }
    }
}
