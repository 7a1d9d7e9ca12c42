package com.jalrivik.activity;

import com.jalrivik.backend.Store;
import com.jalrivik.parser.ECAuthListParser;
import com.jalrivik.response.ResECAuthList;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.util.request.RequestUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** C3: the monthly-fee gate: an unpaid grant's reader can't go on a card (6 sends the user to pay). */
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
            g.put("limittime", System.currentTimeMillis() / 1000 + 30L * 24 * 3600);
        }
        assertEquals(2, bindable(u, g));
    }
}
