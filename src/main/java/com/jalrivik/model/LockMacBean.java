package com.jalrivik.model;

public class LockMacBean {

    private String mac;
    private String time;
    private String id;
    private String userId;
    private String time1;

    public LockMacBean() {
    }

    public LockMacBean(String id, String userId, String p2, String time1) {
        this.id = id;
        this.userId = userId;
        this.time1 = time1;
    }

    public String getMac() {
        return mac;
    }

    public String getTime() {
        return time;
    }
}
