/*
 * Holds one date string and its count, with package-visible fields and plain accessors.
 */
package com.jalrivik.chartview;

public class MonthLogBean {
    String redate;
    int recounnt;

    public int getRecounnt() {
        return recounnt;
    }

    public void setRecounnt(int recounnt) {
        this.recounnt = recounnt;
    }

    public String getRedate() {
        return redate;
    }

    public void setRedate(String redate) {
        this.redate = redate;
    }

}
