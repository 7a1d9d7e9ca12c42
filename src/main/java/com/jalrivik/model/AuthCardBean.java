/*
 * Pairs a lock grant id with a list of AuthPepBean entries; both start null and are set only
 * through the setters, and the getter returns the stored list itself.
 */
package com.jalrivik.model;

import java.util.ArrayList;

public class AuthCardBean {
    String lockgrantId;
    ArrayList<AuthPepBean> authPepBeen;

    public String getLockgrantId() {
        return lockgrantId;
    }

    public void setLockgrantId(String lockgrantId) {
        this.lockgrantId = lockgrantId;
    }

    public ArrayList<AuthPepBean> getAuthPepBeen() {
        return authPepBeen;
    }

    public void setAuthPepBeen(ArrayList<AuthPepBean> authPepBeen) {
        this.authPepBeen = authPepBeen;
    }
}
