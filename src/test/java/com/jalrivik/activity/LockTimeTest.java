package com.jalrivik.activity;

import android.content.Intent;
import android.widget.ListView;

import com.jalrivik.backend.DoorPaths;

import com.jalrivik.model.CSBean;
import com.jalrivik.model.LockInfoBean;
import com.jalrivik.ui.wheelview.WheelView;
import com.jalrivik.util.SQLHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/**
 * C4: a time slot added to a lock is kept with a new lock version, and the lock's slots list it; the lock's
 * password is changed with the old one kept out of the request's URL.
 */
public class LockTimeTest extends DevicesFlowBase {

    @Test
    public void slotIsAddedToTheLock() throws Exception {
        loggedIn();
        String lockId = String.valueOf(ec.get("lockId"));
        synchronized (backend.store) {
            DoorPaths.addLock(backend.store, ec, "AA:BB:CC:DD:EE:31", "00112233445566778899AABBCCDDEEFF");
        }
        AddTimingActivity a = Robolectric.buildActivity(AddTimingActivity.class,
                new Intent().putExtra("lockId", lockId)).setup().get();
        ((WheelView) a.findViewById(R.id.wv_ehour)).setCurrentItem(8);
        tap(a, R.id.text_right);
        settleUntil(() -> !dev.all("times", "lockId", lockId).isEmpty());
        synchronized (backend.store) {
            List<Map<String, Object>> slots = dev.all("times", "lockId", lockId);
            assertEquals(1, slots.size());
            assertEquals("00:00:00", slots.get(0).get("beginTime"));
            assertEquals("08:00:00", slots.get(0).get("endTime"));
            assertEquals(2, dev.lock(lockId).get("versiontime"));
        }
        LockTimingActivity list = Robolectric.buildActivity(LockTimingActivity.class,
                new Intent().putExtra("lockId", lockId)).setup().get();
        settleUntil(() -> ((ListView) list.findViewById(R.id.lv_locktiming)).getAdapter().getCount() == 1);
        assertEquals(1, ((ListView) list.findViewById(R.id.lv_locktiming)).getAdapter().getCount());
        assertEquals(1, state(lockId)); // the phone has the lock keep to its slot (TotalLock 0)
        list.changeELockTimeStatus(0);
        settleUntil(() -> Boolean.FALSE.equals(dev.all("times", "lockId", lockId).get(0).get("valid"))); // the server has the slot off
        Robolectric.buildActivity(LockTimingActivity.class, new Intent().putExtra("lockId", lockId)).setup();
        settleUntil(() -> state(lockId) == 0);
        assertEquals(0, state(lockId)); // no slot in force: the lock's table is not kept, the door opens all day
    }

    /** The state the phone sends the lock with the slot table (AlarmRecevier.sendChangeLockAuth: 1 keeps the table). */
    private static int state(String lockId) {
        return SQLHelper.getLockTimingInfor("select * from changeTiming where lockId = '" + lockId + "'",
                RuntimeEnvironment.getApplication()).get(0).getState();
    }

    @Test
    public void lockPasswordIsChangedOutsideTheUrl() throws Exception {
        loggedIn();
        String lockId = String.valueOf(ec.get("lockId"));
        String old = "00112233445566778899AABBCCDDEEFF";
        synchronized (backend.store) {
            DoorPaths.addLock(backend.store, ec, "AA:BB:CC:DD:EE:33", old);
        }
        LockInfoBean lock = new LockInfoBean(); // the lock as the community's lock list hands it to the edit screen
        lock.setId(lockId);
        lock.setName(String.valueOf(ec.get("ecname")));
        lock.setOrgId(String.valueOf(ec.get("orgId")));
        lock.setPassword(old);
        AddLockActivity a = Robolectric.buildActivity(AddLockActivity.class,
                new Intent().putExtra("lockInfo", lock)).setup().get();
        tap(a, R.id.img_changepsw);
        ShadowDialog.getLatestDialog().findViewById(R.id.relative_ok).performClick();
        settleUntil(() -> !old.equals(dev.lock(lockId).get("password")));
        synchronized (backend.store) {
            assertNotEquals(old, dev.lock(lockId).get("password"));
        }
        assertEquals("电子锁密码修改成功!", toast());
        assertFalse(String.valueOf(backend.last.get("/elock/changeELockPassword.do").query).contains(old));
    }

    /** C4: a search typed off the network leaves the community's lock list empty, no row of the last list kept. */
    @Test
    public void searchOffTheNetworkLeavesNoStaleRow() throws Exception {
        CSBean cs = staff(loggedIn(), 2);
        synchronized (backend.store) {
            DoorPaths.addLock(backend.store, ec, "AA:BB:CC:DD:EE:35", "00112233445566778899AABBCCDDEEFF");
        }
        LockManageActivity a = Robolectric.buildActivity(LockManageActivity.class, new Intent().putExtra("cs", cs))
                .setup().get();
        ListView list = a.findViewById(R.id.lv_locklist);
        settleUntil(() -> list.findViewById(R.id.text_lockname) != null);
        backend.offline = true;
        try {
            type(a, R.id.edit_searchlock, "东");
            assertEquals("服务器连接失败，请检查您的网络！", toast());
            settle(200);
        } finally {
            backend.offline = false;
        }
        assertNull(list.findViewById(R.id.text_lockname));
    }
}
