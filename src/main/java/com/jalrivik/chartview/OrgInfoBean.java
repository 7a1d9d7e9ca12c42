/*
 * Holds one organisation's summary figures, a name and nine other values, all as Strings with
 * plain getters and setters. Nothing parses, validates or links the values, so a count may arrive
 * as any text, and every field stays null until its setter runs; callers that do arithmetic on
 * these figures or compare them have to parse them first.
 */
package com.jalrivik.chartview;

public class OrgInfoBean {
    /**
     * The only field without a description; like the rest it is a String, so what it holds comes
     * only from whatever sets it.
     */
    private String allroom;

    /**
     * 当前组织直属用户数
     * */
    private String alluser;

    /**
     * 当前组织公盘总数
     * */
    private String letroom;

    /**
     * 当前组织用户已分配用户总数
     * */
    private String letuser;

    /**
     * 当前组织存活的空间总数量
     * */
    private String liveroom;

    /**
     * 当前组织存活的用户总数量
     * */
    private String liveuser;

    /**
     * 当前组织未分配用户空间数量
     * */
    private String nullroom;

    /**
     * 当前组织的职位数量
     * */
    private String jobuser;

    /**
     * 当前组织的店铺数量
     * */
    private String shoproom;

    /**
     * 当前组织名称
     * */
    private String pname;

    /**
     * Each getter and setter reads or overwrites its field directly, with no default, trimming or
     * null check.
     */
    public String getAllroom() {
        return allroom;
    }

    public void setAllroom(String allroom) {
        this.allroom = allroom;
    }

    public String getAlluser() {
        return alluser;
    }

    public void setAlluser(String alluser) {
        this.alluser = alluser;
    }

    public String getLetroom() {
        return letroom;
    }

    public void setLetroom(String letroom) {
        this.letroom = letroom;
    }

    public String getLetuser() {
        return letuser;
    }

    public void setLetuser(String letuser) {
        this.letuser = letuser;
    }

    public String getLiveroom() {
        return liveroom;
    }

    public void setLiveroom(String liveroom) {
        this.liveroom = liveroom;
    }

    public String getLiveuser() {
        return liveuser;
    }

    public void setLiveuser(String liveuser) {
        this.liveuser = liveuser;
    }

    public String getNullroom() {
        return nullroom;
    }

    public void setNullroom(String nullroom) {
        this.nullroom = nullroom;
    }

    public String getJobuser() {
        return jobuser;
    }

    public void setJobuser(String jobuser) {
        this.jobuser = jobuser;
    }

    public String getShoproom() {
        return shoproom;
    }

    public void setShoproom(String shoproom) {
        this.shoproom = shoproom;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }
}
