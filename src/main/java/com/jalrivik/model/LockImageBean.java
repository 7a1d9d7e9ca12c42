package com.jalrivik.model;

public class LockImageBean {

    private String userId;
    private String lockgrantId;
    private String lockId;
    private String recordTime;
    private String path;

    public LockImageBean() {
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLockgrantId() {
        return lockgrantId;
    }

    public void setLockgrantId(String lockgrantId) {
        this.lockgrantId = lockgrantId;
    }

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
