package com.jalrivik.model;

public class AuthUserBean {

    private String phone;
    private String userId;
    private String username;
    private String usermemo;
    private String userimage;
    private String useraccount;
    private String contactWay;
    private String userlabel;
    private int sex;

    public AuthUserBean() {
    }

    public AuthUserBean(String userId, String username, String usermemo, String p3, String userimage, String useraccount, String contactWay, String userlabel, int sex) {
        this.userId = userId;
        this.username = username;
        this.usermemo = usermemo;
        this.phone = p3;
        this.userimage = userimage;
        this.useraccount = useraccount;
        this.contactWay = contactWay;
        this.userlabel = userlabel;
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }
}
