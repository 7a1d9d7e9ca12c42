package com.jalrivik.model;

public class LockMacBean {

    private String mac;
    private String time;
    private String id;
    private String userId;

    public LockMacBean() {
    }

    public LockMacBean(String id, String userId, String mac, String time) {
        this.id = id;
        this.userId = userId;
        this.mac = mac;
        this.time = time;
    }

    public String getMac() {
        return mac;
    }

    public String getTime() {
        return time;
    }
}
