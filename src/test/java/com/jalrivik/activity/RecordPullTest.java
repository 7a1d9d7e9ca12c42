package com.jalrivik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.jalrivik.backend.Store;
import com.jalrivik.device.Phone;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** C6: a lock's records of the day, then the lock's own open log pulled over Bluetooth. */
public class RecordPullTest extends DoorFlowBase {

    @Test
    @SuppressWarnings("unchecked")
    public void recordsShownThenLockAskedForItsLog() throws Exception {
        synchronized (backend.store) {
            ((List<Map<String, Object>>) backend.store.settings.computeIfAbsent("door.records", x -> new ArrayList<>()))
                    .add(Map.of("id", "r1", "userId", me.id(), "lockId", lockRow.get("id"), "lockgrantId", myGrant.get("id"),
                            "recordType", "3", "createTime", Store.now()));
        }
        radio = Phone.place(lock);
        RecordCommunityActivity a = Robolectric.buildActivity(RecordCommunityActivity.class, new Intent()
                .putExtra("name", "东门").putExtra("lockId", String.valueOf(lockRow.get("id")))
                .putExtra("uniqueIdentiy", lock.getMac()).putExtra("lockgrantId", "")).setup().get();
        run(1000);
        ListView list = a.findViewById(R.id.lv_recordlist);
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        tap(a, R.id.linear_right3);
        run(6000);
        boolean etLog = false, icLog = false;
        for (byte[] chunk : radio.written) {
            if (chunk.length > 2 && (chunk[0] & 0xFF) == 0x5A) {
                etLog |= (chunk[2] & 0xFF) == 0xA5;
                icLog |= (chunk[2] & 0xFF) == 0x25;
            }
        }
        assertTrue("ET-card log asked", etLog);
        assertTrue("IC-card log asked", icLog);
    }
}
