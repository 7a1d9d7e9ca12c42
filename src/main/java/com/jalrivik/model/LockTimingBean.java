package com.jalrivik.model;

import java.io.Serializable;

/**
 * One opening period of a lock: begin and end time and whether it is in force. valid is kept as
 * the changeTiming table stores it: 0 in force, 1 not (TimingListListener writes it so).
 */
public class LockTimingBean implements Serializable {
    private String locktimeId;
    private String lockId;
    private boolean pass;
    private String beginTime;
    private String endTime;
    private int valid;
    private int state;
    private int version;
    private int status;

    public LockTimingBean(String locktimeId, boolean pass, String beginTime, String endTime, boolean valid) {
        this.locktimeId = locktimeId;
        this.pass = pass;
        this.beginTime = beginTime;
        this.endTime = endTime;
        setValid(valid);
    }

    public LockTimingBean(String locktimeId, String lockId, String beginTime, String endTime, int valid, int state, int version, int status) {
        this.locktimeId = locktimeId;
        this.lockId = lockId;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.valid = valid;
        this.state = state;
        this.version = version;
        this.status = status;
    }

    /** The stored flag: 0 in force, 1 not. */
    public int getValid() {
        return valid;
    }

    public boolean isValid() {
        return valid == 0;
    }

    /** Not in force. */
    public boolean isClosed() {
        return valid != 0;
    }

    public void setValid(boolean valid) {
        this.valid = valid ? 0 : 1;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isPass() {
        return pass;
    }

    /** The same id as getLocktimeId. */
    public String getId() {
        return locktimeId;
    }

    public String getLocktimeId() {
        return locktimeId;
    }

    public String getLockId() {
        return lockId;
    }

    public int getVersion() {
        return version;
    }

    public int getState() {
        return state;
    }

}
