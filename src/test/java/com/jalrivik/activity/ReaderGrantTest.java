package com.jalrivik.activity;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivik.backend.Store;
import com.jalrivik.device.CardReader;
import com.jalrivik.device.LockRadio;
import com.jalrivik.device.Phone;
import com.jalrivik.model.ECBean;
import com.jalrivik.model.ECManageBean;
import com.jalrivik.model.RealNameBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * C3: the monthly-fee gate: an unpaid grant's reader can't go on a card (6 sends the user to pay); a card bound
 * with a grant of the reader near is activated there (ECOneActive finds it, ECActive writes it to the reader);
 * a reader out of reach is not written.
 */
public class ReaderGrantTest extends DevicesFlowBase {

    /** The user's own identity with a card bound at a reader in this community, holding these grants. */
    @SuppressWarnings("unchecked")
    private void boundCard(Store.User u, String grants) {
        synchronized (backend.store) {
            String slot = backend.store.newId(), card = backend.store.newId();
            dev.list("authAcc").add(new HashMap<>(Map.of("mgr_user_id", u.id(), "auth_user_id", u.id(), "dr", 0,
                    "createtime", 0, "mobile", u.str("mobile"), "certstatus", 2, "user_relation", "",
                    "certtype", "111", "truename", "小王", "add_type", "1")));
            Map<String, Object> s = new HashMap<>(Map.of("cardslot_id", slot, "card_id", card, "auth_user_id", u.id(),
                    "mgr_user_id", u.id(), "org_id", org.get("id"), "mjk_role", 1, "type", 1, "cardname", "门禁卡",
                    "cardimg", "", "uuid", ""));
            s.putAll(Map.of("cardtype", "", "bindtime", 0, "grants", grants, "dr", 0));
            dev.list("slots").add(s);
            ((List<Map<String, Object>>) backend.store.settings.computeIfAbsent("door.cardSlots", k -> new ArrayList<>()))
                    .add(Map.of("mgrUserId", u.id(), "authUserId", u.id(), "orgId", org.get("id"), "cardId", card,
                            "cardUuid", "0123456789ABCDEF", "cardType", "1"));
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("UserLogin", Context.MODE_PRIVATE).edit()
                .putString("neworgId", String.valueOf(org.get("id"))).commit();
    }

    /** 权限管理: a reader not yet on the card, whose grant's monthly fee is unpaid, sends the user to pay. */
    @Test
    public void unpaidReaderGoesToPay() throws Exception {
        Store.User u = loggedIn();
        Map<String, Object> g = grant(u, null, room, 3, 1); // the building has a monthly fee, not paid
        boundCard(u, "");
        ECManageActivity manage = Robolectric.buildActivity(ECManageActivity.class).setup().get();
        settleUntil(() -> !manage.ecManageBeen.isEmpty()); // syncs the door cards to the phone
        ECAuthOpenActivity a = Robolectric.buildActivity(ECAuthOpenActivity.class,
                new Intent().putExtra("ecManageBean", manage.ecManageBeen.get(0))).setup().get();
        ExpandableListView readers = a.findViewById(R.id.elv_list);
        readers.performItemClick(null, 0, 0); // the reader: its grants and whether each may go on the card
        settleUntil(() -> readers.getExpandableListAdapter().getChildrenCount(0) > 0);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        readers.performItemClick(null, 1, 0);
        Intent pay = started();
        assertEquals(MonthlyPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(String.valueOf(g.get("id")), pay.getStringExtra("lockgrantId"));
    }

    /** A holder the manager typed in by hand (the foreign ID form) and submitted from it. */
    private void typedHolder(String truename, String localtel) throws Exception {
        RealNameBean holder = new RealNameBean("E7654321", truename, "/upload/1.jpg", "/upload/2.jpg", "/upload/3.jpg",
                "护照", "LEE", "美国", "1990-01-01", "女", "2030-01-01", localtel);
        RuntimeEnvironment.getApplication().getSharedPreferences("UserLogin", Context.MODE_PRIVATE).edit()
                .putString("userRelation", "父母").putString("authUserId", "").commit();
        RealNameOutActivity a = Robolectric.buildActivity(RealNameOutActivity.class,
                new Intent().putExtra("tab", 10).putExtra("realName2", holder)).setup().get();
        tap(a, R.id.btn_open);
        settleUntil(a::isFinishing); // the holder is added: the form closes
    }

    /**
     * 门卡管理 lists each holder typed by hand with his own phone; he is real-named when that phone's account is, else
     * he waits for review, and once passed his card can be made.
     */
    @Test
    public void typedHolderKeepsHisOwnPhone() throws Exception {
        loggedIn();
        Store.User passed = newUser();
        synchronized (backend.store) {
            passed.info.put("certstatus", 2);
        }
        typedHolder("ANNA", passed.str("mobile"));
        typedHolder("BOB", "13900009999"); // no account with this phone
        ECManageActivity manage = Robolectric.buildActivity(ECManageActivity.class).setup().get();
        settleUntil(() -> manage.ecManageBeen.stream()
                .filter(b -> List.of("ANNA", "BOB").contains(b.getTruename())).count() == 2);
        ListView list = manage.findViewById(R.id.lv_list);
        Map<String, String> shown = new HashMap<>();
        for (int i = 0; i < manage.ecManageBeen.size(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            shown.put(((TextView) row.findViewById(R.id.text_username)).getText().toString(),
                    ((TextView) row.findViewById(R.id.text_phone)).getText() + " "
                            + ((TextView) row.findViewById(R.id.text_real_status)).getText());
        }
        String m = passed.str("mobile");
        assertEquals(m.substring(0, 3) + "*****" + m.substring(8) + " 已认证", shown.get("ANNA"));
        assertEquals("139*****999 待审核", shown.get("BOB")); // waits for review: no card yet
        // the operator passes BOB: his row's menu goes on to his card (继续配卡: the readers to put on it)
        synchronized (backend.store) {
            assertEquals(1, dev.review("13900009999", true));
        }
        ECManageActivity again = Robolectric.buildActivity(ECManageActivity.class).setup().get();
        settleUntil(() -> again.ecManageBeen.stream().anyMatch(b -> "BOB".equals(b.getTruename()) && b.getCertstatus() == 2));
        ECManageBean bob = again.ecManageBeen.stream().filter(b -> "BOB".equals(b.getTruename())).findFirst().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        again.OnItem(bob);
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid_home)).performItemClick(null, 0, 0);
        Intent next = started();
        assertEquals(ECAuthChooseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(bob.getAuth_user_id(), next.getStringExtra("authUserId"));
    }

    /** A reader out of reach: nothing found near, the user is asked to come closer. */
    @Test
    public void readerOutOfReachAsksToComeCloser() throws Exception {
        Phone.ready(RuntimeEnvironment.getApplication());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ECBean reader = new ECBean();
        reader.setId(String.valueOf(ec.get("id")));
        reader.setEcname("东门");
        reader.setEcmac(readerMac); // not on the air
        Robolectric.buildActivity(ECActiveActivity.class, new Intent().putExtra("ecBean", reader)).setup();
        settleUntil(() -> ShadowDialog.getLatestDialog() instanceof com.jalrivik.ui.dialogs.ECBindDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(com.jalrivik.ui.dialogs.ECBindDialog.class, d.getClass());
        assertEquals("没有找到刷卡器，请靠近刷卡器重试。", ((TextView) d.findViewById(R.id.text_content)).getText().toString());
    }

    /** 添加门卡 opens its menu: 一键激活, once confirmed, starts the one-tap activation. */
    @Test
    public void addCardMenuStartsOneTapActivation() throws Exception {
        boundCard(loggedIn(), "");
        ECManageActivity manage = Robolectric.buildActivity(ECManageActivity.class).setup().get();
        settleUntil(() -> !manage.ecManageBeen.isEmpty());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(manage, R.id.linear_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.relative_one_key).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.relative_ok).performClick();
        assertEquals(ECOneActiveActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void boundCardIsActivatedAtTheReaderNear() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Phone.ready(app);
        Store.User u = loggedIn();
        Map<String, Object> g = grant(u, null, room, 3, 1);
        synchronized (backend.store) { // paid up
            g.put("ispay", 1);
            g.put("limittime", System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
        }
        boundCard(u, String.valueOf(g.get("id")));
        ECManageActivity manage = Robolectric.buildActivity(ECManageActivity.class, new Intent()
                .putExtra("orgId", String.valueOf(org.get("id"))).putExtra("userId", u.id())).setup().get();
        settleUntil(() -> !manage.ecManageBeen.isEmpty()); // syncs the door cards to the phone
        CardReader reader = new CardReader(readerMac, "12345678", "v1-1");
        LockRadio radio = new LockRadio(reader, -60);
        radio.start();
        try {
            shadowOf(app).clearNextStartedActivities();
            Robolectric.buildActivity(ECOneActiveActivity.class).setup();
            settleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(ECActiveActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(String.valueOf(ec.get("id")), ((ECBean) next.getSerializableExtra("ecBean")).getId());
            Robolectric.buildActivity(ECActiveActivity.class, next).setup();
            settleUntil(() -> reader.getCards().containsKey("0123456789ABCDEF")
                    && ShadowDialog.getLatestDialog() instanceof com.jalrivik.ui.dialogs.ECActiveSucDialog);
        } finally {
            radio.stop();
        }
        assertTrue(reader.getCards().containsKey("0123456789ABCDEF")); // written to the reader, then told the server
        assertEquals(com.jalrivik.ui.dialogs.ECActiveSucDialog.class, ShadowDialog.getLatestDialog().getClass());
    }

    /** Bluetooth off: the screen turns it on and scans a second later; a user who left in that second gets no activation screen. */
    @Test
    public void leavingWhileBluetoothComesOnActivatesNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Phone.ready(app);
        Store.User u = loggedIn();
        Map<String, Object> g = grant(u, null, room, 3, 1);
        synchronized (backend.store) { // paid up
            g.put("ispay", 1);
            g.put("limittime", System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
        }
        boundCard(u, String.valueOf(g.get("id")));
        ECManageActivity manage = Robolectric.buildActivity(ECManageActivity.class, new Intent()
                .putExtra("orgId", String.valueOf(org.get("id"))).putExtra("userId", u.id())).setup().get();
        settleUntil(() -> !manage.ecManageBeen.isEmpty());
        LockRadio radio = new LockRadio(new CardReader(readerMac, "12345678", "v1-1"), -60);
        radio.start();
        try {
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
            shadowOf(app).clearNextStartedActivities();
            ActivityController<ECOneActiveActivity> one = Robolectric.buildActivity(ECOneActiveActivity.class).setup();
            tap(one.get(), R.id.linear_left);
            one.pause().stop().destroy();
            settle(6000);
        } finally {
            radio.stop();
        }
        assertNull(shadowOf(app).peekNextStartedActivity());
    }
}
