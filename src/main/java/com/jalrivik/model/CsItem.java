package com.jalrivik.model;

public class CsItem {

    private String orgId;
    private String id;
    private int addtype;
    private String corpname;
    private String detaildesc;
    private String keyworddesc;
    private String linktel;
    private String picurl;
    private String lockgrantId;
    private String validtime;
    private String createTime;

    public CsItem() {
    }

    public CsItem(String orgId, String id, int addtype, String corpname, String detaildesc, String keyworddesc, String linktel, String picurl, String lockgrantId, String validtime, String createTime) {
        this.orgId = orgId;
        this.id = id;
        this.addtype = addtype;
        this.corpname = corpname;
        this.detaildesc = detaildesc;
        this.keyworddesc = keyworddesc;
        this.linktel = linktel;
        this.picurl = picurl;
        this.lockgrantId = lockgrantId;
        this.validtime = validtime;
        this.createTime = createTime;
    }
}
