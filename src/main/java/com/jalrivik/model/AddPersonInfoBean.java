/*
 * Public-field container wrapping a list of lock id and lock name pairs.
 */
package com.jalrivik.model;

import java.util.List;

public class AddPersonInfoBean {

    public List<DataBean> data;

    public static class DataBean {
        public String lockId;
        public String lockName;
    }
}
