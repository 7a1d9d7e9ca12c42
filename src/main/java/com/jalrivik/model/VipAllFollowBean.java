/*
 * Maps one paged list response: page counters total, size, current and pages, two search flags, an
 * untyped orders list, and records with one RecordsBean per person holding name, phone, face, sex,
 * care period and times.
 */
package com.jalrivik.model;

import java.util.List;

public class VipAllFollowBean {

    public int total;
    public int size;
    public int current;
    public boolean hitCount;
    public boolean searchCount;
    public int pages;
    public List<RecordsBean> records;
    public List<?> orders;

    public static class RecordsBean {

        public String orgNames;
        public String personId;
        public String personName;
        public String phone;
        public String face;
        public int sex;
        public Long carePeriod;
        public String createTime;
        public String lastCaptureTime;
    }
}
