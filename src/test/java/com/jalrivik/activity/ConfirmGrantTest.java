package com.jalrivik.activity;

import android.content.Intent;

import com.jalrivik.backend.Store;
import com.jalrivik.model.AuthPepBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** D5: the owner accepts an application waiting for them; a second answer is refused. */
public class ConfirmGrantTest extends KeysFlowBase {

    @Test
    public void ownerAcceptsOnceOnly() throws Exception {
        Store.User owner = loggedIn();
        Store.User tenant = newUser();
        grant(owner, null, room, 3, 1);
        Map<String, Object> asked = grant(tenant, owner, room, 3, 0);
        AuthPepBean pep = new AuthPepBean();
        pep.setId(String.valueOf(asked.get("id")));
        ArrayList<AuthPepBean> peps = new ArrayList<>();
        peps.add(pep);
        CheckAuthActivity a = Robolectric.buildActivity(CheckAuthActivity.class,
                new Intent().putExtra("authPeps", peps)).setup().get();
        a.activate4HZ(5, 1, pep.getId(), "");
        settleUntil(() -> Integer.valueOf(1).equals(asked.get("status"))
                && ((android.widget.ListView) a.findViewById(R.id.lv_authpeplist)).getAdapter().getCount()
                - ((android.widget.ListView) a.findViewById(R.id.lv_authpeplist)).getFooterViewsCount() == 0);
        synchronized (backend.store) {
            assertEquals(1, asked.get("status"));
            assertEquals(5, asked.get("cardtype"));
        }
        assertEquals(0, ((android.widget.ListView) a.findViewById(R.id.lv_authpeplist)).getAdapter().getCount()
                - ((android.widget.ListView) a.findViewById(R.id.lv_authpeplist)).getFooterViewsCount());
        a.activate4HZ(5, 98, pep.getId(), "不是本户人员");
        settle(500);
        assertEquals("该授权已处理", toast());
        synchronized (backend.store) {
            assertEquals(1, asked.get("status"));
        }
    }
}
