/*
 * Holds one set of counts keyed by the ym string: residents, lost residents and door-opening
 * counts split into old, new and total for two opening methods. Each field has a plain getter and
 * setter with no validation or derived values.
 */
package com.jalrivik.chartview;

public class LiveInfoBean {

    /**
     * ym stays null and every count stays 0 until its setter runs.
     */
    private String ym;
    private int livecount;              //总人数
    private int leavecount;             //流失人数
    private int oldgrcount;             //老住户个人刷卡人数
    private int newgrcount;             //新住户个人刷卡人数
    /**
     * Stored on its own; nothing here keeps it equal to oldgrcount + newgrcount.
     */
    private int allgrcount;             //总个人刷卡人数
    private int oldmjkcount;            //老住户门禁卡人数
    private int newmjkcount;            //新住户门禁卡人数
    /**
     * Likewise independent of oldmjkcount + newmjkcount.
     */
    private int allmjkcount;            //总门禁卡人数

    private int allcount;               //总开门人数

    public int getAllgrcount() {
        return allgrcount;
    }

    public void setAllgrcount(int allgrcount) {
        this.allgrcount = allgrcount;
    }

    public int getNewmjkcount() {
        return newmjkcount;
    }

    public void setNewmjkcount(int newmjkcount) {
        this.newmjkcount = newmjkcount;
    }

    public int getOldgrcount() {
        return oldgrcount;
    }

    public void setOldgrcount(int oldgrcount) {
        this.oldgrcount = oldgrcount;
    }

    public String getYm() {
        return ym;
    }

    public void setYm(String ym) {
        this.ym = ym;
    }

    public int getAllmjkcount() {
        return allmjkcount;
    }

    public void setAllmjkcount(int allmjkcount) {
        this.allmjkcount = allmjkcount;
    }

    public int getOldmjkcount() {
        return oldmjkcount;
    }

    public void setOldmjkcount(int oldmjkcount) {
        this.oldmjkcount = oldmjkcount;
    }

    public int getNewgrcount() {
        return newgrcount;
    }

    public void setNewgrcount(int newgrcount) {
        this.newgrcount = newgrcount;
    }

    public int getLivecount() {
        return livecount;
    }

    public void setLivecount(int livecount) {
        this.livecount = livecount;
    }

    public int getLeavecount() {
        return leavecount;
    }

    public void setLeavecount(int leavecount) {
        this.leavecount = leavecount;
    }

    public int getAllcount() {
        return allcount;
    }

    public void setAllcount(int allcount) {
        this.allcount = allcount;
    }

}
