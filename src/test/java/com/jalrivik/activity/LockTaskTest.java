package com.jalrivik.activity;

import android.content.Intent;
import android.widget.ListView;

import com.jalrivik.backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/** D7: a lock task the staff set on a resident's key shows in the resident's task list. */
public class LockTaskTest extends KeysFlowBase {

    @Test
    public void staffLockShowsAsTaskOfTheKey() throws Exception {
        Store.User manager = newUser();
        String kf = staff(manager, 2 | 32).getLockgrantId();
        Store.User me = loggedIn();
        Map<String, Object> g = grant(me, null, room, 3, 1);
        backend.get("/et/elock/granttask/createLockTask.do?userId=" + manager.id() + "&kfgrantid=" + kf
                + "&lockgrantId=" + g.get("id") + "&reason=0&tasktype=1&exectype=1&finishtype=1");
        synchronized (backend.store) {
            assertEquals(1, g.get("lockstatus"));
        }
        ActivationPepActivity a = Robolectric.buildActivity(ActivationPepActivity.class,
                new Intent().putExtra("authInfo", info(g))).setup().get();
        settle(500);
        ListView list = a.findViewById(R.id.lv_authlist);
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount());
    }
}
