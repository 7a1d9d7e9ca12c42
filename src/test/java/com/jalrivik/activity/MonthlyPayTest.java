package com.jalrivik.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivik.backend.KeysStore;
import com.jalrivik.backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** D9: the monthly fee is paid from the wallet balance; gifted months list as a gift, a gift time in words is refused; without enough balance it stays unpaid. */
public class MonthlyPayTest extends KeysFlowBase {

    private MonthlyPayActivity open(Store.User u, Map<String, Object> g) {
        return Robolectric.buildActivity(MonthlyPayActivity.class, new Intent()
                .putExtra("userid", u.id()).putExtra("lockgrantId", String.valueOf(g.get("id")))).setup().get();
    }

    @Test
    public void feeIsPaidFromTheBalance() throws Exception {
        Store.User me = loggedIn();
        Map<String, Object> g = grant(me, null, room, 3, 1);
        synchronized (backend.store) {
            keys.setBalance(me.id(), 50);
        }
        MonthlyPayActivity a = open(me, g);
        settle(500);
        tap(a, R.id.btn_submit);
        settleUntil(() -> keys.all("pays", "lockgrantId", String.valueOf(g.get("id"))).size() == 1
                && Integer.valueOf(1).equals(g.get("ispay")));
        synchronized (backend.store) {
            assertEquals(20.0, keys.balance(me.id()), 0.001);
            assertEquals(1, g.get("ispay"));
            assertEquals(1, keys.all("pays", "lockgrantId", String.valueOf(g.get("id"))).size());
        }
    }

    @Test
    public void giftedMonthsListAsAGift() throws Exception {
        Store.User manager = loggedIn();
        AuthListActivity.lockgrantId = staff(manager, KeysStore.SET_MONTHLY).getLockgrantId();
        Store.User member = newUser();
        Map<String, Object> g = grant(member, null, room, 3, 1);
        MonthlyGiveActivity give = Robolectric.buildActivity(MonthlyGiveActivity.class, new Intent()
                .putExtra("userid", member.id()).putExtra("lockgrantId", String.valueOf(g.get("id")))).setup().get();
        type(give, R.id.edit_time, "2");
        tap(give, R.id.btn_submit);
        settleUntil(() -> !keys.all("pays", "lockgrantId", String.valueOf(g.get("id"))).isEmpty()); // the gift is kept
        MonthlyDetailsActivity d = Robolectric.buildActivity(MonthlyDetailsActivity.class,
                new Intent().putExtra("lockgrantId", String.valueOf(g.get("id")))).setup().get();
        ListView list = d.findViewById(R.id.lv_mylv);
        settleUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > 0);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("赠送时间", ((TextView) row.findViewById(R.id.text_title)).getText().toString());
    }

    @Test
    public void giftTimeInWordsIsRefused() throws Exception {
        Store.User manager = loggedIn();
        AuthListActivity.lockgrantId = staff(manager, KeysStore.SET_MONTHLY).getLockgrantId();
        Store.User member = newUser();
        Map<String, Object> g = grant(member, null, room, 3, 1);
        MonthlyGiveActivity give = Robolectric.buildActivity(MonthlyGiveActivity.class, new Intent()
                .putExtra("userid", member.id()).putExtra("lockgrantId", String.valueOf(g.get("id")))).setup().get();
        type(give, R.id.edit_time, "两个月");
        tap(give, R.id.btn_submit);
        assertEquals("赠送时间格式不正确！", toast());
        settle(300);
        synchronized (backend.store) {
            assertTrue(keys.all("pays", "lockgrantId", String.valueOf(g.get("id"))).isEmpty());
        }
    }

    @Test
    public void lowBalanceStaysUnpaid() throws Exception {
        Store.User me = loggedIn();
        Map<String, Object> g = grant(me, null, room, 3, 1);
        MonthlyPayActivity a = open(me, g);
        settleUntil(() -> !a.findViewById(R.id.btn_submit).isEnabled());
        assertFalse(a.findViewById(R.id.btn_submit).isEnabled());
        synchronized (backend.store) {
            assertEquals(0, g.get("ispay"));
            assertTrue(keys.all("pays", "lockgrantId", String.valueOf(g.get("id"))).isEmpty());
        }
    }
}
