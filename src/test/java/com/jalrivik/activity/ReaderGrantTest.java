package com.jalrivik.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.jalrivik.backend.Store;
import com.jalrivik.device.CardReader;
import com.jalrivik.device.LockRadio;
import com.jalrivik.device.Phone;
import com.jalrivik.model.ECBean;
import com.jalrivik.parser.ECAuthListParser;
import com.jalrivik.response.ResECAuthList;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.util.request.RequestUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * C3: the monthly-fee gate: an unpaid grant's reader can't go on a card (6 sends the user to pay); a card bound
 * with a grant of the reader near is activated there (ECOneActive finds it, ECActive writes it to the reader).
 */
public class ReaderGrantTest extends DevicesFlowBase {

    private int bindable(Store.User u, Map<String, Object> g) throws Exception {
        final ResponseBase[] got = new ResponseBase[1];
        Map<String, String> p = new HashMap<>();
        p.put("userId", u.id());
        p.put("authUserId", u.id());
        p.put("lockgrantIds", String.valueOf(g.get("id")));
        RequestUtil.sendRequest(RuntimeEnvironment.getApplication(), p, new ECAuthListParser(),
                "/accesscard/checkGrantBindable.do", (url, r) -> got[0] = r);
        for (int i = 0; i < 100 && got[0] == null; i++) {
            settle(300);
        }
        return ((ResECAuthList) got[0]).getContent().get(0).getIfmjkgrant();
    }

    @Test
    public void unpaidReaderGoesToPayThenBinds() throws Exception {
        Store.User u = loggedIn();
        Map<String, Object> g = grant(u, null, room, 3, 1);
        assertEquals(6, bindable(u, g));
        synchronized (backend.store) {
            g.put("ispay", 1);
            g.put("limittime", System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
        }
        assertEquals(2, bindable(u, g));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void boundCardIsActivatedAtTheReaderNear() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Phone.ready(app);
        Store.User u = loggedIn();
        Map<String, Object> g = grant(u, null, room, 3, 1);
        synchronized (backend.store) { // paid up; the user's own identity with a card bound, the grant on it
            g.put("ispay", 1);
            g.put("limittime", System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
            String slot = backend.store.newId(), card = backend.store.newId();
            dev.list("authAcc").add(new HashMap<>(Map.of("mgr_user_id", u.id(), "auth_user_id", u.id(), "dr", 0,
                    "createtime", 0, "mobile", u.str("mobile"), "certstatus", 2, "user_relation", "",
                    "certtype", "111", "truename", "小王", "add_type", "1")));
            Map<String, Object> s = new HashMap<>(Map.of("cardslot_id", slot, "card_id", card, "auth_user_id", u.id(),
                    "mgr_user_id", u.id(), "org_id", org.get("id"), "mjk_role", 1, "type", 1, "cardname", "门禁卡",
                    "cardimg", "", "uuid", ""));
            s.putAll(Map.of("cardtype", "", "bindtime", 0, "grants", g.get("id"), "dr", 0));
            dev.list("slots").add(s);
            ((List<Map<String, Object>>) backend.store.settings.computeIfAbsent("door.cardSlots", k -> new ArrayList<>()))
                    .add(Map.of("mgrUserId", u.id(), "authUserId", u.id(), "orgId", org.get("id"), "cardId", card,
                            "cardUuid", "0123456789ABCDEF", "cardType", "1"));
        }
        app.getSharedPreferences("UserLogin", Context.MODE_PRIVATE).edit()
                .putString("neworgId", String.valueOf(org.get("id"))).commit();
        Robolectric.buildActivity(ECManageActivity.class, new Intent().putExtra("orgId", String.valueOf(org.get("id")))
                .putExtra("userId", u.id())).setup(); // syncs the door cards to the phone
        settle(1000);
        CardReader reader = new CardReader(readerMac, "12345678", "v1-1");
        LockRadio radio = new LockRadio(reader, -60);
        radio.start();
        try {
            shadowOf(app).clearNextStartedActivities();
            Robolectric.buildActivity(ECOneActiveActivity.class).setup();
            settle(4000);
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(ECActiveActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(String.valueOf(ec.get("id")), ((ECBean) next.getSerializableExtra("ecBean")).getId());
            Robolectric.buildActivity(ECActiveActivity.class, next).setup();
            settle(6000);
        } finally {
            radio.stop();
        }
        assertTrue(reader.getCards().containsKey("0123456789ABCDEF")); // written to the reader, then told the server
        assertEquals(com.jalrivik.ui.dialogs.ECActiveSucDialog.class, ShadowDialog.getLatestDialog().getClass());
    }
}
