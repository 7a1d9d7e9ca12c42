/*
 * Carries one user's contact details as nine values; the single constructor takes all of them, and
 * setters can replace any one later.
 */
package com.jalrivik.model;

/**
 * Unlike CSBean and CardBean, it does not implement Serializable. It also has no no-arg
 * constructor, so every instance must be built with all nine arguments.
 */
public class CallBean {
    String userId;
    String username;
    String usermemo;
    String usernick;
    String userimage;
    String useraccount;
    String usermobile;
    String userlabel;
    /**
     * No range is enforced; any int is stored as given.
     */
    int sex;

    /**
     * Eight String parameters sit next to each other, so passing them in the wrong order compiles
     * silently. Each value is stored unchecked, and null is accepted.
     */
    public CallBean(String userId, String username, String usermemo, String usernick, String userimage, String useraccount, String usermobile, String userlabel, int sex) {
        this.userId = userId;
        this.username = username;
        this.usermemo = usermemo;
        this.usernick = usernick;
        this.userimage = userimage;
        this.useraccount = useraccount;
        this.usermobile = usermobile;
        this.userlabel = userlabel;
        this.sex = sex;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsermemo() {
        return usermemo;
    }

    public void setUsermemo(String usermemo) {
        this.usermemo = usermemo;
    }

    public String getUsernick() {
        return usernick;
    }

    public void setUsernick(String usernick) {
        this.usernick = usernick;
    }

    public String getUserimage() {
        return userimage;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }

    public String getUseraccount() {
        return useraccount;
    }

    public void setUseraccount(String useraccount) {
        this.useraccount = useraccount;
    }

    public String getUsermobile() {
        return usermobile;
    }

    public void setUsermobile(String usermobile) {
        this.usermobile = usermobile;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getUserlabel() {
        return userlabel;
    }

    public void setUserlabel(String userlabel) {
        this.userlabel = userlabel;
    }
}
