package com.jalrivik.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

import com.jalrivik.backend.DoorPaths;
import com.jalrivik.backend.Store;
import com.jalrivik.device.CardReader;
import com.jalrivik.device.LockRadio;
import com.jalrivik.model.ICBean;
import com.jalrivik.util.SQLHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C1: a card read by the reader is added, bound to the reader's lock; bad numbers and absent readers. */
public class IcCardTest extends DevicesFlowBase {

    private AddICActivity add(String uuid) {
        return Robolectric.buildActivity(AddICActivity.class, new Intent().putExtra("uuid", uuid)
                .putExtra("cardtype", "1").putExtra("mac", readerMac)).setup().get();
    }

    private void fill(AddICActivity a) {
        type(a, R.id.edit_name, "小李");
        type(a, R.id.edit_nexus, "家人");
        type(a, R.id.edit_linkway, "13800000000");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void readCardIsAddedAndBoundToTheReader() throws Exception {
        Store.User u = loggedIn();
        grant(u, null, room, 3, 1);
        AddICActivity a = add("0123456789ABCDEF");
        fill(a);
        tap(a, R.id.btn_submit);
        settleUntil(() -> { // added, then bound to the reader's lock
            Map<String, Object> card = dev.find("ic", "uuid", "0123456789ABCDEF");
            return card != null && !dev.all("icLocks", "icd", String.valueOf(card.get("icd"))).isEmpty();
        });
        synchronized (backend.store) {
            Map<String, Object> card = dev.find("ic", "uuid", "0123456789ABCDEF");
            assertEquals(u.id(), card.get("userid"));
            assertEquals(ec.get("lockId"), dev.all("icLocks", "icd", String.valueOf(card.get("icd"))).get(0).get("lockId"));
        }
        assertTrue(SetICActivity.isUpdate);
        SetICActivity list = Robolectric.buildActivity(SetICActivity.class).setup().get();
        settleUntil(() -> !list.icBeans.isEmpty());
        list.delaccount(list.icBeans.get(0).getId(), 0);
        settleUntil(() -> {
            List<Map<String, Object>> queue = (List<Map<String, Object>>) backend.store.settings.get("door.removeQueue");
            return queue != null && queue.stream().anyMatch(q -> ec.get("lockId").equals(q.get("lockId")));
        });
        synchronized (backend.store) { // the deleted card leaves its lock at the owner's next open there
            List<Map<String, Object>> queue = (List<Map<String, Object>>) backend.store.settings.get("door.removeQueue");
            assertEquals(ec.get("lockId"), queue.get(0).get("lockId"));
            assertEquals("0123456789ABCDEF", queue.get(0).get("carduuid"));
        }
    }

    @Test
    public void wrongCardNumberIsRefused() throws Exception {
        loggedIn();
        AddICActivity a = add("12AB");
        fill(a);
        tap(a, R.id.btn_submit);
        settle(500);
        assertEquals("卡号错误，请重新读卡！", toast());
        synchronized (backend.store) {
            assertNull(dev.find("ic", "uuid", "12AB"));
        }
    }

    @Test
    public void readerOutOfReach() throws Exception {
        Store.User u = loggedIn();
        grant(u, null, room, 3, 1);
        Robolectric.buildActivity(ICScanActivity.class, new Intent().putExtra("icBeans", new ArrayList<ICBean>()))
                .setup().get();
        settleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("读卡器不在附近！", toast());
    }

    /** C1: a lock bound to a card from the lock list shows in the card's list of locks when it comes back. */
    @Test
    public void lockBoundToTheCardShowsInItsList() throws Exception {
        Store.User u = loggedIn();
        Map<String, Object> g = grant(u, null, room, 3, 1);
        synchronized (backend.store) {
            g.put("paytype", 1); // a free key: the lock list leaves out unpaid ones
            DoorPaths.addLock(backend.store, ec, "AA:BB:CC:DD:EE:7C", "0123456789ABCDEF0123456789ABCDEF");
        }
        backend.get("/et/elock/icid/insertnew.do?userid=" + u.id() + "&uuid=FEDCBA9876543210&truename=xiaoli&cardtype=1");
        ICBean card = new ICBean();
        synchronized (backend.store) {
            card.setId(String.valueOf(dev.find("ic", "uuid", "FEDCBA9876543210").get("icd")));
        }
        Robolectric.buildActivity(MainActivity.class).setup(); // its key sync fills the phone's lock list
        runUntil(() -> !SQLHelper.getLockInfor("select * from locklist where userId = '" + u.id() + "'",
                RuntimeEnvironment.getApplication()).isEmpty());
        ActivityController<ICLockActivity> locks = Robolectric.buildActivity(ICLockActivity.class,
                new Intent().putExtra("icBean", card)).setup();
        settle(500);
        assertTrue(locks.get().ecBeans.isEmpty());
        locks.pause();
        ICBindLockActivity bind = Robolectric.buildActivity(ICBindLockActivity.class,
                new Intent().putExtra("icBean", card)).setup().get();
        ListView list = bind.findViewById(R.id.lv_list);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        settleUntil(bind::isFinishing);
        locks.resume();
        settleUntil(() -> !locks.get().ecBeans.isEmpty());
        assertEquals(ec.get("lockId"), locks.get().ecBeans.get(0).getLockId());
    }

    /** A phone's Bluetooth as it turns on: enable() only starts it, and it is on half a second later. */
    @Implements(BluetoothAdapter.class)
    public static class TurningOnAdapter extends ShadowBluetoothAdapter {
        @Implementation
        protected boolean enable() {
            setState(BluetoothAdapter.STATE_TURNING_ON);
            new Handler(Looper.getMainLooper()).postDelayed(() -> setState(BluetoothAdapter.STATE_ON), 500);
            return true;
        }
    }

    /** C1: with Bluetooth off when the card is to be written, the screen turns it on and still writes the card. */
    @Test
    @Config(shadows = TurningOnAdapter.class)
    public void cardWrittenWithBluetoothOff() throws Exception {
        loggedIn();
        CardReader reader = new CardReader(readerMac, "1A2B3C4D", "v1-1");
        LockRadio radio = new LockRadio(reader, -60);
        radio.start();
        try {
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setBleScanAlwaysAvailable(false); // no LE scan while off
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
            ICBean card = new ICBean();
            card.setId("1011");
            card.setUuid("0123456789ABCDEF");
            card.setCardtype("1");
            Robolectric.buildActivity(UploadICActivity.class, new Intent().putExtra("icBean", card)
                    .putExtra("mac", readerMac).putExtra("tab", 1)).setup();
            settleUntil(() -> ShadowToast.getLatestToast() != null);
            assertEquals("设置卡的开门时间成功！", toast());
            assertTrue(reader.getCards().containsKey("0123456789ABCDEF"));
        } finally {
            radio.stop();
        }
    }
}
