/*
 * Wraps one page of lock records under data. The page carries paging metadata (first, last, page
 * number, size, page count and element totals) and a content list. Each ContentBean is one lock
 * with ids, name, position, status codes, sync counters and flags, grant and binding counts, and
 * install details. Fields typed Object accept a value of any type.
 */
package com.jalrivik.model;

import java.util.List;

public class LockBean {
    
    public DataBean data;
    
    public static class DataBean {
        
        /**
         * last and lastPage, like first and firstPage, are separate fields; nothing here keeps
         * each pair equal.
         */
        public boolean        last;
        public boolean        lastPage;
        public Object         sort;
        /**
         * numberOfElements counts the records on this page, whereas totalElements counts the whole
         * result set.
         */
        public int            numberOfElements;
        public boolean        first;
        public boolean        firstPage;
        public int            totalPages;
        public int            totalElements;
        public int            size;
        public int            number;
        public List<ContentBean> content;
        
        public static class ContentBean {
            
            public String  id;
            public String  lockId;
            public String  name;
            /**
             * Unset coordinates read as 0.0, which is indistinguishable here from a real position
             * at zero.
             */
            public double  lat;
            public double  lng;
            public int     status;
            public Object  orgname;
            public String  password;
            public int     version;
            public boolean isvaild;
            public Object  createBy;
            public String  createTime;
            public Object  lastModifyBy;
            public Object  lastModifyTime;
            public int     dr;
            public Object  oprtype;
            public Object  eLockTimes;
            public Object  synctimets;
            public int     sensitivity;
            public int     timedelay;
            public Object  usersensitivity;
            public Object  usertimedelay;
            /**
             * infots, pwdts and statets are plain ints; their matching success fields differ in
             * type, two boolean and one Object.
             */
            public int     infots;
            public int     pwdts;
            public int     statets;
            public boolean infosuccess;
            public boolean pwdsuccess;
            public Object  synctimesuccess;
            public Object  statesuccess;
            public int     sortnum;
            public Object  opentime;
            public String  ibeaconid;
            public String  ibeaconmajor;
            public String  ibeaconminor;
            public Object  lockgrantId;
            public int     bindvdev;
            public int     bindeccard;
            public Object  origin;
            public String  orgId;
            public String  lockmemo;
            public String  uniqueIdentiy;
            public int     totalGrant;
            public int     installloc;
            /**
             * Kept as text, unlike the int and boolean counters around it.
             */
            public String installDate;
            public int     imgNum;
            public Object  totalRecord;
            public Object  innerStatus;
        }
    }
}
