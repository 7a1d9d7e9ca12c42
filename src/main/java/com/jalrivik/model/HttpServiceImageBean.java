/*
 * Holds a list of image entries, each with an image URL, a web URL and a sort value.
 */
package com.jalrivik.model;

import java.util.List;

public class HttpServiceImageBean {
    public List<DataBean> data;

    public static class DataBean {
        public String imgUrl;
        public String webUrl;
        /**
         * Integer rather than int, so it can be null when no value was set; unboxing it then
         * throws NullPointerException.
         */
        public Integer sort;

    }
}
