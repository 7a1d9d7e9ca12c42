package com.jalrivik.model;

public class InviteMessage {

    private String id;
    private String account;
    private String photourl;
    private String username;
    private String remark;
    private String createTime;
    private int approvestate;
    private int opposite;

    public InviteMessage() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setApprovestate(int approvestate) {
        this.approvestate = approvestate;
    }

    public void setOpposite(int opposite) {
        this.opposite = opposite;
    }
}
