/*
 * Pairs a province name with an int count through getters and setters; the fields are
 * package-private, so classes in this package can also use them directly.
 */
package com.jalrivik.chartview;

public class ProvinceInfoBean {
    /**
     * 省份
     * */
    String provincename;
    /**
     * 省份某些人数
     * */
    int usercount;

    public int getUsercount() {
        return usercount;
    }

    public void setUsercount(int usercount) {
        this.usercount = usercount;
    }

    public String getProvincename() {
        return provincename;
    }

    public void setProvincename(String provincename) {
        this.provincename = provincename;
    }
}
