package com.jalrivik.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jalrivik.backend.DoorPaths;
import com.jalrivik.backend.Store;
import com.jalrivik.device.KeyFob;
import com.jalrivik.device.LockRadio;
import com.jalrivik.device.Phone;
import com.jalrivik.model.KeyBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C2: a key fob is added as an account under its owner; the rooms granted to it are written to it,
 * unless it is out of reach. */
public class KeyFobTest extends DevicesFlowBase {

    @Test
    public void fobIsAddedUnderItsOwner() throws Exception {
        Store.User u = loggedIn();
        AddKeyActivity a = Robolectric.buildActivity(AddKeyActivity.class).setup().get();
        type(a, R.id.edit_id, "AA:BB:CC:DD:EE:77");
        type(a, R.id.edit_name, "钥匙扣");
        type(a, R.id.edit_nexus, "本人");
        type(a, R.id.edit_phone, "13900000001");
        tap(a, R.id.btn_submit);
        settleUntil(a::isFinishing); // the fob is added: the form closes
        synchronized (backend.store) {
            Store.User fob = backend.store.users.values().stream()
                    .filter(x -> "AA:BB:CC:DD:EE:77".equals(x.str("topicname"))).findFirst().get();
            assertEquals(u.id(), fob.str("parentid"));
        }
        assertTrue(SetKeyActivity.isUpdate);
    }

    @Test
    public void grantedLocksAreWrittenToTheFob() throws Exception {
        Phone.ready(RuntimeEnvironment.getApplication());
        Store.User u = loggedIn();
        grant(u, null, room, 3, 1);
        KeyFob fob = new KeyFob("AA:BB:CC:DD:EE:78");
        synchronized (backend.store) {
            DoorPaths.addLock(backend.store, ec, "AA:BB:CC:DD:EE:79", "0123456789ABCDEF0123456789ABCDEF");
        }
        Store.User f = fobWithRoom(u, fob.getMac(), "13900000003");
        LockRadio radio = new LockRadio(fob, -50);
        radio.start();
        try {
            write(f, u);
            settleUntil(() -> ShadowToast.getLatestToast() != null);
            assertEquals("设置电子锁信息完成", toast());
        } finally {
            radio.stop();
        }
        assertEquals(1, fob.getLocks().size());
        assertTrue(fob.getLocks().get(0).startsWith("AABBCCDDEE790123456789ABCDEF0123456789ABCDEF"));
        assertEquals(Long.parseLong(f.id()), Long.parseLong(fob.getEtId()));
        synchronized (backend.store) {
            assertTrue(f.str("validendtime").compareTo(Store.now()) > 0);
        }
    }

    @Test
    public void fobOutOfReachIsReported() throws Exception {
        Phone.ready(RuntimeEnvironment.getApplication());
        Store.User u = loggedIn();
        grant(u, null, room, 3, 1);
        Store.User f = fobWithRoom(u, "AA:BB:CC:DD:EE:7A", "13900000004");
        write(f, u);
        settleUntil(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty()); // the scan runs
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62)); // the scan's 60 s
        TextView hint = ShadowDialog.getLatestDialog().findViewById(R.id.text_content);
        assertEquals("未发现钥匙扣，请确保钥匙扣有电并且贴近手机。", hint.getText().toString());
        synchronized (backend.store) {
            assertEquals("", f.str("validendtime"));
        }
    }

    @Test
    public void grantWithATypedIdAsksForAPickedFob() throws Exception {
        loggedIn();
        AddKeyAuthActivity a = Robolectric.buildActivity(AddKeyAuthActivity.class, new Intent()
                .putExtra("lockpackageId", String.valueOf(pkg.get("lockpackageId")))
                .putExtra("roomid", String.valueOf(room.get("id")))).setup().get();
        type(a, R.id.edit_id, "AA:BB:CC:DD:EE:7B"); // typed by hand: no fob picked from the list
        tap(a, R.id.btn_submit);
        assertEquals("设备不能为空！", toast());
    }

    @Test
    public void fobScanStopsWhenItsScreenIsLeft() throws Exception {
        Phone.ready(RuntimeEnvironment.getApplication());
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ActivityController<KeyScanActivity> scan = Robolectric.buildActivity(KeyScanActivity.class).setup();
        assertFalse(shadowOf(adapter).getLeScanCallbacks().isEmpty()); // it scans for fobs
        tap(scan.get(), R.id.linear_left);
        scan.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25)); // two scan rounds
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }

    /** A fob account under u, granted u's room. */
    private Store.User fobWithRoom(Store.User u, String mac, String mobile) {
        Store.User f;
        synchronized (backend.store) {
            f = backend.store.addUser(mobile, "");
            f.info.put("account", f.id());
            f.info.put("topicname", mac);
            f.info.put("parentid", u.id());
        }
        grant(f, u, room, 9, 1);
        return f;
    }

    /** SetKeyActivity's "write" on the fob's row. */
    private static void write(Store.User f, Store.User u) {
        Robolectric.buildActivity(UploadKeyActivity.class, new Intent().putExtra("key", new KeyBean(f.id(), f.id(),
                "钥匙扣", f.str("topicname"), "N", u.id(), "本人", 1, 1, 0, "", "", 1, "", f.str("mobile")))).setup();
    }
}
