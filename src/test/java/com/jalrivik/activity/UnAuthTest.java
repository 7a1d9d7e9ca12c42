package com.jalrivik.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivik.backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/** D8: applications refused by the staff or the owner list with their reasons; a holder asks to become the room's admin. */
public class UnAuthTest extends KeysFlowBase {

    @Test
    public void refusedApplicationIsListed() throws Exception {
        Store.User manager = newUser();
        staff(manager, 2);
        Store.User me = loggedIn();
        Map<String, Object> asked = grant(me, manager, room, 3, 0);
        Map<String, Object> toOwner = grant(me, newUser(), room2, 3, 0);
        grant(me, manager, room2, 3, 0);
        backend.get("/et/elock/grant/activate.do?userId=" + manager.id() + "&lockgrantId=" + asked.get("id")
                + "&status=98&rejectReason=" + java.net.URLEncoder.encode("非本小区住户", "UTF-8"));
        backend.get("/et/elock/grant/activate4HZ.do?lockgrantId=" + toOwner.get("id") + "&cardtype=5&status=98"
                + "&rejectReason=" + java.net.URLEncoder.encode("不是家人", "UTF-8"));
        UnAuthActivity a = Robolectric.buildActivity(UnAuthActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_locklist);
        settleUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount() == 2);
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount());
        java.util.Set<String> reasons = new java.util.HashSet<>();
        for (int i = 0; i < 2; i++) {
            list.performItemClick(null, i + list.getHeaderViewsCount(), 0);
            UnAuthDetailsActivity d = Robolectric.buildActivity(UnAuthDetailsActivity.class, started()).setup().get();
            reasons.add(((TextView) d.findViewById(R.id.text_delreason)).getText().toString());
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("非本小区住户", "不是家人")), reasons);
    }

    @Test
    public void holderAsksForPromotion() throws Exception {
        Store.User owner = newUser();
        Store.User me = loggedIn();
        grant(owner, null, room, 3, 1);
        Map<String, Object> mine = grant(me, owner, room, 5, 1);
        ClientActivity c = Robolectric.buildActivity(ClientActivity.class,
                new Intent().putExtra("authInfo", info(mine))).setup().get();
        settleUntil(() -> c.findViewById(R.id.rel_authorize).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, c.findViewById(R.id.rel_authorize).getVisibility());
        tap(c, R.id.rel_authorize);
        Intent next = started();
        while (!next.getComponent().getClassName().endsWith("UserAuthorizeActivity")) {
            next = started();
        }
        UserAuthorizeActivity u = Robolectric.buildActivity(UserAuthorizeActivity.class, next).setup().get();
        ListView list = u.findViewById(R.id.lv_authlv);
        list.getAdapter().getView(0, null, list).findViewById(R.id.text_submit).performClick();
        settleUntil(() -> keys.all("promos", "userGrantId", String.valueOf(mine.get("id"))).size() == 1
                && ShadowDialog.getLatestDialog().findViewById(R.id.relative_ok) != null);
        synchronized (backend.store) {
            assertEquals(1, keys.all("promos", "userGrantId", String.valueOf(mine.get("id"))).size());
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.relative_ok).performClick();
        settleUntil(() -> "取消申请".equals(((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.text_submit)).getText().toString()));
        TextView button = list.getAdapter().getView(0, null, list).findViewById(R.id.text_submit);
        assertEquals("取消申请", button.getText().toString());
    }

    @Test
    public void temporaryCardUnderAnHourShowsItsMinutes() throws Exception {
        Store.User me = loggedIn();
        Map<String, Object> g = grant(me, newUser(), room, 7, 98);
        synchronized (backend.store) {
            g.put("vaildTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new java.util.Date(System.currentTimeMillis() + 1800 * 1000)));
        }
        UnAuthActivity a = Robolectric.buildActivity(UnAuthActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_locklist);
        settleUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount() == 1);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("临时卡(30分钟)", ((TextView) row.findViewById(R.id.text_card)).getText().toString());
    }
}
