/*
 * Serializable wrapper for a list of face capture entries and a time string. Each DataBean can
 * parse its visitTime into milliseconds, be sorted newest first, and compares by id; all parsing
 * goes through one shared static formatter using yyyy-MM-dd HH:mm:ss in the default time zone.
 */
package com.jalrivik.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class FaceImageBean implements Serializable {


    public List<DataBean> data;
    public String time;

    public static class DataBean implements Serializable {


        public long id;


        public String personId;


        public String visitTime;

        public String createTime;


        /**
         * Cached visitTime in milliseconds; 0 means not parsed yet, and a failed parse leaves it 0
         * so the next call tries again.
         */
        public long mytime;



        /**
         * Static, so every DataBean shares it and it is not written when a bean is serialized.
         */
        private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


        public String deviceId;

        public  String photoUri;

        public  int compareState;
        public   int personState;

        public int visitCount;

        // 抓拍总数
        public   Integer   captureTotal;




        // 按访问时间从新到旧排序
        public static  void arraysList(List<DataBean>  arrays){

            Collections.sort(arrays, new Comparator<DataBean>() {
                @Override
                public int compare(DataBean o2, DataBean o1) {


                    getLongTime(o2);
                    getLongTime(o1);

                    // Parameters are named o2 then o1, so the second argument's time is compared
                    // with the first's: comparing an entry with time 100 against one with 200
                    // gives 1, putting larger times first and unparsed 0 entries last.
                    return Long.compare(o1.mytime, o2.mytime);

                }
            });
        }

        public static void getLongTime(DataBean  data){
            if(data.mytime!=0){
                return;
            }

            try{
                data.mytime = sdf.parse(data.visitTime).getTime();



            }catch (Exception e){

            }
        }



        // 两个  时间戳  如果相差 5分钟  则不显示
        public static boolean  getContentTwoTime(String   beform_date,String  after_date){

            long beforeTime =0 ;
            long afterTime = 0;
          if(  TextUtils.isEmpty(beform_date) |  TextUtils.isEmpty(after_date)  ){

                return  true ;
            }

            try {
               beforeTime= sdf.parse(beform_date).getTime();
               afterTime =  sdf.parse(after_date).getTime()  ;

            } catch (ParseException e) {
                e.printStackTrace();
            }


            // Both parses share one try, so a bad first string leaves both at 0 and yields true.
            // Example: 10:04:00 against 10:00:00 gives 240000 < 300000, true; 10:06:00 gives
            // 360000, false.
            if( (beforeTime-afterTime)<(5*60*1000)){
                return  true;
            }
            return false;


        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            DataBean dataBean = (DataBean) o;
            // Only id decides equality and hashCode, so entries with the same id but different
            // times match in sets, contains and remove.
            return id == dataBean.id;
        }

        @Override
        public int hashCode() {
            return Objects.hash(id);
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "id=" + id +
                    ", personId='" + personId + '\'' +
                    ", visitTime='" + visitTime + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", mytime=" + mytime +
                    ", deviceId='" + deviceId + '\'' +
                    ", photoUri='" + photoUri + '\'' +
                    ", compareState=" + compareState +
                    ", personState=" + personState +
                    ", visitCount=" + visitCount +
                    ", captureTotal=" + captureTotal +
                    '}';
        }
    }



}
