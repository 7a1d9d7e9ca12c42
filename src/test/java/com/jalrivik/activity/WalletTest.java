package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivik.backend.MeStore;
import com.jalrivik.backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** F3: the wallet shows the balance; a recharge stays unpaid; a withdrawal within the balance, none above it. */
public class WalletTest extends MeFlowBase {

    @Test
    public void balanceShownAndRechargeStaysUnpaid() throws Exception {
        Store.User u = loggedIn();
        synchronized (backend.store) {
            me.change(u.id(), MeStore.RED_PACKET, 30, "红包");
        }
        SetPurseActivity purse = Robolectric.buildActivity(SetPurseActivity.class).setup().get();
        settleUntil(() -> "30.0".equals(((TextView) purse.findViewById(R.id.text_ye)).getText().toString()));
        assertEquals("30.0", ((TextView) purse.findViewById(R.id.text_ye)).getText().toString());

        RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        type(a, R.id.edit_money, "20");
        tap(a, R.id.btn_submit);
        settle(500);
        assertEquals("充值已取消", toast());
        synchronized (backend.store) {
            assertEquals(30.0, me.balance(u.id()), 0.001);
            assertEquals("unpaid", me.find("orders", "userId", u.id()).get("status"));
        }
    }

    @Test
    public void withdrawalWithinTheBalanceOnly() throws Exception {
        Store.User u = loggedIn();
        synchronized (backend.store) {
            me.change(u.id(), MeStore.RED_PACKET, 30, "红包");
            u.info.put("certstatus", MeStore.CERT_PASSED);
            me.wallet(u.id()).put("paytype", 1);
        }
        // the wallet screen read 100 before the balance went down elsewhere
        WithdrawalsActivity a = Robolectric.buildActivity(WithdrawalsActivity.class,
                new Intent().putExtra("money", "100").putExtra("paytype", 1)).setup().get();
        tap(a, R.id.btn_submit);
        settle(300);
        assertEquals("提现金额不能大于余额", toast());
        synchronized (backend.store) {
            assertEquals(30.0, me.balance(u.id()), 0.001);
        }

        WithdrawalsActivity ok = Robolectric.buildActivity(WithdrawalsActivity.class,
                new Intent().putExtra("money", "20").putExtra("paytype", 1)).setup().get();
        tap(ok, R.id.btn_submit);
        settleUntil(() -> "提现申请成功！".equals(toast()));
        assertEquals("提现申请成功！", toast());
        // the wallet: what is left, and the withdrawal first in its ledger
        SetPurseActivity purse = Robolectric.buildActivity(SetPurseActivity.class).setup().get();
        ListView ledger = purse.findViewById(R.id.lv_mylv);
        settleUntil(() -> ledger.getAdapter().getCount() > ledger.getHeaderViewsCount() + ledger.getFooterViewsCount());
        assertEquals("10.0", ((TextView) purse.findViewById(R.id.text_ye)).getText().toString());
        View row = ledger.getAdapter().getView(ledger.getHeaderViewsCount(), null, ledger);
        assertEquals("提现", ((TextView) row.findViewById(R.id.text_paytype)).getText().toString());
        assertEquals("-20.0", ((TextView) row.findViewById(R.id.text_money)).getText().toString());
    }

    @Test
    public void ledgerReloadStartsAtPageOne() throws Exception {
        Store.User u = loggedIn();
        synchronized (backend.store) {
            for (int i = 0; i < 25; i++) {
                me.change(u.id(), MeStore.RED_PACKET, 1, "红包");
            }
        }
        ActivityController<SetPurseActivity> c = Robolectric.buildActivity(SetPurseActivity.class).setup();
        ListView ledger = c.get().findViewById(R.id.lv_mylv);
        settleUntil(() -> ledger.getAdapter().getCount() - ledger.getFooterViewsCount() == 25);
        // back from a withdrawal: the ledger is read again from its first page
        SetPurseActivity.isUpdate = true;
        c.pause().resume();
        settle(1000);
        assertEquals(25, ledger.getAdapter().getCount() - ledger.getFooterViewsCount());
    }

    @Test
    public void amountOfOnlyAPointIsRefused() throws Exception {
        loggedIn();
        WithdrawalsActivity a = Robolectric.buildActivity(WithdrawalsActivity.class,
                new Intent().putExtra("paytype", 1)).setup().get();
        type(a, R.id.edit_money, ".");
        tap(a, R.id.btn_submit);
        assertEquals("无余额", toast());
    }

    @Test
    public void scannedCardWithoutAnAmountLeavesItToType() throws Exception {
        Store.User u = loggedIn();
        RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        tap(a, R.id.text_right); // 代付: scan the payee's card
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("result", "http://pay?money=&userId=" + u.id()));
        assertEquals("", ((TextView) a.findViewById(R.id.edit_money)).getText().toString());
    }
}
