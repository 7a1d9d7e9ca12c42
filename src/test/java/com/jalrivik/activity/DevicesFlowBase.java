package com.jalrivik.activity;


import com.jalrivik.backend.DevicesPaths;
import com.jalrivik.backend.DevicesStore;

import org.junit.Before;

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
}
