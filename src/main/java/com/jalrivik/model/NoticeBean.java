/*
 * Notice record pairing the poster's details (account, id, image, name, memo, kfgrantid and the
 * isreal flag) with the notice's own id, text, photo URL and creation time. The no-argument
 * constructor leaves every String field null and isreal 0, to be filled through setters. The
 * eleven-argument constructor sets all fields at once. Each of the eleven fields has a plain
 * getter and setter.
 */
package com.jalrivik.model;

/**
 * 公告实体类
 */

public class NoticeBean {

    /**
     * Fields are package-private, so code in com.jalrivik.model can set them directly without the
     * setters.
     */
    String kfgrantid;
    String useraccount;
    String userId;
    String userimg;
    /**
     * A primitive int, so it is 0 when unset and can never be null.
     */
    int isreal;
    String username;
    String usermemo;
    String id;
    String text_content;
    String photo_url;
    String createTime;

    public NoticeBean() {
    }

    /**
     * Arguments are matched by position, and ten of the eleven are Strings, so swapping for
     * example userId and useraccount still compiles and silently stores each value in the wrong
     * field.
     */
    public NoticeBean(String kfgrantid, String useraccount, String userId, String userimg, int isreal, String username, String usermemo, String id, String text_content, String photo_url, String createTime) {
        this.kfgrantid = kfgrantid;
        this.useraccount = useraccount;
        this.userId = userId;
        this.userimg = userimg;
        this.isreal = isreal;
        this.username = username;
        this.usermemo = usermemo;
        this.id = id;
        this.text_content = text_content;
        this.photo_url = photo_url;
        this.createTime = createTime;
    }

    public String getKfgrantid() {
        return kfgrantid;
    }

    public void setKfgrantid(String kfgrantid) {
        this.kfgrantid = kfgrantid;
    }

    public String getUseraccount() {
        return useraccount;
    }

    public void setUseraccount(String useraccount) {
        this.useraccount = useraccount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserimg() {
        return userimg;
    }

    public void setUserimg(String userimg) {
        this.userimg = userimg;
    }

    public int getIsreal() {
        return isreal;
    }

    public void setIsreal(int isreal) {
        this.isreal = isreal;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Names with underscores, such as text_content and photo_url, keep the same spelling in their
     * accessor names.
     */
    public String getText_content() {
        return text_content;
    }

    public void setText_content(String text_content) {
        this.text_content = text_content;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUsermemo() {
        return usermemo;
    }

    public void setUsermemo(String usermemo) {
        this.usermemo = usermemo;
    }

}
