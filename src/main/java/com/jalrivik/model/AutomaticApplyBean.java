/*
 * Wraps a list of entries, each carrying ids, names, images, a needreal flag and a numeric
 * distance. arraysList reorders a list of those entries in place, nearest first.
 */
package com.jalrivik.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AutomaticApplyBean {

    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public boolean isSelect;
        public String lockpackageId;
        public String img;
        public String orgName;
        public String uniqueIdentiy;
        public double distance;
        public String orgId;
        public String lockpackageName;
        public Integer needreal;
        public ArrayList<String> imgs = new ArrayList<>();

        /**
         * Sorts the caller's list in place with Double.compare, so NaN distances go last. The sort
         * is stable, so equal distances keep their order; a null entry throws
         * NullPointerException.
         */
        public static void arraysList(List<DataBean> dataBeanList) {


            Collections.sort(dataBeanList, new Comparator<DataBean>() {

                @Override

                public int compare(DataBean dataBean, DataBean t1) {


                    return Double.compare(dataBean.distance, t1.distance);
                }

            });


        }
    }
}
