package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.jalrivik.backend.Store;
import com.jalrivik.model.CSBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * D7: a lock task the staff set on a resident's key shows in the resident's task list. 立即执行 locks the key at
 * once, a task for later (48小时后执行) when its time has come and the key is next read; each time the holder gets
 * the locking message (type 44, the grant's id). The staff unlock a task checked by 管理员验证 with no photo.
 */
public class LockTaskTest extends KeysFlowBase {

    @Test
    public void staffLockShowsAsTaskOfTheKey() throws Exception {
        Store.User manager = newUser();
        CSBean cs = staff(manager, 2 | 32);
        String kf = cs.getLockgrantId();
        Store.User me = loggedIn();
        Map<String, Object> g = grant(me, null, room, 3, 1);
        Map<String, Object> later = grant(me, null, room2, 3, 1);
        backend.get(lockTask(manager, kf, later, 2, 1));
        synchronized (backend.store) {
            assertEquals(0, later.get("lockstatus"));
            assertEquals(0, locking(me, later));
        }
        backend.get(lockTask(manager, kf, g, 0, 2)); // 管理员验证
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
        // the staff log in: 权限解锁 -> the 管理员验证 task -> 解锁 unlocks the key at once, no photo taken
        logIn(manager);
        ActivationAuthActivity tasks = Robolectric.buildActivity(ActivationAuthActivity.class,
                new Intent().putExtra("cs", cs)).setup().get();
        settleUntil(() -> tasks.aAuths.size() == 2);
        // a resident's card code shown before its user id was known ends at "userId=": the wrong-code hint
        tasks.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("result", "http://127.0.0.1/apk/client.html?account=123&userId="));
        assertEquals("您的二维码不正确，请使用智能门禁个人信息的二维码名片！", toast());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        int row = String.valueOf(g.get("id")).equals(tasks.aAuths.get(0).getLockgrantId()) ? 0 : 1;
        ((ListView) tasks.findViewById(R.id.lv_authlist)).performItemClick(null, row, row);
        ActivationDetailsCSActivity task = Robolectric.buildActivity(ActivationDetailsCSActivity.class, started()).setup().get();
        tap(task, R.id.btn_open);
        settleUntil(task::isFinishing);
        synchronized (backend.store) {
            assertEquals(0, g.get("lockstatus"));
        }
    }

    private static String lockTask(Store.User manager, String kf, Map<String, Object> g, int exectype, int finishtype) {
        return "/et/elock/granttask/createLockTask.do?userId=" + manager.id() + "&kfgrantid=" + kf + "&lockgrantId="
                + g.get("id") + "&reason=0&tasktype=0&exectype=" + exectype + "&finishtype=" + finishtype;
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
