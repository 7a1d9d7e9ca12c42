package com.jalrivik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.jalrivik.backend.DoorPaths;
import com.jalrivik.backend.KeysStore;
import com.jalrivik.backend.Store;
import com.jalrivik.util.BLEUtil;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/**
 * B5: at the open the phone brings the lock its new key, time table and clock, and removes queued IC cards; a key the
 * staff delete leaves the phone at once.
 */
public class DoorPushTest extends DoorFlowBase {
    static final String KEY2 = "FFEEDDCCBBAA99887766554433221100";
    static final String CARD = "C000000000000001", UUID = "0A0B0C0D0E0F0102";

    @Test
    @SuppressWarnings("unchecked")
    public void keyTimeTableClockAndCardRemovalsReachTheLock() throws Exception {
        free();
        String lockId = String.valueOf(lockRow.get("id"));
        synchronized (backend.store) {
            DoorPaths.changePassword(backend.store, lockId, KEY2);
            DoorPaths.queueRemoval(backend.store, me.id(), lockId, "1", CARD, UUID);
        }
        lock.addCard("1", CARD, UUID);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Settings.System.putInt(app.getContentResolver(), Settings.System.AUTO_TIME, 1);
        lock.setClockOffset(-7200);
        app.getSharedPreferences("UserLogin", 0).edit().putBoolean("loginZD", true).commit(); // as the login leaves it: messages are handled
        // the staff adds a slot of the hours around now: the backend tells the lock's holders, and the phone
        // fetches the lock's table
        java.time.format.DateTimeFormatter hm = java.time.format.DateTimeFormatter.ofPattern("HH:mm");
        backend.get("/et/elock/insertLockTime.do?lockId=" + lockId + "&beginTime=" + java.time.LocalTime.now().minusHours(3).format(hm)
                + "&endTime=" + java.time.LocalTime.now().plusHours(3).format(hm) + "&valid=true&isPass=false");
        openMain();
        run(500);
        tapOpen();
        runUntil(() -> lock.getOpenings().size() == 1);
        assertEquals(KEY2, lock.getPassword());
        assertEquals(2, lock.getPwdVersion());
        assertEquals(2, lock.getTimeVersion());
        assertEquals(96, lock.getTimeLock().length());
        assertTrue(lock.getTimeLock().contains("1")); // closed outside the slot
        assertTrue(Math.abs(lock.now() - System.currentTimeMillis() / 1000) <= 5);
        assertEquals(1, lock.getOpenings().size());
        run(5500);
        tapOpen();
        runUntil(() -> lock.getOpenings().size() == 2 && lock.getCards().isEmpty()
                && ((List<Map<String, Object>>) backend.store.settings.get("door.removeQueue")).isEmpty());
        assertEquals(2, lock.getOpenings().size());
        assertEquals(0, lock.getCards().size());
        synchronized (backend.store) {
            assertTrue(((List<Map<String, Object>>) backend.store.settings.get("door.removeQueue")).isEmpty());
        }
        // the staff delete the key while the holder's app is on: the push takes it off the phone at once
        Store.User manager = newUser();
        staff(manager, KeysStore.DELETE_GRANT);
        backend.get("/et/elock/grant/delete.do?userId=" + manager.id() + "&lockgrantId=" + myGrant.get("id")
                + "&deltype=3&delreason=" + java.net.URLEncoder.encode("已搬离小区", "UTF-8"));
        run(3000);
        runUntil(() -> !BLEUtil.isContainAuth(app));
        tapOpen();
        assertEquals("您还没有申请过开门权限", toast());
        assertEquals(2, lock.getOpenings().size());
    }
}
