package com.jalrivik.model;

/**
 * An opening period of a lock, as the BLE and database helpers name it: LockTimingBean under
 * another name, with the form that takes the closed flag.
 */
public class LockTiming extends LockTimingBean {

    public LockTiming(String locktimeId, boolean pass, String beginTime, String endTime, boolean valid) {
        super(locktimeId, pass, beginTime, endTime, valid);
    }

    public LockTiming(String locktimeId, String lockId, String beginTime, String endTime, int valid, int state, int version, int status) {
        super(locktimeId, lockId, beginTime, endTime, valid, state, version, status);
    }

    public LockTiming(String locktimeId, String lockId, String beginTime, String endTime, boolean closed) {
        super(locktimeId, lockId, beginTime, endTime, closed ? 1 : 0, 0, 0, 0);
    }
}
