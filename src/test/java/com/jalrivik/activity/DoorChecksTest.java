package com.jalrivik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.jalrivik.util.SystemUtil;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;

/** B2: the checks before a door opens. */
public class DoorChecksTest extends DoorFlowBase {

    private void refusedWith(String hint) throws Exception {
        openMain();
        tapOpen();
        assertTrue(dialogShows(hint));
        assertEquals(0, lock.getOpenings().size());
        assertEquals(0, records().size());
    }

    @Test
    public void unpaidGrantGetsThePayHint() throws Exception {
        grantIs("paytype", 2, "ispay", 0);
        refusedWith("未缴费或已过期");
    }

    @Test
    public void expiredGrantGetsThePayHint() throws Exception {
        grantIs("paytype", 2, "ispay", 1, "limittime", System.currentTimeMillis() - 24 * 3600 * 1000L);
        refusedWith("未缴费或已过期");
    }

    @Test
    public void grantNeedingRealNameGetsTheRealNameHint() throws Exception {
        free();
        grantIs("needreal", 1);
        refusedWith("需要实名认证");
    }

    @Test
    public void lockedGrantGetsTheLockingHint() throws Exception {
        free();
        grantIs("lockstatus", 1);
        refusedWith("已被管理员锁定");
    }

    @Test
    public void withoutGrantTheApplyHintShows() throws Exception {
        grantIs("status", 99);
        openMain();
        tapOpen();
        assertEquals("您还没有申请过开门权限", toast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rel_hint_up).getVisibility());
        assertEquals(0, lock.getOpenings().size());
    }

    @Test
    public void bluetoothOffAndLocationOffArePrompted() throws Exception {
        free();
        openMain();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        tapOpen();
        Intent ask = started();
        while (ask != null && !BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE.equals(ask.getAction())) {
            ask = started();
        }
        assertTrue(ask != null);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        tapOpen();
        assertTrue(dialogShows("定位服务未开启"));
        assertEquals(0, lock.getOpenings().size());
    }

    /** A phone with no SIM (so no device id): the SIM check before the open asks for one. */
    @Test
    public void withoutSimTheOpenAsksForOne() throws Exception {
        free();
        // the device id that earlier cases, and the test runs beside this one, keep on the shared storage is not on
        // this phone: its storage is a new folder
        Field path = SystemUtil.class.getDeclaredField("imei_path");
        path.setAccessible(true);
        path.set(null, java.nio.file.Files.createTempDirectory("storage") + File.separator);
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        openMain();
        tapOpen();
        assertEquals("开门前请插入SIM卡", toast());
        assertEquals(0, lock.getOpenings().size());
    }

    @Test
    public void secondTapWithinFiveSecondsIsRefused() throws Exception {
        free();
        openMain();
        tap(main, R.id.lin_btn_open);
        tapOpen();
        assertEquals("3S内只能手动开启一次门！", toast());
        runUntil(() -> lock.getOpenings().size() == 1);
        assertEquals(1, lock.getOpenings().size());
    }

    @Test
    public void lockClockAwayFromThePhoneIsSetBeforeTheOpen() throws Exception {
        free();
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Settings.System.putInt(app.getContentResolver(), Settings.System.AUTO_TIME, 1);
        lock.setClockOffset(-3600);
        openMain();
        tapOpen();
        runUntil(() -> lock.getCommands().contains(0x0B) && lock.getOpenings().size() == 1);
        assertTrue(lock.getCommands().contains(0x0B));
        assertTrue(Math.abs(lock.now() - System.currentTimeMillis() / 1000) <= 5);
        assertEquals(1, lock.getOpenings().size());
    }
}
