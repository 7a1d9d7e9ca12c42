package com.jalrivik.activity;

import android.content.Intent;
import android.widget.ListView;

import com.jalrivik.backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * D7: a lock task the staff set on a resident's key shows in the resident's task list. 立即执行 locks the key at
 * once, a task for later (48小时后执行) when its time has come and the key is next read; each time the holder gets
 * the locking message (type 44, the grant's id).
 */
public class LockTaskTest extends KeysFlowBase {

    @Test
    public void staffLockShowsAsTaskOfTheKey() throws Exception {
        Store.User manager = newUser();
        String kf = staff(manager, 2 | 32).getLockgrantId();
        Store.User me = loggedIn();
        Map<String, Object> g = grant(me, null, room, 3, 1);
        Map<String, Object> later = grant(me, null, room2, 3, 1);
        backend.get(lockTask(manager, kf, later, 2));
        synchronized (backend.store) {
            assertEquals(0, later.get("lockstatus"));
            assertEquals(0, locking(me, later));
        }
        backend.get(lockTask(manager, kf, g, 0));
        synchronized (backend.store) {
            assertEquals(1, g.get("lockstatus"));
            assertEquals(1, locking(me, g));
        }
        ActivationPepActivity a = Robolectric.buildActivity(ActivationPepActivity.class,
                new Intent().putExtra("authInfo", info(g))).setup().get();
        ListView list = a.findViewById(R.id.lv_authlist);
        settleUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount() == 1);
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount());
        backend.get("/et/et2/grant/queryByUserId.do?userId=" + me.id()); // the key sync before the time
        synchronized (backend.store) {
            assertEquals(0, later.get("lockstatus"));
            later.put("locktime", "2000-01-01 00:00:00"); // the 48 hours have passed
        }
        backend.get("/et/et2/grant/queryByUserId.do?userId=" + me.id());
        synchronized (backend.store) {
            assertEquals(1, later.get("lockstatus"));
            assertEquals(1, locking(me, later));
        }
    }

    private static String lockTask(Store.User manager, String kf, Map<String, Object> g, int exectype) {
        return "/et/elock/granttask/createLockTask.do?userId=" + manager.id() + "&kfgrantid=" + kf + "&lockgrantId="
                + g.get("id") + "&reason=0&tasktype=0&exectype=" + exectype + "&finishtype=1";
    }

    /** How many locking messages are queued for the user about the grant. */
    private static int locking(Store.User u, Map<String, Object> g) {
        int n = 0;
        for (Map<String, Object> m : backend.store.messagesFor(u.id())) {
            n += Integer.valueOf(44).equals(m.get("type")) && String.valueOf(g.get("id")).equals(m.get("content")) ? 1 : 0;
        }
        return n;
    }
}
