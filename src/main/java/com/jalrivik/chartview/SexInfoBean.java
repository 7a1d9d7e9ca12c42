/*
 * Pairs a sex status string with an int count through getters and setters; the fields are
 * package-private, and the count stays zero until set.
 */
package com.jalrivik.chartview;

public class SexInfoBean {
    /**
     * 性别
     * */
    String sexstatus;
    /**
     * 男女性别人数
     * */
    int usercount;

    public String getSexstatus() {
        return sexstatus;
    }

    public void setSexstatus(String sexstatus) {
        this.sexstatus = sexstatus;
    }

    public int getUsercount() {
        return usercount;
    }

    public void setUsercount(int usercount) {
        this.usercount = usercount;
    }
}
