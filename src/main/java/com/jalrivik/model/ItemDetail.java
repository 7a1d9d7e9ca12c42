package com.jalrivik.model;

public class ItemDetail {

    private String cardslotId;
    private String authUserId;
    private String cardId;
    private String orgId;
    private int mjkRole;
    private int type;
    private String cardName;
    private String cardImg;
    private String uuid;
    private String cardType;
    private int bindTime;
    private String ecId;
    private String queueId;
    private String address;
    private String remark;
    private int priority;
    private String tag;
    private int level;
    private String subtitle;
    private String phone;
    private String note;
    private String description;
    private String imageUrl;

    public ItemDetail() {
    }

    public void setCardslotId(String cardslotId) {
        this.cardslotId = cardslotId;
    }

    public void setAuthUserId(String authUserId) {
        this.authUserId = authUserId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setMjkRole(int mjkRole) {
        this.mjkRole = mjkRole;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardImg(String cardImg) {
        this.cardImg = cardImg;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setBindTime(int bindTime) {
        this.bindTime = bindTime;
    }

    public void setEcId(String ecId) {
        this.ecId = ecId;
    }

    public void setQueueId(String queueId) {
        this.queueId = queueId;
    }

    public String getAddress() {
        return address;
    }

    public String getRemark() {
        return remark;
    }

    public int getPriority() {
        return priority;
    }

    public String getTag() {
        return tag;
    }

    public int getLevel() {
        return level;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getPhone() {
        return phone;
    }

    public String getNote() {
        return note;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
