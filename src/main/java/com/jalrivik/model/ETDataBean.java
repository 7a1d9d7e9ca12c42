/*
 * Plain, non-Serializable holder for two int counts and a list whose entries are raw
 * string-to-string maps rather than ECBean objects; the setter stores the given list itself.
 */
package com.jalrivik.model;

import java.util.ArrayList;
import java.util.Map;

public class ETDataBean {
    int eclognum;
    int etlognum;
    ArrayList<Map<String,String>> ecBeen;

    public int getEtlognum() {
        return etlognum;
    }

    public void setEtlognum(int etlognum) {
        this.etlognum = etlognum;
    }

    public int getEclognum() {
        return eclognum;
    }

    public void setEclognum(int eclognum) {
        this.eclognum = eclognum;
    }

    public ArrayList<Map<String, String>> getEcBeen() {
        return ecBeen;
    }

    public void setEcBeen(ArrayList<Map<String, String>> ecBeen) {
        this.ecBeen = ecBeen;
    }
}
