package com.jalrivik.model;

public class CommunityWorker {

    private String userId;
    private String useraccount;
    private String userimage;
    private String usermemo;
    private String username;
    private String usermobile;
    private int grantfun;
    private String lockgrantId;

    public CommunityWorker() {
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUseraccount(String useraccount) {
        this.useraccount = useraccount;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }

    public void setUsermemo(String usermemo) {
        this.usermemo = usermemo;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUsermobile(String usermobile) {
        this.usermobile = usermobile;
    }

    public void setGrantfun(int grantfun) {
        this.grantfun = grantfun;
    }

    public void setLockgrantId(String lockgrantId) {
        this.lockgrantId = lockgrantId;
    }
}
