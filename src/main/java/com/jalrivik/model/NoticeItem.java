package com.jalrivik.model;

public class NoticeItem {

    private String userId;
    private String userAccount;
    private String userImage;
    private String userName;
    private String createTime;
    private String textContent;
    private String photoUrl;
    private String kfGrantId;
    private String userMemo;
    private String userimg;
    private int isreal;
    private String id;

    public NoticeItem() {
    }

    public NoticeItem(String kfGrantId, String userAccount, String userId, String userimg, int isreal, String userName, String userMemo, String id, String textContent, String photoUrl, String createTime) {
        this.kfGrantId = kfGrantId;
        this.userAccount = userAccount;
        this.userId = userId;
        this.userimg = userimg;
        this.isreal = isreal;
        this.userName = userName;
        this.userMemo = userMemo;
        this.id = id;
        this.textContent = textContent;
        this.photoUrl = photoUrl;
        this.createTime = createTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setKfGrantId(String kfGrantId) {
        this.kfGrantId = kfGrantId;
    }

    public void setUserMemo(String userMemo) {
        this.userMemo = userMemo;
    }

    /** What stands before the poster's name (the staff's title, usermemo). */
    public String getOrgName() {
        return userMemo;
    }

    public String getAccount() {
        return userAccount;
    }

    public String getImages() {
        return photoUrl;
    }

    public String getContent() {
        return textContent;
    }

    public String getLockgrantId() {
        return kfGrantId;
    }

    public String getSendTime() {
        return createTime;
    }
}
