package com.jalrivik.activity;

import android.widget.ListView;

import com.jalrivik.backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/** D8: a refused application shows among the user's rejected ones. */
public class UnAuthTest extends KeysFlowBase {

    @Test
    public void refusedApplicationIsListed() throws Exception {
        Store.User manager = newUser();
        staff(manager, 2);
        Store.User me = loggedIn();
        Map<String, Object> asked = grant(me, manager, room, 3, 0);
        grant(me, manager, room2, 3, 0);
        backend.get("/et/elock/grant/activate.do?userId=" + manager.id() + "&lockgrantId=" + asked.get("id")
                + "&status=98&rejectReason=" + java.net.URLEncoder.encode("非本小区住户", "UTF-8"));
        UnAuthActivity a = Robolectric.buildActivity(UnAuthActivity.class).setup().get();
        settle(500);
        ListView list = a.findViewById(R.id.lv_locklist);
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount());
    }
}
