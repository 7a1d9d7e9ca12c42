/*
 * Holds one count with the period and type strings it belongs to; the fields are package-private,
 * so code in this package can also bypass the accessors.
 */
package com.jalrivik.chartview;

public class DayLogBean {

    int recounnt;         //个数
    String rehour;         //时间段
    String retype;         //数据类型

    public int getRecounnt() {
        return recounnt;
    }

    public void setRecounnt(int recounnt) {
        this.recounnt = recounnt;
    }

    public String getRetype() {
        return retype;
    }

    public void setRetype(String retype) {
        this.retype = retype;
    }

    public String getRehour() {
        return rehour;
    }

    public void setRehour(String rehour) {
        this.rehour = rehour;
    }
}
