package com.jalrivik.model;

public class LockInfo {

    private int lockType;
    private String password;
    private String pwdts;
    private String lockId;
    private String lockGrantId;
    private String uniqueIdentiy;

    public LockInfo() {
    }

    public int getLockType() {
        return lockType;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public String getPassword() {
        return password;
    }

    public String getPwdts() {
        return pwdts;
    }

    public String getLockId() {
        return lockId;
    }

    public String getLockGrantId() {
        return lockGrantId;
    }

    public String getUniqueIdentiy() {
        return uniqueIdentiy;
    }
}
