package com.jalrivik.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Config implements Serializable {

    private String email;
    private String address;
    private String phone;
    private String memo;
    private String name;
    private String title;
    private String note;
    private String remark;
    private String id;
    private String orgId;
    private String lockId;
    private String ecName;
    private String ecMac;
    private String ecLng;
    private String ecLat;
    private String ecVersion;
    private int isOnline;
    private String lockgrantId;
    private int mjkRole;
    private ArrayList<AuthInfo> items;
    private boolean enabled;
    private int level;
    private String mac;
    private String url;

    public Config() {
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public void setEcName(String ecName) {
        this.ecName = ecName;
    }

    public void setEcMac(String ecMac) {
        this.ecMac = ecMac;
    }

    public void setEcLng(String ecLng) {
        this.ecLng = ecLng;
    }

    public void setEcLat(String ecLat) {
        this.ecLat = ecLat;
    }

    public void setEcVersion(String ecVersion) {
        this.ecVersion = ecVersion;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public void setLockgrantId(String lockgrantId) {
        this.lockgrantId = lockgrantId;
    }

    public void setMjkRole(int mjkRole) {
        this.mjkRole = mjkRole;
    }

    public void setItems(ArrayList<AuthInfo> items) {
        this.items = items;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getLevel() {
        return level;
    }

    public String getMac() {
        return mac;
    }

    public String getUrl() {
        return url;
    }
}
