package com.jalrivik.activity;

import android.app.Application;

import com.jalrivik.backend.DevicesPaths;
import com.jalrivik.backend.DevicesStore;
import com.jalrivik.device.Phone;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Devices: the keys part's community, its door made a card reader. */
public abstract class DevicesFlowBase extends KeysFlowBase {

    DevicesStore dev;
    String readerMac;
    private static int nextMac = 16;

    @Before
    public void reader() {
        synchronized (backend.store) {
            dev = DevicesPaths.of(backend);
            readerMac = String.format("AA:BB:CC:DD:EE:%02X", nextMac++);
            dev.addReader(ec, readerMac);
        }
    }

    /** Runs the looper until done holds, up to 20 s of real time (a loaded machine). */
    static void settleUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            settle(100);
        }
    }

    /** Runs the looper and the services the app starts until done holds, up to 20 s of real time. */
    static void runUntil(BooleanSupplier done) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            settle(100);
            while (Phone.runServices(app)) {
                settle(50);
            }
        }
    }
}
