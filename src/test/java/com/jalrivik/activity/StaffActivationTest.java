package com.jalrivik.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivik.R;
import com.jalrivik.backend.Store;
import com.jalrivik.device.CardReader;
import com.jalrivik.device.LockRadio;
import com.jalrivik.device.Phone;
import com.jalrivik.model.CSBean;
import com.jalrivik.model.RealNameBean;
import com.jalrivik.ui.dialogs.ECRealRoomDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * C3, the staff's side: 门卡激活 lists the community's readers with the cards bound and waiting; 激活 runs
 * UpdateECService, which writes them to the reader, and the server is told. 门卡办理 refuses a holder whose
 * certificate is bound in another room. 已登记信息 lists the holder's card and deletes it.
 */
public class StaffActivationTest extends DevicesFlowBase {

    @Test
    @SuppressWarnings("unchecked")
    public void activationWritesTheWaitingCardToTheReader() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Phone.ready(app);
        Store.User u = loggedIn();
        CSBean cs = staff(u, -1);
        String card;
        synchronized (backend.store) { // a card the staff bound for a holder, not yet on the reader
            String slot = backend.store.newId();
            card = backend.store.newId();
            dev.list("slots").add(new HashMap<>(Map.of("cardslot_id", slot, "card_id", card, "org_id", org.get("id"),
                    "dr", 0)));
            ((List<Map<String, Object>>) backend.store.settings.computeIfAbsent("door.cardSlots", k -> new ArrayList<>()))
                    .add(Map.of("cardId", card, "cardUuid", "0123456789ABCDEF", "cardType", "1"));
        }
        CardReader reader = new CardReader(readerMac, "12345678", "v1-1");
        LockRadio radio = new LockRadio(reader, -60);
        radio.start();
        try {
            CSECActiveActivity a = Robolectric.buildActivity(CSECActiveActivity.class,
                    new Intent().putExtra("cs", cs)).setup().get();
            ListView list = a.findViewById(R.id.lv_list);
            settleUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() > 0);
            View row = list.getAdapter().getView(0, null, list);
            row.findViewById(R.id.text_ecactive).performClick();
            for (int i = 0; i < 10 && Phone.runServices(app); i++) {
                settle(1000);
            }
            runUntil(() -> { // the card written to the reader, then the server told of it
                List<Map<String, Object>> told = (List<Map<String, Object>>) backend.store.settings.get("door.kfEcActive");
                return told != null && told.stream().anyMatch(x -> card.equals(x.get("cardId")));
            });
        } finally {
            radio.stop();
        }
        assertEquals("1," + card + ",00000000", reader.getCards().get("0123456789ABCDEF"));
        assertEquals("激活成功！", toast());
        synchronized (backend.store) {
            List<Map<String, Object>> told = (List<Map<String, Object>>) backend.store.settings.get("door.kfEcActive");
            assertTrue(told.stream().anyMatch(x -> card.equals(x.get("cardId"))
                    && String.valueOf(ec.get("id")).equals(x.get("ecId"))));
        }
    }

    /** 门卡办理: the holder's certificate is bound in another room already, so the room picked is refused. */
    @Test
    public void certificateBoundElsewhereIsRefused() throws Exception {
        Store.User u = loggedIn();
        CSActivity.authInfo = staff(u, -1);
        synchronized (backend.store) { // a card the staff bound for E7654321 in room 101
            dev.list("slots").add(new HashMap<>(Map.of("cardslot_id", backend.store.newId(), "card_id",
                    backend.store.newId(), "org_id", org.get("id"), "dr", 0, "certno", "E7654321", "roomid", room.get("id"))));
        }
        RealNameBean holder = new RealNameBean();
        holder.setCardno("E7654321");
        holder.setTruename("ANNA");
        ECRealInfoActivity a = Robolectric.buildActivity(ECRealInfoActivity.class,
                new Intent().putExtra("realNameBean", holder)).setup().get();
        a.validRoomCert(String.valueOf(room2.get("id"))); // room 201 picked
        settle(1000);
        assertEquals("该证件已绑定其他房间！", toast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ECRealRoomDialog);
    }

    /** 已登记信息 (from the room dialog) lists the card the staff bound for the holder in the room; Delete, confirmed, removes it. */
    @Test
    public void registeredCardIsListedAndDeleted() throws Exception {
        Store.User u = loggedIn();
        CSActivity.authInfo = staff(u, -1);
        Map<String, Object> slot = new HashMap<>(Map.of("cardslot_id", backend.store.newId(), "card_id", backend.store.newId(),
                "auth_user_id", backend.store.newId(), "mgr_user_id", u.id(), "org_id", org.get("id"), "dr", 0,
                "certno", "E7654321", "roomid", room.get("id"), "truename", "ANNA", "add_type", "3"));
        slot.put("bindtime", System.currentTimeMillis() / 1000);
        synchronized (backend.store) {
            dev.list("slots").add(slot);
        }
        ECInfoActivity a = Robolectric.buildActivity(ECInfoActivity.class, new Intent()
                .putExtra("roomid", String.valueOf(room.get("id"))).putExtra("cardno", "E7654321")).setup().get();
        ListView list = a.findViewById(R.id.lv_eclv);
        settleUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() > 0);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("ANNA", ((TextView) row.findViewById(R.id.text_username)).getText().toString());
        row.findViewById(R.id.text_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.relative_ok).performClick();
        settleUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 0); // deleted, then listed again
        assertEquals("客服删除门禁卡成功！", toast());
        assertEquals(1, slot.get("dr"));
        assertEquals(0, list.getAdapter().getCount() - list.getFooterViewsCount());
    }

    /** 门禁卡信息's date filter: a start date, 重置, then only an end date: submit asks for the dates, the filter stays open. */
    @Test
    public void dateFilterAfterResetAsksForBothDates() throws Exception {
        Store.User u = loggedIn();
        CSECListActivity a = Robolectric.buildActivity(CSECListActivity.class,
                new Intent().putExtra("cs", staff(u, -1))).setup().get();
        settle(1000);
        a.findViewById(R.id.lin_all_day).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.text_start_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_submit).performClick(); // today
        filter.findViewById(R.id.text_reset).performClick();
        filter.findViewById(R.id.text_end_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_submit).performClick();
        filter.findViewById(R.id.text_submit).performClick();
        assertEquals("请筛选时间！", toast());
        assertTrue(filter.isShowing());
    }
}
