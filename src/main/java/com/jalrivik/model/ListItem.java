package com.jalrivik.model;

public class ListItem {

    private String authUserId;
    private int createTime;
    private String mobile;
    private int certStatus;
    private String userRelation;
    private String certType;
    private String trueName;
    private int addType;
    private ItemDetail card;

    public ListItem() {
    }

    public String getAuthUserId() {
        return authUserId;
    }

    public void setAuthUserId(String authUserId) {
        this.authUserId = authUserId;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCertStatus(int certStatus) {
        this.certStatus = certStatus;
    }

    public void setUserRelation(String userRelation) {
        this.userRelation = userRelation;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }

    public void setCard(ItemDetail card) {
        this.card = card;
    }
}
