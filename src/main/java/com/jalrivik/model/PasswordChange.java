package com.jalrivik.model;

public class PasswordChange {

    private int version;
    private String password;
    private String lockId;
    private int pwdVersion;
    private String newpassword;
    private String oldpassword;

    public PasswordChange() {
    }

    public PasswordChange(String lockId, String newpassword, String oldpassword, int version) {
        this.lockId = lockId;
        this.newpassword = newpassword;
        this.oldpassword = oldpassword;
        this.version = version;
        this.password = newpassword;
        this.pwdVersion = version;
    }

    public int getVersion() {
        return version;
    }

    public String getPassword() {
        return password;
    }

    public String getLockId() {
        return lockId;
    }

    public int getPwdVersion() {
        return pwdVersion;
    }
}
