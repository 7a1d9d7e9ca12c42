package com.jalrivik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

/** C6: a lock's records of the day, then the lock's own open log pulled over Bluetooth and sent to the server. */
public class RecordPullTest extends DoorFlowBase {

    @Test
    public void recordsShownThenLockLogPulledAndSent() throws Exception {
        // the door opened while the phone had no network: the phone wrote the opening to the lock's log
        free();
        app.getSharedPreferences("UserLogin", 0).edit().putString("etnum", "1234567890").commit();
        openMain();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        tapOpen();
        runUntil(() -> lock.getCommands().contains(0xA7));
        shadowOf(cm).setActiveNetworkInfo(online);
        int known = records().size();
        RecordCommunityActivity a = Robolectric.buildActivity(RecordCommunityActivity.class, new Intent()
                .putExtra("name", "东门").putExtra("lockId", String.valueOf(lockRow.get("id")))
                .putExtra("uniqueIdentiy", lock.getMac()).putExtra("lockgrantId", "")).setup().get();
        run(1000);
        ListView list = a.findViewById(R.id.lv_recordlist);
        assertEquals(known, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        tap(a, R.id.linear_right3);
        runUntil(() -> records().size() == known + 1 && radio.written.stream()
                .anyMatch(chunk -> chunk.length > 2 && (chunk[0] & 0xFF) == 0x5A && (chunk[2] & 0xFF) == 0x25));
        assertEquals(known + 1, records().size());
        Map<String, Object> fromLock = records().get(known);
        assertEquals("1234567890", fromLock.get("Etid"));
        assertEquals(String.valueOf(lockRow.get("id")), fromLock.get("lockId"));
        boolean icLog = false;
        for (byte[] chunk : radio.written) {
            icLog |= chunk.length > 2 && (chunk[0] & 0xFF) == 0x5A && (chunk[2] & 0xFF) == 0x25;
        }
        assertTrue("IC-card log asked", icLog);
    }
}
