package com.jalrivik.model;

public class SimpleInfo {

    private String userId;
    private String lockgrantId;
    private String lockId;
    private String recordTime;
    private String path;
    private String title;
    private String code;
    private String content;
    private String remark;

    public SimpleInfo() {
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLockgrantId(String lockgrantId) {
        this.lockgrantId = lockgrantId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public String getRemark() {
        return remark;
    }
}
